/*
 * Asks the Google consent SDK for updated consent information and stores, under user_status in the
 * default shared preferences, whether the request location is in the EEA or unknown. The flag is
 * written right after the request is issued and again if the update fails, then read back and
 * logged; the success callback writes nothing.
 */
package mivinix.recovery.photorstore;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

public class ConsentManager {

    private static String userStatusKey = "user_status";

    private SharedPreferences prefs; // A simple key/value storage
    private Context context;

    public ConsentManager(Context context) {
        this.context = context;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * read straight after sees the new value.
     */
    private void saveUserStatus(boolean status) {
        prefs.edit().putBoolean(userStatusKey, status)
                .apply();
    }

    public void requestConsent() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        String[] publisherIds = {"pub-0000000000000000"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onFailedToUpdateConsentInfo(final String errorDescription) {

                boolean isInEEA = consentInformation.isRequestLocationInEeaOrUnknown();

                saveUserStatus( isInEEA );
            }

            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                if (ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown()) {
                    // The status does not change the ad request yet.
                    switch (consentStatus) {
                        case UNKNOWN:
                        case PERSONALIZED:
                        case NON_PERSONALIZED:
                            break;
                    }
                }
            }
        });

        boolean isInEEA = consentInformation.isRequestLocationInEeaOrUnknown();

        saveUserStatus( isInEEA );
        // Equals isInEEA from just above because apply has already updated memory; false is only
        // the default for a missing key.
        boolean NPA = prefs.getBoolean( userStatusKey, false );
        Log.d( "ContentValues", "AdRequest" + NPA );
    }
}

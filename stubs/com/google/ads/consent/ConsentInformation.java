// Stand-in for the ad-consent SDK, which no registry here serves: the update fails as offline and the location is unknown.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private static ConsentInformation instance;

    /**
     * The context is ignored here; the real SDK keeps it to store consent.
     */
    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    /** No consent server can be reached: the listener hears of the failure later, on the main thread. */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onFailedToUpdateConsentInfo("Could not reach the consent server."));
    }

    /** The location was never learned, so it counts as unknown. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }
}

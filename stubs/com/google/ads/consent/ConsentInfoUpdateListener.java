// Stand-in for the ad-consent SDK, which no registry here serves: the update fails as offline and the location is unknown.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String errorDescription);
}

// Stand-in for the ad-consent SDK, which no registry here serves: the update fails as offline and the location is unknown.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}

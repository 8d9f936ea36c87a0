// Stand-in for the consent SDK: the answer of a consent information update.
package com.google.ads.consent;

public abstract class ConsentInfoUpdateListener {

    /** The update succeeded; the stored consent status. */
    public abstract void onConsentInfoUpdated(ConsentStatus consentStatus);

    /** The update failed. */
    public abstract void onFailedToUpdateConsentInfo();
}

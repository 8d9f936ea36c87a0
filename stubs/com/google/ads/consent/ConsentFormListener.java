// Stand-in for the consent SDK: the listener of a consent form.
package com.google.ads.consent;

public interface ConsentFormListener {

    /** The form has loaded. */
    void onConsentFormLoaded();

    /** The form failed to load. */
    void onConsentFormError(String reason);

    void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree);
}

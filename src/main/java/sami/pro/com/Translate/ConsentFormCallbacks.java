package sami.pro.com.Translate;

import android.content.Intent;

import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

/**
 * The consent form's listener: shows the form once loaded, goes on to the update check when it
 * fails, and stores the choice and restarts Main when it closes.
 */
final class ConsentFormCallbacks implements ConsentFormListener {
    private Main host;

    ConsentFormCallbacks(Main main) {
        super();
        this.host = main;
    }

    @Override
    public final void onConsentFormLoaded() {
        host.consentForm.show();
    }

    @Override
    public final void onConsentFormError(String reason) {
        Main.checkForUpdate(host);
    }

    @Override
    public final void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
        ConsentInformation.getInstance(host).setConsentStatus(consentStatus);
        host.startActivity(new Intent(host, Main.class));
        host.finish();
    }
}

/*
 * Shows the about layout and loads a banner ad into its adView, choosing the request from the
 * stored ad-consent state. When consent is NON_PERSONALIZED and the location is in the EEA or
 * unknown, the request carries an AdMob extras bundle with npa set to 1. In every other case it is
 * a plain request. The ad loads once, in onCreate.
 */
package app.translate;

import android.app.Activity;
import android.os.Bundle;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;

import sami.pro.com.Translate.R;

public class AdActivity extends Activity {

    private BannerView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);

        adView = findViewById(R.id.adView);


        ConsentInformation consentInformation = ConsentInformation.getInstance(this);

        // Both conditions must hold, so a non-personalized choice outside the EEA still gets the
        // plain request.
        if (consentInformation.getConsentStatus() == ConsentStatus.NON_PERSONALIZED && consentInformation.isRequestLocationInEeaOrUnknown()) {
            // The user chose non-personalized ads, so ask AdMob for non-personalized ads.
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            AdLoadRequest.Builder builder = new AdLoadRequest.Builder().addNetworkExtras(AdMobAdapter.class, extras);
            AdLoadRequest request = new AdLoadRequest(builder);
            // Load a new ad with the request.
            adView.loadAd(request);
        } else {
            // Otherwise build a normal request.

            AdLoadRequest.Builder builder = new AdLoadRequest.Builder();
            AdLoadRequest request = new AdLoadRequest(builder);
            adView.loadAd(request);
        }

    }

}

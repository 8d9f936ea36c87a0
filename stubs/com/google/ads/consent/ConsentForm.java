// Stand-in for the consent SDK: a consent form shown in a WebView. The form's choice links
// "consent://personalized" and "consent://non_personalized" close it and hand the choice to the
// listener (which stores it), when the builder offers that option.
package com.google.ads.consent;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URL;

public class ConsentForm {

    public enum LoadState {
        NOT_READY,
        LOADING,
        LOADED
    }

    private final Context context;
    private final boolean personalizedAdsOption;
    private final boolean nonPersonalizedAdsOption;
    private Dialog dialog;
    public LoadState loadState = LoadState.NOT_READY;
    public ConsentFormListener listener;
    public final WebView webView;

    public ConsentForm(Builder builder) {
        context = builder.context;
        listener = builder.listener;
        personalizedAdsOption = builder.personalizedAdsOption;
        nonPersonalizedAdsOption = builder.nonPersonalizedAdsOption;
        webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (loadState != LoadState.LOADING) {
                    return;
                }
                loadState = LoadState.LOADED;
                listener.onConsentFormLoaded();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loadState = LoadState.NOT_READY;
                listener.onConsentFormError(description);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                ConsentStatus status;
                if ("consent://personalized".equals(url) && personalizedAdsOption) {
                    status = ConsentStatus.PERSONALIZED;
                } else if ("consent://non_personalized".equals(url) && nonPersonalizedAdsOption) {
                    status = ConsentStatus.NON_PERSONALIZED;
                } else {
                    return false;
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                listener.onConsentFormClosed(status, false);
                return true;
            }
        });
    }

    public void show() {
        // A form that has not loaded makes show() return silently in this stub; the consent SDK's
        // form reports an error to the listener instead.
        if (loadState != LoadState.LOADED) {
            return;
        }
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.setContentView(webView);
        }
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        public ConsentFormListener listener;
        public boolean personalizedAdsOption;
        public boolean nonPersonalizedAdsOption;

        /**
         * The privacy URL is ignored in this stub, while the consent SDK's builder keeps it for
         * the form.
         */
        public Builder(Context context, URL privacyUrl) {
            this.context = context;
        }
    }
}

// Stand-in for the ad SDK's interstitial ad: ad services are not rebuilt, so every load reports
// "no fill" and the ad never becomes loaded.
package app.translate;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class FullScreenAd {

    /** Error code of a load that found no ad to serve. */
    private static final int ERROR_NO_FILL = 3;

    public final Delegate delegate;

    public FullScreenAd(Context context) {
        delegate = new Delegate();
    }

    public static class Delegate {
        /** The payload of the last load (nothing is served for it). */
        public Map<Class<?>, Bundle> lastPayload;
        private String adUnitId;
        private AdEventListener listener;

        public void setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public void setAdListener(AdEventListener listener) {
            this.listener = listener;
        }

        public void loadAd(Map<Class<?>, Bundle> payload) {
            lastPayload = payload;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdFailedToLoad(ERROR_NO_FILL);
                    }
                }
            });
        }

        public boolean isLoaded() {
            return false;
        }

        public void show() {
            // Never loaded, so there is nothing to show.
        }
    }
}

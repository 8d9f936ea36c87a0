// Stand-in for the ad SDK's ad listener: callbacks of a full-screen ad, no-ops unless overridden.
package app.translate;

public class AdEventListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}

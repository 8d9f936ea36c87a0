// Stand-in for the ad SDK's banner view: ad services are not rebuilt, so no ad is ever shown.
package app.translate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BannerView extends View {

    /** The last request this banner was given (nothing is served for it). */
    public AdLoadRequest lastRequest;

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdLoadRequest request) {
        lastRequest = request;
    }
}

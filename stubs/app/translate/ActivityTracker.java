// Stand-in for the analytics SDK's activity tracker: a screen view when an activity starts, and a
// dispatch of the kept hits when it stops.
package app.translate;

import android.app.Activity;

public final class ActivityTracker {

    private final AnalyticsClient analytics;
    private final AnalyticsTracker tracker;
    public boolean skipReporting;

    ActivityTracker(AnalyticsClient analytics) {
        this.analytics = analytics;
        tracker = analytics.newTracker();
    }

    public void reportStart(Activity activity) {
        AnalyticsHits.BaseHit hit = new AnalyticsHits.ScreenViewHit();
        hit.params.put("&cd", activity.getClass().getName());
        tracker.send(hit.build());
    }

    public void reportStop() {
        analytics.getHitStore().getDispatcher().dispatch();
    }
}

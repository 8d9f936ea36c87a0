// Stand-in for the analytics SDK's provider of the app's activity tracker.
package app.translate;

import android.content.Context;

public final class TrackerProvider {

    private static TrackerProvider instance;

    private final Context context;
    private final ActivityTracker activityTracker;

    private TrackerProvider(Context context) {
        this.context = context;
        activityTracker = new ActivityTracker(AnalyticsService.getInstance(context).getAnalytics());
    }

    /** One provider per application; a new application gets a new one. */
    public static synchronized TrackerProvider getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new TrackerProvider(application);
        }
        return instance;
    }

    public ActivityTracker getActivityTracker() {
        return activityTracker;
    }
}

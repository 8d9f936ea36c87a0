// Stand-in for the analytics SDK's entry point: hits are kept on the device and handed to the log
// on dispatch; nothing leaves the device.
package app.translate;

import android.content.Context;

public final class AnalyticsService {

    private static AnalyticsService instance;

    private final Context context;
    private final AnalyticsClient analytics = new AnalyticsClient();

    private AnalyticsService(Context context) {
        this.context = context;
    }

    /** One service per application; a new application gets a new one. */
    public static synchronized AnalyticsService getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new AnalyticsService(application);
        }
        return instance;
    }

    public AnalyticsClient getAnalytics() {
        return analytics;
    }
}

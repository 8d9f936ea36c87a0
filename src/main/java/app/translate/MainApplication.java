/*
 * Application subclass holding process-wide services: a static instance, a lazily built Volley
 * RequestQueue and analytics tracking. onCreate stores the instance and initializes
 * TrackerManager. This must happen before getDefaultTracker or the track methods run, since
 * TrackerManager.getInstance throws until then. trackScreen sends a screen-view hit and dispatches
 * stored hits at once, while trackException sends an exception hit without forcing a dispatch.
 */
package app.translate;

import android.app.Application;

import com.android.volley.RequestQueue;

public class MainApplication extends Application {

    private static MainApplication instance;

    public AnalyticsClient tracker;

    public RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // Make sure AsyncTask is loaded from the main thread.
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {}
        instance = this;
        TrackerManager.initialize(this);

        // Creates and caches the APP tracker early so later calls reuse it.
        TrackerManager.getInstance().getTracker(TrackerManager.Target.APP);
    }

    public static synchronized MainApplication getInstance() {
        return instance;
    }

    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Synchronized and null-checked so concurrent callers share one queue, built with the
            // application context rather than an activity.
            requestQueue = RequestQueueFactory.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    synchronized private AnalyticsTracker getDefaultTracker() {
        return TrackerManager.getInstance().getTracker(TrackerManager.Target.APP);
    }

    public final void trackScreen(final String screenName) {
        final AnalyticsTracker tracker = getDefaultTracker();
        tracker.params.put("&cd", screenName);
        tracker.send(new AnalyticsHits.ScreenViewHit().build());
        AnalyticsService.getInstance(this).getAnalytics().getHitStore().getDispatcher().dispatch();
    }

    public final void trackException(Exception e) {
        final AnalyticsTracker tracker = getDefaultTracker();

        AnalyticsHits.BaseHit hitBuilder = new AnalyticsHits.ExceptionHit();

        String name = Thread.currentThread().getName();
        final CustomExceptionParser parser = new CustomExceptionParser(this, null);
        String exceptionDescription = parser.getDescription(name, e);

        hitBuilder.params.put("&exd", exceptionDescription);
        // The variable is reused for the value under &exf, taken from formatBoolean(false), after
        // the description has been stored.
        exceptionDescription = AnalyticsUtils.formatBoolean(false);
        hitBuilder.params.put("&exf", exceptionDescription);

        tracker.send(hitBuilder.build());
    }

}

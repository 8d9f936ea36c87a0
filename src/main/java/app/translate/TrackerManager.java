/*
 * Process-wide holder of analytics trackers keyed by Target. initialize must run once before
 * getInstance, which throws otherwise, and a second initialize also throws. getTracker creates a
 * tracker on the first request for a target and returns the same cached one afterwards, all under
 * the instance lock.
 */
package app.translate;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class TrackerManager {
    private final Context context;
    private final Map<Target, AnalyticsTracker> trackers = new HashMap<>();

    public static synchronized void initialize(Context context) {
        if (instance != null) {
            throw new IllegalStateException("Extra call to initialize analytics trackers");
        }

        instance = new TrackerManager(context);
    }

    public static synchronized TrackerManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Call initialize() before getInstance()");
        }

        return instance;
    }

    private static TrackerManager instance;

    private TrackerManager(Context context) {
        // Keeps the application context so the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public synchronized AnalyticsTracker getTracker(Target target) {
        if (!trackers.containsKey(target)) {
            AnalyticsTracker tracker;
            switch (target) {
                case APP:
                    tracker = AnalyticsService.getInstance(context).getAnalytics().newTracker();
                    break;
                default:
                    // Reached only by a Target constant without a case here; APP is the only
                    // constant.
                    throw new IllegalArgumentException("Unhandled analytics target " + target);
            }

            trackers.put(target, tracker);
        }

        return trackers.get(target);
    }

    public enum Target {
        APP
    }

}

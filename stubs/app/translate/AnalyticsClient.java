// Stand-in for the analytics SDK's client: makes trackers and keeps their hits until dispatch,
// which hands them to the log.
package app.translate;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class AnalyticsClient {

    private final HitStore hitStore = new HitStore();

    public AnalyticsTracker newTracker() {
        return new AnalyticsTracker(hitStore);
    }

    public HitStore getHitStore() {
        return hitStore;
    }

    public static final class HitStore {
        /** Every hit sent, in order. */
        public final List<Map<String, String>> hits = new ArrayList<>();
        private int dispatched;
        private final Dispatcher dispatcher = new Dispatcher();

        synchronized void add(Map<String, String> hit) {
            hits.add(hit);
        }

        public Dispatcher getDispatcher() {
            return dispatcher;
        }

        public final class Dispatcher {
            /** Hands the hits not yet dispatched to the log. */
            public void dispatch() {
                synchronized (HitStore.this) {
                    for (; dispatched < hits.size(); dispatched++) {
                        Log.i("Analytics", "Dispatch hit: " + hits.get(dispatched));
                    }
                }
            }
        }
    }
}

// Stand-in for the analytics SDK's tracker: each hit sent is stored with the tracker's parameters.
package app.translate;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsTracker {

    private final AnalyticsClient.HitStore hitStore;
    public final Map<String, String> params = new HashMap<>();

    AnalyticsTracker(AnalyticsClient.HitStore hitStore) {
        this.hitStore = hitStore;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> stored = new HashMap<>(params);
        stored.putAll(hit);
        hitStore.add(stored);
    }
}

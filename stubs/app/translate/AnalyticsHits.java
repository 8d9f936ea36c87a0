// Stand-in for the analytics SDK's hit builders: a hit is a map of parameters with its type ("&t").
package app.translate;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsHits {

    private AnalyticsHits() {
    }

    public static class BaseHit {
        public final Map<String, String> params = new HashMap<>();

        BaseHit(String hitType) {
            params.put("&t", hitType);
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }

    public static class ScreenViewHit extends BaseHit {
        public ScreenViewHit() {
            super("screenview");
        }
    }

    public static class ExceptionHit extends BaseHit {
        public ExceptionHit() {
            super("exception");
        }
    }
}

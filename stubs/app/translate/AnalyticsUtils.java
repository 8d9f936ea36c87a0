// Stand-in for the analytics SDK's helpers: a boolean as a hit parameter value.
package app.translate;

public final class AnalyticsUtils {

    private AnalyticsUtils() {
    }

    public static String formatBoolean(boolean value) {
        return value ? "1" : "0";
    }
}

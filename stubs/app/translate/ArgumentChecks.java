// Stand-in for the analytics SDK's argument checks.
package app.translate;

public final class ArgumentChecks {

    private ArgumentChecks() {
    }

    public static void requireNonNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }
}

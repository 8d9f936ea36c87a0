// Stand-in for the analytics SDK's exception parser: a short description of an exception (its
// class, where it was thrown and the thread).
package app.translate;

import android.content.Context;

import java.util.Collection;
import java.util.Collections;

public final class CustomExceptionParser {

    private final Collection<String> packages;

    /** The place of a throw is looked for in the given packages, or the app's own when none are given. */
    public CustomExceptionParser(Context context, Collection<String> packages) {
        this.packages = packages != null ? packages : Collections.singleton(context.getPackageName());
    }

    public String getDescription(String threadName, Throwable throwable) {
        StackTraceElement[] trace = throwable.getStackTrace();
        StackTraceElement place = trace.length > 0 ? trace[0] : null;
        for (StackTraceElement element : trace) {
            if (inPackages(element.getClassName())) {
                place = element;
                break;
            }
        }
        StringBuilder description = new StringBuilder(throwable.getClass().getSimpleName());
        if (place != null) {
            description.append(" (@").append(place.getClassName()).append(':').append(place.getMethodName())
                    .append(':').append(place.getLineNumber()).append(')');
        }
        if (threadName != null) {
            description.append(" {").append(threadName).append('}');
        }
        return description.toString();
    }

    private boolean inPackages(String className) {
        for (String name : packages) {
            if (className.startsWith(name + ".")) {
                return true;
            }
        }
        return false;
    }
}

/*
 * A raw ArrayList that prints itself as a JSON array; toString and toJson both delegate to
 * serialize.
 */
package app.translate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class JsonArray extends ArrayList implements List, JsonSerializable
{
    @Override
    public final String toString() {
        return serialize(this);
    }
    
    /**
     * Writes each element in iteration order, separated by commas, with null elements written as
     * null and the rest passed through JsonValue.toJsonString. A null list gives the text null and
     * an empty list gives []. For elements a, null, b the output is [A,null,B], where A and B are
     * their toJsonString forms.
     */
    public static String serialize(final List list) {
        if (list == null) {
            return "null";
        }
        final StringBuffer sb = new StringBuffer();
        final Iterator<Object> iterator = list.iterator();
        sb.append('[');
        boolean first = true;
        while (iterator.hasNext()) {
            if (first) {
                first = false;
            }
            else {
                sb.append(',');
            }
            final Object next = iterator.next();
            if (next == null) {
                sb.append("null");
            }
            else {
                sb.append(JsonValue.toJsonString(next));
            }
        }
        sb.append(']');
        return sb.toString();
    }
    
    @Override
    public final String toJson() {
        return serialize(this);
    }
}

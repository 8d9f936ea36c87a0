/*
 * A raw HashMap that prints itself as a JSON object via serialize, which toString and toJson both
 * use.
 */
package app.translate;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class JsonObject extends HashMap implements Map, JsonSerializable
{
    /**
     * Entries come out in the map's iteration order, which a HashMap does not fix. Each key goes
     * through String.valueOf, is escaped by JsonValue.escape and is quoted; each value goes
     * through JsonValue.toJsonString. A null map gives null and an empty one gives {}.
     */
    public static String serialize(final Map map) {
        if (map == null) {
            return "null";
        }
        boolean first = true;
        final StringBuffer sb = new StringBuffer();
        final Iterator iterator = map.entrySet().iterator();
        sb.append('{');
        for (; iterator.hasNext(); first = false) {
            if (!first) {
                sb.append(',');
            }
            final Entry entry = (Entry) iterator.next();
            final String key = String.valueOf(entry.getKey());
            final Object value = entry.getValue();
            sb.append('\"');
            if (key == null) {
                sb.append("null");
            }
            else {
                JsonValue.escape(key, sb);
            }
            sb.append('\"').append(':');
            sb.append(JsonValue.toJsonString(value));
        }
        sb.append('}');
        return sb.toString();
    }
    
    @Override
    public final String toString() {
        return serialize(this);
    }
    
    @Override
    public final String toJson() {
        return serialize(this);
    }
}

package app.translate;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class JsonObject extends HashMap implements Map, JsonSerializable
{
    public static String serialize(final Map map) {
        if (map == null) {
            return "null";
        }
        final boolean b = true;
        final StringBuffer sb = new StringBuffer();
        final Iterator iterator = map.entrySet().iterator();
        sb.append('{');
        int n;
        for (n = (b ? 1 : 0); iterator.hasNext(); n = 0) {
            if (n == 0) {
                sb.append(',');
            }
            final Entry entry = (Entry) iterator.next();
            final String s = String.valueOf(entry.getKey());
            final Object value = entry.getValue();
            sb.append('\"');
            if (s == null) {
                sb.append("null");
            }
            else {
                JsonValue.escape(s, sb);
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

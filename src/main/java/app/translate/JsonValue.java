/*
 * Turns a Java value into JSON text. Null, numbers and booleans are written as they are. Maps and
 * lists go through JsonObject and JsonArray, and JsonSerializable values through their own toJson.
 * Anything else becomes a quoted, escaped copy of its toString.
 */
package app.translate;

import java.util.List;
import java.util.Map;

/**
 * Writes single values as JSON text.
 */
public final class JsonValue
{
    private JsonValue() {
    }

    public static String toJsonString(final Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof Number || value instanceof Boolean) {
            return value.toString();
        }
        // Checked before JsonSerializable, so a Map that also implements it is written by
        // JsonObject.
        if (value instanceof Map) {
            return JsonObject.serialize((Map) value);
        }
        if (value instanceof List) {
            return JsonArray.serialize((List) value);
        }
        if (value instanceof JsonSerializable) {
            return ((JsonSerializable) value).toJson();
        }
        // Strings and any other object end up here. For example, the text a"b becomes "a\"b", with
        // the surrounding quotes added.
        final StringBuffer sb = new StringBuffer();
        sb.append('\"');
        escape(value.toString(), sb);
        sb.append('\"');
        return sb.toString();
    }

    /**
     * Appends the text with quote, backslash and control characters escaped, without the
     * surrounding quotes.
     */
    public static void escape(final String text, final StringBuffer sb) {
        for (int i = 0; i < text.length(); i++) {
            final char c = text.charAt(i);
            switch (c) {
                case '\"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\b': sb.append("\\b"); break;
                case '\f': sb.append("\\f"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default: {
                    if (Character.isISOControl(c)) {
                        sb.append(String.format("\\u%04x", (int) c));
                    }
                    else {
                        sb.append(c);
                    }
                    break;
                }
            }
        }
    }
}

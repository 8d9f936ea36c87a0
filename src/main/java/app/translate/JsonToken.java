package app.translate;

/**
 * One token of JSON text. Types: -1 end of input, 0 a value (string, number, boolean or null),
 * 1 '{', 2 '}', 3 '[', 4 ']', 5 ',', 6 ':'.
 */
public final class JsonToken
{
    public int type;
    public Object value;

    public JsonToken(final int type, final Object value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public String toString() {
        if (type == -1) {
            return "end of input";
        }
        if (type == 0) {
            return "value " + JsonValue.toJsonString(value);
        }
        return "'" + "{}[],:".charAt(type - 1) + "'";
    }
}

package app.translate;

/**
 * Bad JSON text. Type 0 is an unexpected character from the lexer, 1 an unexpected token from
 * the parser.
 */
public final class JsonParseException extends Exception
{
    public static final int UNEXPECTED_CHAR = 0;
    public static final int UNEXPECTED_TOKEN = 1;

    public final int position;
    public final int type;
    public final Object token;

    public JsonParseException(final int position, final int type, final Object token) {
        super((type == UNEXPECTED_CHAR ? "Unexpected character " : "Unexpected token ")
                + token + " at position " + position);
        this.position = position;
        this.type = type;
        this.token = token;
    }
}

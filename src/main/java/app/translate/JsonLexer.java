package app.translate;

import java.io.IOException;
import java.io.Reader;
import java.util.regex.Pattern;

/**
 * Splits JSON text from reader into tokens. JsonParser sets reader and resets the other fields
 * before each parse.
 */
public final class JsonLexer
{
    private static final Pattern NUMBER = Pattern.compile("-?(0|[1-9][0-9]*)(\\.[0-9]+)?([eE][+-]?[0-9]+)?");

    public Reader reader;
    /** True while the last character read ended a line, or nothing was read yet. */
    public boolean started;
    /** True once the reader reported the end of input. */
    public boolean finished;
    /** Characters taken from the reader, including one read ahead. */
    public int position;
    /** Offset of the first character of the current line. */
    public int lineStart;
    /** Characters read on the current line. */
    public int column;
    /** Open braces and brackets. */
    public int depth;
    /** Offset where the current token starts. */
    public int mark;
    /** Current line, from 0. */
    public int lineNumber;
    /** Characters handed on to tokens; below position while one character is read ahead. */
    public int charCount;
    /** The character read ahead, while charCount is below position. */
    public int buffer;

    /**
     * Returns the next token, or null at the end of input.
     */
    public JsonToken next() throws IOException, JsonParseException {
        int c = read();
        while (c == ' ' || c == '\t' || c == '\n' || c == '\r') {
            c = read();
        }
        mark = charCount - 1;
        switch (c) {
            case -1: return null;
            case '{': depth++; return new JsonToken(1, null);
            case '}': depth--; return new JsonToken(2, null);
            case '[': depth++; return new JsonToken(3, null);
            case ']': depth--; return new JsonToken(4, null);
            case ',': return new JsonToken(5, null);
            case ':': return new JsonToken(6, null);
            case '\"': return new JsonToken(0, readString());
            default: break;
        }
        final StringBuilder word = new StringBuilder();
        if (c == '-' || (c >= '0' && c <= '9')) {
            while (c == '-' || c == '+' || c == '.' || c == 'e' || c == 'E' || (c >= '0' && c <= '9')) {
                word.append((char) c);
                c = read();
            }
            unread(c);
            final String text = word.toString();
            if (!NUMBER.matcher(text).matches()) {
                throw new JsonParseException(mark, JsonParseException.UNEXPECTED_CHAR, text);
            }
            if (text.indexOf('.') < 0 && text.indexOf('e') < 0 && text.indexOf('E') < 0) {
                try {
                    return new JsonToken(0, Long.valueOf(text));
                }
                catch (NumberFormatException tooLarge) {
                    // Beyond the range of long: kept as a Double below.
                }
            }
            return new JsonToken(0, Double.valueOf(text));
        }
        while (c >= 'a' && c <= 'z') {
            word.append((char) c);
            c = read();
        }
        if (word.length() == 0) {
            throw new JsonParseException(mark, JsonParseException.UNEXPECTED_CHAR, Character.valueOf((char) c));
        }
        unread(c);
        final String text = word.toString();
        if (text.equals("true")) {
            return new JsonToken(0, Boolean.TRUE);
        }
        if (text.equals("false")) {
            return new JsonToken(0, Boolean.FALSE);
        }
        if (text.equals("null")) {
            return new JsonToken(0, null);
        }
        throw new JsonParseException(mark, JsonParseException.UNEXPECTED_CHAR, text);
    }

    // Reads the rest of a string after its opening quote.
    private String readString() throws IOException, JsonParseException {
        final StringBuilder sb = new StringBuilder();
        while (true) {
            int c = read();
            if (c == '\"') {
                return sb.toString();
            }
            if (c == -1) {
                throw new JsonParseException(mark, JsonParseException.UNEXPECTED_CHAR, "end of input in string");
            }
            if (c < 0x20) {
                throw new JsonParseException(charCount - 1, JsonParseException.UNEXPECTED_CHAR, Character.valueOf((char) c));
            }
            if (c == '\\') {
                c = read();
                switch (c) {
                    case '\"': case '\\': case '/': break;
                    case 'b': c = '\b'; break;
                    case 'f': c = '\f'; break;
                    case 'n': c = '\n'; break;
                    case 'r': c = '\r'; break;
                    case 't': c = '\t'; break;
                    case 'u': {
                        final StringBuilder hex = new StringBuilder();
                        for (int i = 0; i < 4; i++) {
                            final int h = read();
                            if (Character.digit(h, 16) < 0) {
                                throw new JsonParseException(charCount - 1, JsonParseException.UNEXPECTED_CHAR, "\\u" + hex + (h == -1 ? "" : String.valueOf((char) h)));
                            }
                            hex.append((char) h);
                        }
                        c = Integer.parseInt(hex.toString(), 16);
                        break;
                    }
                    default:
                        throw new JsonParseException(charCount - 1, JsonParseException.UNEXPECTED_CHAR, c == -1 ? "end of input in string" : "\\" + (char) c);
                }
            }
            sb.append((char) c);
        }
    }

    // Returns the next character, or -1 at the end of input.
    private int read() throws IOException {
        if (charCount < position) {
            charCount++;
            return buffer;
        }
        if (finished) {
            return -1;
        }
        final int c = reader.read();
        if (c == -1) {
            finished = true;
            return -1;
        }
        position++;
        charCount++;
        started = (c == '\n');
        if (started) {
            lineNumber++;
            lineStart = position;
        }
        column = position - lineStart;
        return c;
    }

    // Gives back the last character read, so that the next read returns it again.
    private void unread(final int c) {
        if (c != -1) {
            buffer = c;
            charCount--;
        }
    }
}

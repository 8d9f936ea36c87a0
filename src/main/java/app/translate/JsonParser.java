package app.translate;

import java.io.IOException;
import java.io.Reader;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class JsonParser
{
    private JsonLexer lexer = new JsonLexer();
    private LinkedList states;
    private int state;
    private JsonToken token;
    
    public JsonParser() {
        token = null;
        state = 0;
    }
    
    // Parser states: 0 start, 1 done, 2 inside object, 3 inside array, 4 after object key, -1 error.
    public final Object parse(final Reader reader) {
        try {
            lexer.reader = reader;
            final JsonLexer lexer = this.lexer;
            lexer.started = true;
            lexer.finished = false;
            lexer.position = 0;
            lexer.lineStart = 0;
            lexer.column = 0;
            lexer.depth = 0;
            lexer.mark = 0;
            lexer.lineNumber = 0;
            lexer.charCount = 0;
            lexer.buffer = 0;
            this.token = null;
            this.state = 0;
            this.states = null;
            final LinkedList<Integer> list = new LinkedList<Integer>();
            final LinkedList<Object> list2 = new LinkedList<Object>();
            int type;
            do {
                try {
                    token = lexer.next();
                    if (token == null) {
                        token = new JsonToken(-1, null);
                    }
                    switch (state) {
                        case -1: {
                            throw new JsonParseException(lexer.lineNumber, 1, token);
                        }
                        case 0: {
                            switch (token.type) {
                                case 0: {
                                    state = 1;
                                    list.addFirst(1);
                                    list2.addFirst(token.value);
                                    break;
                                }
                                case 1: {
                                    state = 2;
                                    list.addFirst(2);
                                    list2.addFirst(new JsonObject());
                                    break;
                                }
                                case 3: {
                                    state = 3;
                                    list.addFirst(3);
                                    list2.addFirst(new JsonArray());
                                    break;
                                }
                                default: {
                                    state = -1;
                                    break;
                                }
                            }
                            break;
                        }
                        case 1: {
                            if (token.type != -1) {
                                throw new JsonParseException(lexer.lineNumber, 1, token);
                            }
                            return list2.removeFirst();
                        }
                        case 2: {
                            switch (token.type) {
                                case 0: {
                                    if (token.value instanceof String) {
                                        list2.addFirst((String) token.value);
                                        state = 4;
                                        list.addFirst(4);
                                        break;
                                    }
                                    state = -1;
                                    break;
                                }
                                case 2: {
                                    if (list2.size() > 1) {
                                        list.removeFirst();
                                        list2.removeFirst();
                                        int n3;
                                        if (list.size() == 0) {
                                            n3 = -1;
                                        }
                                        else {
                                            n3 = list.getFirst();
                                        }
                                        state = n3;
                                        break;
                                    }
                                    state = 1;
                                    break;
                                }
                                case 5: {
                                    break;
                                }
                                default: {
                                    state = -1;
                                    break;
                                }
                            }
                            break;
                        }
                        case 3: {
                            switch (token.type) {
                                case 0: {
                                    ((List) list2.getFirst()).add(token.value);
                                    break;
                                }
                                case 1: {
                                    final List first = (List) list2.getFirst();
                                    final JsonObject e3 = new JsonObject();
                                    first.add(e3);
                                    state = 2;
                                    list.addFirst(2);
                                    list2.addFirst(e3);
                                    break;
                                }
                                case 3: {
                                    final List list4 = (List) list2.getFirst();
                                    final JsonArray e2 = new JsonArray();
                                    list4.add(e2);
                                    state = 3;
                                    list.addFirst(3);
                                    list2.addFirst(e2);
                                    break;
                                }
                                case 4: {
                                    if (list2.size() > 1) {
                                        list.removeFirst();
                                        list2.removeFirst();
                                        int n2;
                                        if (list.size() == 0) {
                                            n2 = -1;
                                        }
                                        else {
                                            n2 = list.getFirst();
                                        }
                                        state = n2;
                                        break;
                                    }
                                    state = 1;
                                    break;
                                }
                                case 5: {
                                    break;
                                }
                                default: {
                                    state = -1;
                                    break;
                                }
                            }
                            break;
                        }
                        case 4: {
                            switch (token.type) {
                                case 0: {
                                    list.removeFirst();
                                    final String s = (String) list2.removeFirst();
                                    ((Map) list2.getFirst()).put(s, token.value);
                                    int n4;
                                    if (list.size() == 0) {
                                        n4 = -1;
                                    }
                                    else {
                                        n4 = list.getFirst();
                                    }
                                    state = n4;
                                    break;
                                }
                                case 1: {
                                    list.removeFirst();
                                    final String s3 = (String) list2.removeFirst();
                                    final Map first3 = (Map) list2.getFirst();
                                    final JsonObject e5 = new JsonObject();
                                    first3.put(s3, e5);
                                    state = 2;
                                    list.addFirst(2);
                                    list2.addFirst(e5);
                                    break;
                                }
                                case 3: {
                                    list.removeFirst();
                                    final String s2 = (String) list2.removeFirst();
                                    final Map first2 = (Map) list2.getFirst();
                                    final JsonArray e4 = new JsonArray();
                                    first2.put(s2, e4);
                                    state = 3;
                                    list.addFirst(3);
                                    list2.addFirst(e4);
                                    break;
                                }
                                case 6: {
                                    break;
                                }
                                default: {
                                    state = -1;
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    if (state == -1) {
                        throw new JsonParseException(lexer.lineNumber, 1, token);
                    }
                    type = token.type;
                }
                catch (IOException cause) {
                    throw cause;
                }
            } while (type != -1);
            throw new JsonParseException(lexer.lineNumber, 1, token);
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

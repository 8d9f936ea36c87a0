/*
 * Builds a tree of JsonObject, JsonArray and scalar values from a JsonLexer token stream, using an
 * explicit state machine instead of recursion. parse resets the shared lexer onto the given reader
 * and then loops. Each token is dispatched on the current state and may push or pop matching
 * entries on a state stack and a value stack. The outermost value is returned once the
 * end-of-input token follows it. A token not allowed in the current state raises
 * JsonParseException, and all errors leave parse unwrapped through sneakyThrow.
 */
package app.translate;

import java.io.Reader;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class JsonParser
{
    /**
     * One lexer per parser, reset at each parse call, so one instance must not parse two readers
     * at once.
     */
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
            // Resets every lexer counter and the parser's own state so the same instance can parse
            // again; error line numbers come from lexer.lineNumber, which starts at 0.
            lexer.reader = reader;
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
            // The two stacks move in step: an open container pushes its state and its value, and a
            // pending key pushes state 4 and the key string. For {"a":[1]}, after [ the stacks
            // hold 3,2 and array,object; ] pops back to 2 and object; } leaves one value, so state
            // becomes 1 and the end token returns the object.
            final LinkedList<Integer> stateStack = new LinkedList<Integer>();
            final LinkedList<Object> valueStack = new LinkedList<Object>();
            int type;
            do {
                token = lexer.next();
                // A null from the lexer means the input is exhausted, and it becomes a type -1 end
                // token so every state sees the end explicitly.
                if (token == null) {
                    token = new JsonToken(-1, null);
                }
                switch (state) {
                    case -1: {
                        throw new JsonParseException(lexer.lineNumber, JsonParseException.UNEXPECTED_TOKEN, token);
                    }
                    case 0: {
                        switch (token.type) {
                            // A scalar as the whole document is pushed, and state 1 then requires
                            // the end token.
                            case 0: {
                                state = 1;
                                stateStack.addFirst(1);
                                valueStack.addFirst(token.value);
                                break;
                            }
                            case 1: {
                                state = 2;
                                stateStack.addFirst(2);
                                valueStack.addFirst(new JsonObject());
                                break;
                            }
                            case 3: {
                                state = 3;
                                stateStack.addFirst(3);
                                valueStack.addFirst(new JsonArray());
                                break;
                            }
                            // Anything else at the start, including an immediate end of input, is
                            // an error.
                            default: {
                                state = -1;
                                break;
                            }
                        }
                        break;
                    }
                    case 1: {
                        // State 1 accepts only the end of input, so any token after a complete
                        // value fails.
                        if (token.type != -1) {
                            throw new JsonParseException(lexer.lineNumber, JsonParseException.UNEXPECTED_TOKEN, token);
                        }
                        return valueStack.removeFirst();
                    }
                    case 2: {
                        switch (token.type) {
                            case 0: {
                                // Inside an object a value token is taken as a key only if it is a
                                // String; a number or other value there is an error.
                                if (token.value instanceof String) {
                                    valueStack.addFirst(token.value);
                                    state = 4;
                                    stateStack.addFirst(4);
                                    break;
                                }
                                state = -1;
                                break;
                            }
                            case 2: {
                                // Closing a nested object pops it, since it is already stored in
                                // its parent; closing the outermost one, with one value left,
                                // moves to state 1 and keeps it for return.
                                if (valueStack.size() > 1) {
                                    stateStack.removeFirst();
                                    valueStack.removeFirst();
                                    if (stateStack.size() == 0) {
                                        state = -1;
                                    }
                                    else {
                                        state = stateStack.getFirst();
                                    }
                                    break;
                                }
                                state = 1;
                                break;
                            }
                            // Type 5 tokens are passed over without changing state.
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
                                ((List) valueStack.getFirst()).add(token.value);
                                break;
                            }
                            case 1: {
                                // A nested container is added to its parent first and then pushed,
                                // so it is filled in place.
                                final List parent = (List) valueStack.getFirst();
                                final JsonObject object = new JsonObject();
                                parent.add(object);
                                state = 2;
                                stateStack.addFirst(2);
                                valueStack.addFirst(object);
                                break;
                            }
                            case 3: {
                                final List parent = (List) valueStack.getFirst();
                                final JsonArray array = new JsonArray();
                                parent.add(array);
                                state = 3;
                                stateStack.addFirst(3);
                                valueStack.addFirst(array);
                                break;
                            }
                            case 4: {
                                if (valueStack.size() > 1) {
                                    stateStack.removeFirst();
                                    valueStack.removeFirst();
                                    if (stateStack.size() == 0) {
                                        state = -1;
                                    }
                                    else {
                                        state = stateStack.getFirst();
                                    }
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
                                // The pending key is popped from both stacks and the value is
                                // stored under it. State then returns to that of the enclosing
                                // object.
                                stateStack.removeFirst();
                                final String key = (String) valueStack.removeFirst();
                                ((Map) valueStack.getFirst()).put(key, token.value);
                                if (stateStack.size() == 0) {
                                    state = -1;
                                }
                                else {
                                    state = stateStack.getFirst();
                                }
                                break;
                            }
                            case 1: {
                                stateStack.removeFirst();
                                // The key is consumed as with scalars, but the new object is put
                                // into the map before being pushed, so the key's state 4 is
                                // replaced by the child's state 2.
                                final String key = (String) valueStack.removeFirst();
                                final Map parent = (Map) valueStack.getFirst();
                                final JsonObject object = new JsonObject();
                                parent.put(key, object);
                                state = 2;
                                stateStack.addFirst(2);
                                valueStack.addFirst(object);
                                break;
                            }
                            case 3: {
                                stateStack.removeFirst();
                                final String key = (String) valueStack.removeFirst();
                                final Map parent = (Map) valueStack.getFirst();
                                final JsonArray array = new JsonArray();
                                parent.put(key, array);
                                state = 3;
                                stateStack.addFirst(3);
                                valueStack.addFirst(array);
                                break;
                            }
                            // Type 6 after a key is passed over, and a value may follow it.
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
                // An error sets state -1 and is thrown here in the same iteration, carrying the
                // offending token and the lexer's line.
                if (state == -1) {
                    throw new JsonParseException(lexer.lineNumber, JsonParseException.UNEXPECTED_TOKEN, token);
                }
                type = token.type;
            } while (type != -1);
            throw new JsonParseException(lexer.lineNumber, JsonParseException.UNEXPECTED_TOKEN, token);
        }
        catch (Throwable thrown) {
            // Every error, including JsonParseException and reader failures, leaves with its own
            // type; the throw keyword only satisfies the compiler, since sneakyThrow never
            // returns.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so no cast happens at runtime and the original
        // throwable propagates.
        throw (T) thrown;
    }
}

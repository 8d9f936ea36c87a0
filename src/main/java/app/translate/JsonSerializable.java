/*
 * Lets a value write its own JSON. JsonValue.toJsonString inserts the returned text unchanged.
 */
package app.translate;

public interface JsonSerializable
{
    String toJson();
}

/*
 * Declares an empty listener interface with no methods to implement.
 */
package app.translate;

public interface StatusListener
{
}

/*
 * Declares an empty marker interface for results, with no members.
 */
package app.translate;

public interface Result
{
}

/*
 * Declares an empty generic interface whose type parameter R is unused.
 */
package app.translate;

public interface ResultCallback<R>
{
}

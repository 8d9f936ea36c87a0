package app.translate;

/**
 * Names one API in ClientSettings' per-API options.
 */
public final class ApiKey<T>
{
}

package app.translate;

/**
 * The host options that ClientSettings carries.
 */
public final class HostConfig
{
}

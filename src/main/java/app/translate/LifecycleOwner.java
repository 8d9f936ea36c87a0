package app.translate;

/**
 * The owner whose lifecycle a LifecycleRegistry tracks.
 */
public interface LifecycleOwner
{
}

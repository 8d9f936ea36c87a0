package app.translate;

/**
 * The observers of a LifecycleRegistry.
 */
final class ObserverMap<K, V>
{
}

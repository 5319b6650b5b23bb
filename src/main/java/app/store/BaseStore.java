package app.store;

/**
 * A store of values by key, the base of PushSettings.
 */
public class BaseStore<K, V> {
}

package app.values;

/**
 * Holds one value of a store.
 */
public class ValueHolder<T> {
}

package app.keys;

/**
 * A key of an item store.
 */
public class ItemKey {
}

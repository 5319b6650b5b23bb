package scrolling;

/**
 * A view that takes part in nested scrolling (whose nested scrolling can be turned off).
 */
public interface NestedScrollTarget {
}

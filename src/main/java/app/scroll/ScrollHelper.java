package app.scroll;

/**
 * The base of the scroll helpers (BaseScroller).
 */
public abstract class ScrollHelper {
}

package app.controls;

/**
 * Hears swipes on a pager.
 */
public interface SwipeListener {
}

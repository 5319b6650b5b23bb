package app.controls;

/**
 * Hears when a pager builds one of its pages.
 */
public interface PagerLoadItemListener {
}

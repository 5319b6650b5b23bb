package app.controls;

/**
 * Paging state helper that an HBViewPager creates with its attributes.
 */
public final class PagerHelper {
}

package com.teldavo.widgets.citlistview;

/**
 * The section-label contract under its short name. An adapter that implements {@code c_2.a}
 * is a {@link SectionScroller.SectionTitleProvider} for the fast scroller.
 */
public final class b_2 {

    private b_2() {
    }

    public interface c_2 extends SectionScroller.SectionTitleProvider {
        String a(int position);

        @Override
        default String getSectionLabel(int position) {
            return a(position);
        }
    }
}

package com.teldavo.widgets.citlistview;

/**
 * What the fast scroller asks of a list adapter: the label of the section that holds a position,
 * shown in the bubble next to the scroll handle.
 */
public final class SectionScroller {

    private SectionScroller() {
    }

    public interface SectionTitleProvider {
        String getSectionLabel(int position);
    }
}

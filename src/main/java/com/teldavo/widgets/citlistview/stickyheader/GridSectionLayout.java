/*
 * Gives grid rows their own params type on top of the sticky-header list params.
 */
package com.teldavo.widgets.citlistview.stickyheader;

import android.view.ViewGroup;

/**
 * Section layout of a grid with section headers; its rows carry {@link LayoutParams}.
 */
public final class GridSectionLayout {

    private GridSectionLayout() {
    }

    public static class LayoutParams extends LayoutManager.LayoutParams {

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public static LayoutParams from(ViewGroup.LayoutParams source) {
            // A null fails instanceof and gets the default; other params are wrapped, and
            // LayoutManager.LayoutParams keep their section fields through the super constructor.
            if (source instanceof LayoutParams) {
                return (LayoutParams) source;
            }
            if (source == null) {
                return new LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new LayoutParams(source);
        }
    }
}

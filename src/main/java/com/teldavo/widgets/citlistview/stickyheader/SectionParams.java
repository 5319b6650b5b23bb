package com.teldavo.widgets.citlistview.stickyheader;

import android.view.ViewGroup;

/**
 * Turns any row layout params into the sectioned list's {@link LayoutManager.LayoutParams}.
 */
public final class SectionParams {

    private SectionParams() {
    }

    public static final class Factory {
        private Factory() {
        }

        public static LayoutManager.LayoutParams from(ViewGroup.LayoutParams source) {
            return LayoutManager.LayoutParams.from(source);
        }
    }
}

package com.teldavo.widgets.citlistview.stickyheader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical layout manager for lists with section headers. Every row carries {@link LayoutParams}
 * naming the adapter position of its section's header ({@code firstPosition}); rows are laid out
 * one under the other, and the header of the section at the top stays there when it is sticky.
 */
public class LayoutManager extends LinearLayoutManager {

    public LayoutManager(Context context) {
        super(context, RecyclerView.VERTICAL, false);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Moves the header of the top row's section, when its display is sticky (2), to the top of the
     * list (headerMargin below it) and over the rows; the next section's header pushes it up. Only
     * its translation changes, so the rows keep their places.
     */
    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        View top = findFirstVisibleView();
        View header = top == null ? null : findViewByPosition(LayoutParams.from(top.getLayoutParams()).firstPosition);
        View next = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (LayoutParams.from(child.getLayoutParams()).isHeader) {
                child.setTranslationY(0);
                if (next == null && header != null && child.getTop() > header.getTop()) {
                    next = child;
                }
            }
        }
        LayoutParams lp = header == null ? null : LayoutParams.from(header.getLayoutParams());
        if (lp == null || !lp.isHeader || lp.headerDisplay != 2) {
            return;
        }
        int y = Math.max(header.getTop(), getPaddingTop() + lp.headerMargin);
        if (next != null) {
            y = Math.min(y, next.getTop() - header.getHeight());
        }
        header.setTranslationY(y - header.getTop());
        header.setTranslationZ(1);
    }

    /**
     * The first child that is wholly inside the list's bounds, or null.
     */
    public View findFirstCompletelyVisibleItem() {
        int position = findFirstCompletelyVisibleItemPosition();
        return position == RecyclerView.NO_POSITION ? null : findViewByPosition(position);
    }

    /**
     * The first child that shows at least in part, or null.
     */
    public View findFirstVisibleView() {
        int position = findFirstVisibleItemPosition();
        return position == RecyclerView.NO_POSITION ? null : findViewByPosition(position);
    }

    public static class LayoutParams extends RecyclerView.LayoutParams {
        /** Adapter position of the header of the section this row belongs to. */
        public int firstPosition;
        /** True for a section header row. */
        public boolean isHeader;
        /** How a header is shown: 1 inline, 2 sticky. */
        public int headerDisplay = 2;
        /** Offset of a sticky header from the top, in pixels. */
        public int headerMargin;

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof LayoutParams) {
                LayoutParams other = (LayoutParams) source;
                this.firstPosition = other.firstPosition;
                this.isHeader = other.isHeader;
                this.headerDisplay = other.headerDisplay;
                this.headerMargin = other.headerMargin;
            }
        }

        public static LayoutParams from(ViewGroup.LayoutParams source) {
            if (source == null) {
                return new LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            if (source instanceof LayoutParams) {
                return (LayoutParams) source;
            }
            return new LayoutParams(source);
        }

        /** A negative section start was given for a row. */
        public static class InvalidFirstPositionException extends RuntimeException {
            public InvalidFirstPositionException() {
                super("Invalid section first position given.");
            }
        }
    }
}

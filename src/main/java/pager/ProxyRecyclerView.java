/*
 * Turns a RecyclerView into a pager, with the nested PagerHelper registered in the constructor as
 * both scroll listener and hierarchy listener. Each child view added gets its width, or its height
 * in a vertical layout, set to the padded size divided by visibleChildCount. When scrolling goes
 * idle, the child whose leading edge is closest to the padded start becomes the current page, and
 * a smooth scroll toward it starts if it is not already aligned. currentPosition is the shared
 * state, and changePage tells the listener only when it actually changes.
 */
package pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that pages: each child is sized to a share of the view (setVisibleChildCount),
 * and when scrolling stops the nearest page is brought to the start and
 * reported to the PageChangeListener.
 */
public class ProxyRecyclerView extends RecyclerView {

    public interface PageChangeListener {
        void onPageChanged(int page);
    }

    public PageChangeListener pageChangeListener;
    /**
     * setVisibleChildCount clamps this to at least 1, which keeps the size division in
     * onChildViewAdded away from zero.
     */
    public int visibleChildCount = 1;
    public int currentPosition = 0;
    private final PagerHelper pagerHelper = new PagerHelper();

    public ProxyRecyclerView(Context context) {
        this(context, null);
    }

    public ProxyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(pagerHelper);
        setOnHierarchyChangeListener(pagerHelper);
    }

    public void setPageChangeListener(PageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setVisibleChildCount(int count) {
        this.visibleChildCount = Math.max(1, count);
        requestLayout();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public PagerHelper getRecyclerViewPagerHelper() {
        return pagerHelper;
    }

    /** The adapter through which row change notices are sent. */
    public RecyclerView.Adapter getAdapterProxy() {
        return getAdapter();
    }

    private boolean horizontal() {
        LayoutManager lm = getLayoutManager();
        // With no layout manager, the view is treated as horizontal.
        return lm == null || lm.canScrollHorizontally();
    }

    /**
     * Sizes each page and snaps to the nearest page when the list comes to rest.
     */
    public final class PagerHelper extends RecyclerView.OnScrollListener implements ViewGroup.OnHierarchyChangeListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                View nearest = nearestChild();
                if (nearest == null) {
                    return;
                }
                int position = getChildAdapterPosition(nearest);
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // How far the chosen child's leading edge sits from the padded start; 0 means it
                // is already aligned and no scroll is needed.
                int offset = horizontal()
                        ? nearest.getLeft() - getPaddingLeft()
                        : nearest.getTop() - getPaddingTop();
                if (offset != 0) {
                    smoothScrollToPosition(position);
                }
                // The page is reported at once, before any smooth scroll toward it has finished.
                changePage(position);
            }
        }

        @Override
        public void onChildViewAdded(View parent, View view) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp == null) {
                return;
            }
            if (horizontal() && getWidth() > 0) {
                // For example, a 1080 px wide view with no padding and visibleChildCount 3 gives
                // each page 360 px. Before the first layout the width is 0, and the child keeps
                // its own size.
                lp.width = (getWidth() - getPaddingLeft() - getPaddingRight()) / visibleChildCount;
            } else if (!horizontal() && getHeight() > 0) {
                lp.height = (getHeight() - getPaddingTop() - getPaddingBottom()) / visibleChildCount;
            }
            view.setLayoutParams(lp);
        }

        @Override
        public void onChildViewRemoved(View parent, View view) {
        }

        private View nearestChild() {
            View nearest = null;
            int best = Integer.MAX_VALUE;
            int start = horizontal() ? getPaddingLeft() : getPaddingTop();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int childStart = horizontal() ? child.getLeft() : child.getTop();
                // Example: with no padding, children starting at -300 and 60 are 300 and 60 away,
                // so the second wins. On a tie the earlier child is kept, because only a strictly
                // smaller distance replaces it.
                int distance = Math.abs(childStart - start);
                if (distance < best) {
                    best = distance;
                    nearest = child;
                }
            }
            return nearest;
        }

        void changePage(int position) {
            if (position != currentPosition) {
                currentPosition = position;
                if (pageChangeListener != null) {
                    pageChangeListener.onPageChanged(position);
                }
            }
        }
    }
}

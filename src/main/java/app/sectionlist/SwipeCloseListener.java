package app.sectionlist;

import com.teldavo.widgets.citlistview.SwipeLayout;

/**
 * Closes, without animation or listeners, the SwipeLayout it is given; ItemViewHolder adds one to every item row.
 */
public final class SwipeCloseListener implements SwipeLayout.ResetListener {
    @Override
    public final void onReset(SwipeLayout swipeLayout) {
        swipeLayout.close(false, false);
    }
}

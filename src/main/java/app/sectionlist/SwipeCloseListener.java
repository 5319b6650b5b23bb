package app.sectionlist;

import com.teldavo.widgets.citlistview.SwipeLayout;

/**
 * Calls e(false, false) on the SwipeLayout it is given; ItemViewHolder adds one to every item row.
 */
public final class SwipeCloseListener implements SwipeLayout.f_2 {
    @Override
    public final void a(SwipeLayout swipeLayout) {
        swipeLayout.e(false, false);
    }
}

package app.sectionlist;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks a SectionListView for its next page once the non-interactive load-more row (the
 * "page_tye" marker) scrolls into view.
 */
public final class SectionScrollListener extends RecyclerView.OnScrollListener {
    public final SectionListAdapter adapter;

    public SectionScrollListener(SectionListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        checkLoadMore(adapter, recyclerView);
    }

    /**
     * Requests the next page when the last visible row is the non-interactive page marker.
     */
    public static void checkLoadMore(SectionListAdapter adapter, RecyclerView recyclerView) {
        if (adapter.listControl == null || !adapter.listControl.loadMoreEnabled || adapter.loadMoreInteractive
                || adapter.items == null || recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (!(manager instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        if (last >= 0 && last < adapter.items.size() && adapter.items.get(last) instanceof String
                && "page_tye".equalsIgnoreCase((String) adapter.items.get(last))) {
            adapter.listControl.loadNextPageIfNeeded();
        }
    }
}

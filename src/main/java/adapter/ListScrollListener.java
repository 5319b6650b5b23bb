package adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.list.adapter.CITListAdapter;

/**
 * Asks a CellGridView for its next page once the non-interactive load-more cell (the "page_tye"
 * marker) scrolls into view.
 */
public final class ListScrollListener extends RecyclerView.OnScrollListener {
    public final CITListAdapter adapter;

    public ListScrollListener(CITListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        checkLoadMore(adapter, recyclerView);
    }

    /**
     * Requests the next page when the last visible cell is the non-interactive page marker.
     */
    public static void checkLoadMore(CITListAdapter adapter, RecyclerView recyclerView) {
        if (adapter.listView == null || !adapter.listView.loadMoreEnabled || adapter.pagingEnabled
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
            adapter.listView.requestData();
        }
    }
}

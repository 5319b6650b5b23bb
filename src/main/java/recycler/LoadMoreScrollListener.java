package recycler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavo.widgets.citlistview.CITListViewAdapter;

/**
 * Asks a CITListView for its next page once the non-interactive load-more row (the "page_tye"
 * marker) scrolls into view.
 */
public final class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    public final CITListViewAdapter adapter;

    public LoadMoreScrollListener(CITListViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        checkLoadMore(adapter, recyclerView);
    }

    /**
     * Requests the next page when the last visible row is the non-interactive page marker.
     */
    public static void checkLoadMore(CITListViewAdapter adapter, RecyclerView recyclerView) {
        if (adapter.listView == null || !adapter.listView.loadMoreEnabled || adapter.loadMoreInteractive
                || adapter.dataList == null || recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (!(manager instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        if (last >= 0 && last < adapter.dataList.size() && "page_tye".equals(adapter.dataList.get(last))) {
            adapter.listView.notifyLoadRequested();
        }
    }
}

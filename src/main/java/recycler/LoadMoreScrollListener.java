package recycler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavo.widgets.citlistview.CITListViewAdapter;

import java.util.List;
import java.util.function.Supplier;

import app.list.adapter.CITListAdapter;
import app.sectionlist.SectionListAdapter;

/**
 * Asks a paged list (a CITListView, a SectionListView or a CellGridView) for its next page once
 * the non-interactive load-more row (the "page_tye" marker) scrolls into view.
 */
public final class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    /** The list's rows while it loads more by scrolling (load more on, marker not tappable), else null. */
    private final Supplier<List> rows;
    /** Asks the list for its next page. */
    private final Runnable requestPage;

    public LoadMoreScrollListener(CITListViewAdapter adapter) {
        this(() -> adapter.listView != null && adapter.listView.loadMoreEnabled && !adapter.loadMoreInteractive
                ? adapter.dataList : null, () -> adapter.listView.notifyLoadRequested());
    }

    public LoadMoreScrollListener(SectionListAdapter adapter) {
        this(() -> adapter.listControl != null && adapter.listControl.loadMoreEnabled && !adapter.loadMoreInteractive
                ? adapter.items : null, () -> adapter.listControl.loadNextPageIfNeeded());
    }

    public LoadMoreScrollListener(CITListAdapter adapter) {
        this(() -> adapter.listView != null && adapter.listView.loadMoreEnabled && !adapter.pagingEnabled
                ? adapter.items : null, () -> adapter.listView.requestData());
    }

    private LoadMoreScrollListener(Supplier<List> rows, Runnable requestPage) {
        this.rows = rows;
        this.requestPage = requestPage;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        checkLoadMore(recyclerView);
    }

    /**
     * Requests the next page when the last visible row is the non-interactive page marker.
     */
    public void checkLoadMore(RecyclerView recyclerView) {
        List items = rows.get();
        if (items == null || recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (!(manager instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        if (last >= 0 && last < items.size() && items.get(last) instanceof String
                && "page_tye".equalsIgnoreCase((String) items.get(last))) {
            requestPage.run();
        }
    }
}

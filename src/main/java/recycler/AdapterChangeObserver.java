package recycler;

import androidx.recyclerview.widget.RecyclerView;

import com.teldavo.widgets.citlistview.CITListViewAdapter;

/**
 * After the rows of a CITListView change, checks (once the list has laid out) whether the page
 * marker is already in view, so a first page shorter than the screen still loads the next one.
 */
public final class AdapterChangeObserver extends RecyclerView.AdapterDataObserver {
    public final CITListViewAdapter adapter;

    public AdapterChangeObserver(CITListViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged() {
        check();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        check();
    }

    private void check() {
        final RecyclerView recyclerView = adapter.recyclerView;
        if (recyclerView != null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    LoadMoreScrollListener.checkLoadMore(adapter, recyclerView);
                }
            });
        }
    }
}

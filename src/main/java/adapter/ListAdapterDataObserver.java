package adapter;

import androidx.recyclerview.widget.RecyclerView;

import app.list.adapter.CITListAdapter;

/**
 * After the cells of a CellGridView change, checks (once the grid has laid out) whether the page
 * marker is already in view, so a first page shorter than the screen still loads the next one.
 */
public final class ListAdapterDataObserver extends RecyclerView.AdapterDataObserver {
    public final CITListAdapter adapter;

    public ListAdapterDataObserver(CITListAdapter adapter) {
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
                    ListScrollListener.checkLoadMore(adapter, recyclerView);
                }
            });
        }
    }
}

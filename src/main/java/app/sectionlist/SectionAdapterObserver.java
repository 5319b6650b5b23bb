package app.sectionlist;

import androidx.recyclerview.widget.RecyclerView;

/**
 * After the rows of a SectionListView change, checks (once the list has laid out) whether the
 * page marker is already in view, so a first page shorter than the screen still loads the next.
 */
public final class SectionAdapterObserver extends RecyclerView.AdapterDataObserver {
    public final SectionListAdapter adapter;

    public SectionAdapterObserver(SectionListAdapter adapter) {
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
                    SectionScrollListener.checkLoadMore(adapter, recyclerView);
                }
            });
        }
    }
}

package recycler;

import androidx.recyclerview.widget.RecyclerView;

import com.teldavo.widgets.citlistview.CITListViewAdapter;

import java.util.function.Supplier;

import app.list.adapter.CITListAdapter;
import app.sectionlist.SectionListAdapter;

/**
 * After the rows of a paged list (a CITListView, a SectionListView or a CellGridView) change,
 * checks (once the list has laid out) whether the page marker is already in view, so a first
 * page shorter than the screen still loads the next one.
 */
public final class AdapterChangeObserver extends RecyclerView.AdapterDataObserver {
    private final Supplier<RecyclerView> recyclerView;
    private final LoadMoreScrollListener loadMore;

    public AdapterChangeObserver(CITListViewAdapter adapter) {
        this(() -> adapter.recyclerView, new LoadMoreScrollListener(adapter));
    }

    public AdapterChangeObserver(SectionListAdapter adapter) {
        this(() -> adapter.recyclerView, new LoadMoreScrollListener(adapter));
    }

    public AdapterChangeObserver(CITListAdapter adapter) {
        this(() -> adapter.recyclerView, new LoadMoreScrollListener(adapter));
    }

    private AdapterChangeObserver(Supplier<RecyclerView> recyclerView, LoadMoreScrollListener loadMore) {
        this.recyclerView = recyclerView;
        this.loadMore = loadMore;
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
        final RecyclerView view = recyclerView.get();
        if (view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    loadMore.checkLoadMore(view);
                }
            });
        }
    }
}

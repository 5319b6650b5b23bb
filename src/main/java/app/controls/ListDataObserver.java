/*
 * Hides the CITListView's fast scroller when an adapter change leaves nothing to scroll: either
 * the list is empty, or its first and last items are both completely visible. The check is posted
 * 20 ms after each change notification and shows the scroller in every other case.
 */
package app.controls;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavo.widgets.citlistview.stickyheader.LayoutManager;
import com.renmetra.lib.uicontrols.CITListView;

public final class ListDataObserver extends RecyclerView.AdapterDataObserver {
    public final CITListView listView;

    public ListDataObserver(CITListView listView) {
        super();
        this.listView = listView;
    }

    @Override
    public final void onChanged() {
        super.onChanged();
        // new Handler() binds to the calling thread's looper, so onChanged must arrive on a thread
        // that has one. The 20 ms delay gives the RecyclerView time to lay out the new data before
        // visible positions are read.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                int itemCount = listView.recyclerView.getAdapter().getItemCount();
                if (itemCount == 0) {
                    listView.fastScroller.setVisibility(View.GONE);
                    return;
                }
                int firstPosition = -1;
                int lastPosition = -1;
                RecyclerView.LayoutManager recyclerLayoutManager = listView.recyclerView.getLayoutManager();
                // The sticky-header manager reports the first position through its first
                // completely visible view. Any other manager must be a LinearLayoutManager, or the
                // cast throws.
                if (recyclerLayoutManager instanceof LayoutManager) {
                    LayoutManager layoutManager = (LayoutManager) recyclerLayoutManager;
                    firstPosition = layoutManager.getPosition(layoutManager.findFirstCompletelyVisibleItem());
                    lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                } else {
                    LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerLayoutManager);
                    firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                }

                // For example, with 10 items and positions 0 to 9 fully shown, 9 + 1 == 10, so the
                // scroller hides. If only 0 to 7 are fully shown, or no item is (-1), the scroller
                // stays visible.
                Log.d("CITListView Handler", "First Item Position ::" + firstPosition);
                // Hide the fast scroller when every item fits on screen
                if (firstPosition == 0 && lastPosition + 1 == itemCount) {
                    listView.fastScroller.setVisibility(View.GONE);
                } else {
                    listView.fastScroller.setVisibility(View.VISIBLE);
                }
            }
        }, 20L);
    }
}

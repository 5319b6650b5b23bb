/*
 * Deletes the row of the tapped cell, finding the adapter through the RecyclerView that holds the
 * cell rather than keeping a reference to it.
 */
package app.list.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The delete button of a CellGridView cell: removes the cell's row from the grid's data
 * collection (the entry at the row's "position/of/item") and rebuilds the grid.
 */
public final class DeleteButtonClickListener implements View.OnClickListener {
    public final CITListAdapter.ItemViewHolder holder;

    public DeleteButtonClickListener(CITListAdapter.ItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The holder's current adapter position; it is NO_POSITION while the cell is not bound to
        // a row.
        int position = holder.getAdapterPosition();
        if (!(holder.itemView.getParent() instanceof RecyclerView)
                || !(((RecyclerView) holder.itemView.getParent()).getAdapter() instanceof CITListAdapter)) {
            return;
        }
        CITListAdapter adapter = (CITListAdapter) ((RecyclerView) holder.itemView.getParent()).getAdapter();
        if (position == RecyclerView.NO_POSITION || adapter.items == null || position >= adapter.items.size()
                || !(adapter.items.get(position) instanceof LinkedHashMap)) {
            return;
        }
        // The row's "position/of/item" indexes the full collection, which can differ from the
        // adapter position. Removing the entry there and rebuilding keeps the grid in step with
        // the collection.
        Object itemIndex = ((LinkedHashMap) adapter.items.get(position)).get("position/of/item");
        List collection = adapter.listView.getListCollectionData();
        if (itemIndex instanceof Integer && collection != null && (Integer) itemIndex < collection.size()) {
            collection.remove(((Integer) itemIndex).intValue());
            adapter.listView.rebuildGrid();
        } else {
            adapter.items.remove(position);
            adapter.notifyItemRemoved(position);
        }
    }
}

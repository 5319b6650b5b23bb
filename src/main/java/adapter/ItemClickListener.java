package adapter;

import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * A tap on a page of an HBViewPager: the page becomes the pager's selected row and the tap is
 * reported to the screen with that page's data (and its position under
 * "cit_cell_load_getview_position").
 */
public final class ItemClickListener implements View.OnClickListener {
    public final CellPagerAdapter adapter;
    public final int position;

    public ItemClickListener(CellPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        report(adapter, position, view);
    }

    static void report(CellPagerAdapter adapter, int position, View view) {
        adapter.pager.setSelectedRowItemPosition(position);
        ArrayList<Object> rowData = new ArrayList<Object>();
        if (adapter.items != null && position >= 0 && position < adapter.items.size()) {
            Object row = adapter.items.get(position);
            if (row instanceof LinkedHashMap) {
                LinkedHashMap copy = new LinkedHashMap((LinkedHashMap) row);
                copy.put("cit_cell_load_getview_position", String.valueOf(position));
                row = copy;
            }
            rowData.add(row);
        }
        if (adapter.fragment != null) {
            adapter.fragment.onViewReady(adapter.pager.getId(), view, rowData);
        }
    }
}

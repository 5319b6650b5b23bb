/*
 * Click callback for CITListView: records the clicked position as the selected row, then makes the
 * list adapter select that item.
 */
package app.controls;

import app.callback.ClickCallback;

import com.renmetra.lib.uicontrols.CITListView;

public final class ListViewRowSelector implements ClickCallback {
    public final CITListView listView;

    public ListViewRowSelector(CITListView listView, PickerOption listItem) {
        this.listView = listView;
    }

    @Override
    public final void onItemClick(int position) {
        this.listView.setSelectedRowItemPosition(position);
        this.listView.getListAdapter().selectItem(position);
    }
}

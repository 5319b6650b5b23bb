/*
 * Stores the clicked position as the SectionListView's selected row, then has its list adapter
 * select the same item, so both hold one position.
 */
package app.controls;

import app.callback.ClickCallback;

import com.renmetra.lib.uicontrols.SectionListView;

/**
 * Callback used to select a row in the list.
 */
public final class ListRowSelector implements ClickCallback {
    public final SectionListView listView;

    public ListRowSelector(SectionListView listView, PickerOption listItem) {
        this.listView = listView;
    }

    @Override
    public final void onItemClick(int position) {
        this.listView.setSelectedRowItemPosition(position);
        this.listView.getListAdapter().selectItem(position);
    }
}

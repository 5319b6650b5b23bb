/*
 * Click callback for CellGridView: stores the clicked position as the selected row, then has the
 * grid adapter select that same item.
 */
package app.controls;

import app.callback.ClickCallback;

import com.renmetra.lib.uicontrols.CellGridView;

public final class GridRowSelector implements ClickCallback {
    public final CellGridView gridView;

    public GridRowSelector(CellGridView cellGridView, PickerOption gridItem) {
        this.gridView = cellGridView;
    }

    @Override
    public final void onItemClick(int position) {
        this.gridView.setSelectedRowItemPosition(position);
        this.gridView.getGridAdapter().selectItem(position);
    }
}

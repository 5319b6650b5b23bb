/*
 * Tells a GridLayoutManager how many columns each CellGridView item spans: six special view types
 * take the whole row, and every other item takes one cell.
 */
package app.controls;

import androidx.recyclerview.widget.GridLayoutManager;

import com.renmetra.lib.uicontrols.CellGridView;

public final class GridSpanLookup extends GridLayoutManager.SpanSizeLookup {
    public final CellGridView gridView;

    public GridSpanLookup(CellGridView cellGridView) {
        super();
        this.gridView = cellGridView;
    }

    @Override
    public final int getSpanSize(int position) {
        int i;
        // For example, with noOfColumns 3 an item of type -9004 spans all 3 columns and fills its
        // row alone, while ordinary items fill rows three at a time.
        switch (this.gridView.gridAdapter.getItemViewType(position)) {
            case -9007:
                i = this.gridView.noOfColumns;
                return i;
            case -9006:
                i = this.gridView.noOfColumns;
                return i;
            case -9005:
                i = this.gridView.noOfColumns;
                return i;
            case -9004:
                i = this.gridView.noOfColumns;
                return i;
            case -9003:
                i = this.gridView.noOfColumns;
                return i;
            case -9002:
                i = this.gridView.noOfColumns;
                return i;
            default:
                return 1;
        }
    }
}

/*
 * Handles a tap on a row's select control in a single-select list. It unflags the previously
 * selected row and flags the tapped one. The shared selection map is reduced to at most the tapped
 * row's key. Both rows are redrawn, the map is saved under the list's session key when one is set,
 * and when an option is set the tap is passed to the fragment's onViewReady.
 */
package app.sectionlist;

import app.controls.HbCheckBox;
import app.controls.PickerOption;
import app.controls.ToggleControl;
import app.media.AppUtils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.teldavo.navigation.CITActivity;
import com.renmetra.lib.uicontrols.SectionListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Single selection in a SectionListView: a tap on a row's select button clears the previous
 * row's flag, flags this row, keeps only this row's key in the selection map, saves the map to
 * the list's session key and reports the tap to the screen.
 */
public final class SelectButtonClickListener implements View.OnClickListener {
    public final RecyclerView recyclerView;
    public final SectionListAdapter adapter;
    public final PickerOption option;
    public final String keyName;
    public final ArrayList<Object> rowData;
    public final List items;
    public final LinkedHashMap selectionMap;

    public SelectButtonClickListener(RecyclerView recyclerView, SectionListAdapter adapter, PickerOption option,
                                     String keyName, ArrayList<Object> rowData, List items, LinkedHashMap selectionMap) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        this.option = option;
        this.keyName = keyName;
        this.rowData = rowData;
        this.items = items;
        this.selectionMap = selectionMap;
    }

    @Override
    public void onClick(View view) {
        View itemView = recyclerView.findContainingItemView(view);
        if (itemView == null) {
            return;
        }
        int position = recyclerView.getChildAdapterPosition(itemView);
        if (position == RecyclerView.NO_POSITION || !(items.get(position) instanceof LinkedHashMap)) {
            return;
        }
        int previous = adapter.selectedPosition;
        // The previous row is cleared only when it is a different map row still within the items;
        // a second tap on the same row goes to the new checked state instead.
        if (previous > -1 && previous < items.size() && previous != position && items.get(previous) instanceof LinkedHashMap) {
            adapter.setItemSelected(previous, false);
        }
        // Views with no checked state always select; a checkbox or toggle follows its own state,
        // so unchecking it clears the selection.
        boolean checked = true;
        if (view instanceof HbCheckBox) {
            checked = ((HbCheckBox) view).isChecked();
        } else if (view instanceof ToggleControl) {
            checked = ((ToggleControl) view).isChecked();
        }
        // -1 records that no row is selected.
        adapter.selectedPosition = checked ? position : -1;
        SectionListView listView = adapter.listControl;
        listView.setSelectedRowItemPosition(position);
        adapter.setItemSelected(position, checked);
        // Clearing first keeps at most one key in the map, and an unchecked tap leaves it empty.
        selectionMap.clear();
        if (checked) {
            if (!CITActivity.isNullOrBlank(keyName)) {
                selectionMap.put(String.valueOf(((LinkedHashMap) items.get(position)).get(keyName)), Boolean.TRUE);
            } else {
                selectionMap.put(String.valueOf(position), Boolean.TRUE);
            }
        }
        // The old row is redrawn so it drops its selected look.
        if (previous > -1 && previous != position) {
            adapter.notifyItemChanged(previous);
        }
        adapter.notifyItemChanged(position);
        if (listView.getMultipleSelectionSessionKey() != null && !listView.getMultipleSelectionSessionKey().isEmpty()) {
            listView.coreFragment.saveSession(listView.getMultipleSelectionSessionKey(), AppUtils.joinKeys(selectionMap));
        }
        if (option != null) {
            adapter.fragment.onViewReady(view.getId(), view, rowData);
        }
    }
}

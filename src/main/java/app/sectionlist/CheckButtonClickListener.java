/*
 * Handles a tap on a row's check control in a multi-select list. It finds the row's adapter
 * position and works out the new checked state. It then marks the row in the adapter and adds or
 * removes the row's key in the shared selection map. The joined keys are saved under the list's
 * session key when one is set, and the adapter's selected-key list is rebuilt from the same text.
 * Finally only this row is redrawn, and when an option is set the view and row data go to the
 * fragment's onViewReady.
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
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Multiple selection in a SectionListView: a tap on a row's check button flags or unflags the
 * row, adds or drops its key in the selection map, saves the map to the list's session key,
 * refreshes the adapter's selected keys and reports the tap to the screen.
 */
public final class CheckButtonClickListener implements View.OnClickListener {
    public final RecyclerView recyclerView;
    public final SectionListAdapter adapter;
    public final PickerOption option;
    public final String keyName;
    public final ArrayList<Object> rowData;
    public final List items;
    public final Map selectionMap;

    public CheckButtonClickListener(RecyclerView recyclerView, SectionListAdapter adapter, PickerOption option,
                                    String keyName, ArrayList<Object> rowData, List items, Map selectionMap) {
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
        // findContainingItemView gives null when the tapped view is not inside an item of this
        // RecyclerView, and the tap is then ignored.
        View itemView = recyclerView.findContainingItemView(view);
        if (itemView == null) {
            return;
        }
        int position = recyclerView.getChildAdapterPosition(itemView);
        // Rows with no adapter position, or whose item is not a map, are left alone, since the
        // code below reads the row as a LinkedHashMap.
        if (position == RecyclerView.NO_POSITION || !(items.get(position) instanceof LinkedHashMap)) {
            return;
        }
        boolean checked;
        if (view instanceof HbCheckBox) {
            checked = ((HbCheckBox) view).isChecked();
        } else if (view instanceof ToggleControl) {
            checked = ((ToggleControl) view).isChecked();
        } else {
            // A view without its own checked state toggles the row's stored flag: a missing flag,
            // or one AppUtils.isTruthy rejects, makes the row checked; an accepted flag unchecks
            // it.
            Object flag = ((LinkedHashMap) items.get(position)).get(adapter.selectionStateKey);
            checked = !(flag != null && AppUtils.isTruthy(flag.toString()));
        }
        SectionListView listView = adapter.listControl;
        listView.setSelectedRowItemPosition(position);
        adapter.setItemSelected(position, checked);
        // With keyName set, the key is that column's value as text, so a missing column gives
        // "null"; without it the position is used, for example row 3 gives "3".
        String key = !CITActivity.isNullOrBlank(keyName)
                ? String.valueOf(((LinkedHashMap) items.get(position)).get(keyName))
                : String.valueOf(position);
        if (checked) {
            selectionMap.put(key, Boolean.TRUE);
        } else {
            selectionMap.remove(key);
        }
        // The map is joined after the change, so the saved text and the adapter's list both
        // include this tap.
        String joined = AppUtils.joinKeys(selectionMap);
        if (listView.getMultipleSelectionSessionKey() != null && !listView.getMultipleSelectionSessionKey().isEmpty()) {
            listView.coreFragment.saveSession(listView.getMultipleSelectionSessionKey(), joined);
        }
        // The joined text is split at commas and the spaces around them, for example "a , b" gives
        // [a, b]; blank text gives an empty list.
        adapter.selectedItems = CITActivity.isNullOrBlank(joined)
                ? new LinkedList<String>()
                : new LinkedList<String>(Arrays.asList(joined.split("\\s*,\\s*")));
        adapter.notifyItemChanged(position);
        if (option != null) {
            adapter.fragment.onViewReady(view.getId(), view, rowData);
        }
    }
}

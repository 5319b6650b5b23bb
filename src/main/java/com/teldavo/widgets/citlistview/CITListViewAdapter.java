/*
 * Feeds a CITListView's RecyclerView from a list whose entries are either marker strings or
 * LinkedHashMap rows, and binds each row map into the controls declared by a ControlRegistry.
 * getItemViewType picks a view type for each entry and, for custom cells, also switches the shared
 * itemSection; onCreateViewHolder inflates the layout that type names; onBindViewHolder sets
 * sticky-section layout params, runs an optional entry animation, pushes row data into controls
 * and registers them with the host fragment. Selection is kept in three places at once: a "1"/"0"
 * value under selectedKey inside row maps, the list view's selectedItemsMap, and a joined string
 * saved under the list's session key, which loadSelectedValues reads back into selectedValues.
 * Swipe rows share openSwipeLayout so that opening one row closes the other.
 */
package com.teldavo.widgets.citlistview;

import util.TagBuilder;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.widgets.citlistview.stickyheader.LayoutManager;
import com.teldavo.widgets.citlistview.stickyheader.SectionParams;
import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.lib.uicontrols.PickerListView;

import app.controls.CommonControlDetails;
import app.controls.ControlContract;
import app.controls.ControlRegistry;
import app.controls.HbCheckBox;
import app.controls.PickerOption;
import app.controls.ToggleControl;
import app.screen2.ControlHelper;
import focus.FocusAwareView;
import app.callback.ClickCallback;
import logging.Logger2;
import app.picker.MultiSelectionPicker;
import app.media.AppUtils;

import java.util.AbstractList;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Also supplies labels to SectionScroller through getSectionLabel. Its fields are public and are
 * filled in from outside after construction; hostActivity, hostFragment, listView and dataList are
 * dereferenced without null checks during binding, so they must be set before the RecyclerView
 * asks for views.
 */
public final class CITListViewAdapter
extends RecyclerView.Adapter<RecyclerView.ViewHolder>
implements SectionScroller.SectionTitleProvider {
    /**
     * Host activity handed to each control's attach call, to every SwipeLayout and to
     * getSettingOrFetch, while hostActivity below is used for resource lookups and inflation.
     */
    public CITCoreActivity hostActivityRef;
    public CITCoreActivity hostActivity;
    /**
     * Package used by every getIdentifier call, so id and layout names only resolve when it
     * matches the package that owns the resources.
     */
    public String packageName;
    /**
     * Decides what a "page_tye" marker becomes: true gives the tappable load-more row, false the
     * row that requests more data as soon as it is bound.
     */
    public boolean loadMoreInteractive;
    /**
     * Maps a row's "cit_cell_id" layout id to the registry of controls inside that layout.
     * getItemViewType uses the registry it finds without a null check, so each non-zero
     * cit_cell_id in the data needs an entry here.
     */
    public LinkedHashMap<Integer, ControlRegistry> cellSectionsById = new LinkedHashMap<Integer, ControlRegistry>();
    public CITCoreFragment hostFragment;
    /**
     * Registry whose controls are bound into item rows. getItemViewType reassigns it for custom
     * cells, so it always belongs to the row whose type was asked for last.
     */
    public ControlRegistry itemSection;
    /**
     * Registries for the header, footer, empty and section-header rows; each is read only by the
     * bind branch of its own holder type.
     */
    public ControlRegistry headerSection;
    public ControlRegistry footerSection;
    public ControlRegistry emptySection;
    public ControlRegistry sectionHeaderSection;
    /**
     * Read when an ItemViewHolder is created: if it is null at that moment, that holder's surface
     * never forwards taps, even if a listener is set later.
     */
    public ClickCallback itemClickListener;
    public CITListView listView;
    /**
     * Adapter positions index straight into this list; entries are either marker strings such as
     * "header_type" or LinkedHashMap rows, and bind code casts rows to LinkedHashMap.
     */
    public List dataList;
    public String cellLayoutName;
    /**
     * Background resource for section header views; -1 and 0 both mean none.
     */
    public int sectionBackgroundRes;
    public String sectionLayoutName;
    public Object headerRowData;
    public Object footerRowData;
    public String headerLayoutName;
    public String footerLayoutName;
    /**
     * Resource id names, not numeric ids; they are resolved with getIdentifier against packageName
     * at each bind.
     */
    public String checkboxId;
    public String radioId;
    /**
     * Row key whose value identifies a selected row in selectedItemsMap and in the saved session
     * string. When it is blank, the adapter position as a string is used instead, so the saved
     * selection then follows position rather than row content.
     */
    public String valueKey;
    /**
     * Row key whose string value, if truthy, enables the right swipe on that row; when blank, the
     * delete listener is attached to every row and the swipe state is not touched.
     */
    public String swipeDeleteKey;
    public boolean swipeDeleteEnabled = false;
    public RecyclerView recyclerView;
    /**
     * The single row currently swiped open, kept by the swipe listener in ItemViewHolder so that a
     * second row opening closes this one first.
     */
    public SwipeLayout openSwipeLayout;
    /**
     * Shared by every empty-type holder, because onCreateViewHolder wraps this same view each time
     * instead of inflating one.
     */
    public View emptyView = null;
    /**
     * A third switch on top of animationEnabled and a positive animationDuration; all three must
     * hold for a bound row to animate.
     */
    public boolean animateOnBind = true;
    /**
     * End alpha of the fade animation; onCreateViewHolder overwrites it with the alpha of each
     * freshly inflated cell, so the fade ends at the layout's own alpha.
     */
    public float targetAlpha = 1.0f;
    /**
     * Scales the 90 degree start angle of the corner-pivot rotation; 0.5 starts the row at 45
     * degrees.
     */
    public float rotationFactor = 1.0f;
    public boolean animationEnabled;
    public CITListView.AnimationType animationType;
    public long animationDuration;
    /**
     * Sticky first position given to marker rows when the list view has fixedHeader set; one is
     * added when the list begins with a header marker.
     */
    public int headerPosition;
    /**
     * Values parsed from the saved session string; loadSelectedValues leaves it empty rather than
     * null when nothing is saved.
     */
    public AbstractList selectedValues;
    public String selectionSessionValue;
    /**
     * Row key that holds "1" or "0" for the selected state of each row.
     */
    public String selectedKey;
    /**
     * Adapter position of the current single-choice row, -1 when none. Together with
     * lastSelectedPosition it tells the click handler which rows to reset and refresh.
     */
    public int selectedPosition = -1;
    public int lastSelectedPosition = -1;
    /**
     * Only its controlType is used, passed to handleControlData when loaded sections push row data
     * into controls.
     */
    public CommonControlDetails bindingInfo;
    public int loadMoreBackgroundColor;

    /**
     * Only stores the list view; every other field is assigned by the caller before the adapter is
     * attached.
     */
    public CITListViewAdapter(CITListView cITListView) {
        new LinkedHashMap();
        new LinkedHashMap();
        this.listView = cITListView;
    }

    /**
     * Writes "1" or "0" under selectedKey into the row at lastSelectedPosition, and does nothing
     * when selectedKey is empty. Unlike updateItemSelection it touches dataList only, not the list
     * view's collection or original data. Example: lastSelectedPosition 3 and selected false set
     * dataList[3][selectedKey] to "0". A marker string at that position fails the cast, and the
     * exception is logged and swallowed.
     */
    public static void resetLastSelectedValue(CITListViewAdapter cITListViewAdapter, boolean selected) {
        try {
            if (!TextUtils.isEmpty(cITListViewAdapter.selectedKey)) {
                // Keeps the write inside the list; a stale position left after the data shrank is
                // ignored.
                if (cITListViewAdapter.lastSelectedPosition > -1 && cITListViewAdapter.lastSelectedPosition < cITListViewAdapter.dataList.size()) {
                    ((LinkedHashMap)cITListViewAdapter.dataList.get(cITListViewAdapter.lastSelectedPosition)).put(cITListViewAdapter.selectedKey, selected ? "1" : "0");
                }
                return;
            }
            return;
        }
        catch (Exception exception) {
            Logger2.log("resetLastSelectedValue", exception.getMessage());
            return;
        }
    }

    /**
     * Maps each entry to the label the section scroller shows. The three marker strings, compared
     * without case, get fixed labels; rows return their "section/data" value, and String.valueOf
     * turns a missing value into "null".
     */
    @Override
    public String getSectionLabel(int position) {
        if (this.dataList.get(position) instanceof String && "header_type".equalsIgnoreCase(this.dataList.get(position).toString())) {
            return "Header";
        }
        if (this.dataList.get(position) instanceof String && "footer_type".equalsIgnoreCase(this.dataList.get(position).toString())) {
            return "Footer";
        }
        if (this.dataList.get(position) instanceof String && "page_tye".equalsIgnoreCase(this.dataList.get(position).toString())) {
            return "Page Type";
        }
        return String.valueOf(((LinkedHashMap)this.dataList.get(position)).get("section/data"));
    }

    /**
     * Resets selectedValues before anything else, so it ends up empty whenever a condition below
     * fails. Because the final step assigns a new LinkedList, callers holding the old list only
     * ever see it cleared.
     */
    public void loadSelectedValues() {
        if (this.selectedValues == null) {
            this.selectedValues = new ArrayList();
        } else {
            this.selectedValues.clear();
        }
        // Needs valueKey and a non-empty session key; without them no stored selection is looked
        // up.
        if (this.valueKey == null || this.listView.getMultipleSelectionSessionKey() == null || this.listView.getMultipleSelectionSessionKey().isEmpty()) return;
        this.selectionSessionValue = this.hostFragment.getStorageManager().getStoredValue(this.listView.getMultipleSelectionSessionKey());
        if (CITActivity.isNullOrBlank(this.selectionSessionValue)) return;
        // Splits on commas and drops the whitespace around them: a stored " a , b,c" gives [" a",
        // "b", "c"], since only spaces next to a comma are removed.
        this.selectedValues = new LinkedList<String>(Arrays.asList(this.selectionSessionValue.split("\\s*,\\s*")));
    }

    /**
     * A tap on a row: reports the row's data to the screen under the list's own control id.
     * Positions outside the list are ignored.
     */
    public void selectItem(int position) {
        if (position < 0 || this.dataList == null || position >= this.dataList.size() || this.hostFragment == null) {
            return;
        }
        // Looks up the list's own PickerOption by the controlType of its details; the host is told
        // the option's level as id and its extra as view, with the row wrapped by getRowData.
        PickerOption listOption = this.hostFragment.getControlByName(this.listView.getCommonMelmeNixDetails().controlType);
        if (listOption != null) {
            this.hostFragment.onViewReady(listOption.level, (View) listOption.extra, getRowData(position));
        }
    }

    /**
     * Wraps one row in a new list for host callbacks. The list is empty when dataList is null or
     * empty; otherwise position must be a valid index, since it is not checked here.
     */
    public ArrayList<Object> getRowData(int position) {
        ArrayList<Object> arrayList = new ArrayList<Object>();
        if (this.dataList != null && this.dataList.size() > 0) {
            arrayList.add(this.dataList.get(position));
        }
        return arrayList;
    }

    public void applyColorDefaults() {
        CITCoreActivity.getSettingOrFetch(this.hostActivityRef, "cit_normal_text_color");
        CITCoreActivity.getSettingOrFetch(this.hostActivityRef, "cit_highlighted_text_color");
        CITCoreActivity.getSettingOrFetch(this.hostActivityRef, "cit_selected_text_color");
        CITCoreActivity.getSettingOrFetch(this.hostActivityRef, "cit_background_color");
        CITCoreActivity.getSettingOrFetch(this.hostActivityRef, "cit_selected_background_color");
        CITCoreActivity.getSettingOrFetch(this.hostActivityRef, "cit_border_color");
    }

    /**
     * Lets onBindViewHolder shift sticky first positions by one when the list opens with a header
     * marker. Reads index 0 without a size check, so dataList must not be empty when it is called.
     */
    public boolean hasHeaderType() {
        return this.dataList.get(0) instanceof String && com.applovin.exoplayer2.common.base.e_2.c(this.dataList, 0, "header_type");
    }

    /**
     * Wires the view named idName in this row so that each tap toggles that row independently,
     * leaving other rows' entries in the shared map untouched. Checked-change listeners are
     * removed first, so binding code that sets the checked state does not fire them; only the
     * click listener reacts.
     */
    public void setupMultiSelectListener(String idName, RecyclerView.ViewHolder viewHolder, int position, List list, Map<String, Boolean> map, String keyName, RecyclerView recyclerView, PickerOption pickerOption, ArrayList<Object> rowData) {
        if (!CITActivity.isNullOrBlank(idName)) {
            int identifier = this.hostActivity.getResources().getIdentifier(idName, "id", this.packageName);
            // Resolves through the holder's cache, which also attaches controls to the host on
            // first lookup.
            View view = ((ItemViewHolder)viewHolder).getCachedView(identifier);
            if (view instanceof HbCheckBox) {
                ((HbCheckBox)view).setOnCheckedChangeListener(null);
            } else if (view instanceof ToggleControl) {
                ((ToggleControl)view).setOnCheckedChangeListener(null);
            }
            view.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    // The position is taken from the clicked view at tap time rather than the
                    // bind-time one, because a recycled holder can now show a different row.
                    View itemView = recyclerView.findContainingItemView(view);
                    int adapterPosition = recyclerView.getChildAdapterPosition(itemView);
                    // -1 is RecyclerView.NO_POSITION, for example while the row is being removed;
                    // the tap is then ignored.
                    if (adapterPosition == -1) return;
                    CITListViewAdapter.this.listView.setSelectedRowItemPosition(adapterPosition);
                    if (view instanceof HbCheckBox) {
                        HbCheckBox hbCheckBox = (HbCheckBox)view;
                        hbCheckBox.setChecked(hbCheckBox.isChecked());
                        CITListViewAdapter.this.updateItemSelection(adapterPosition, hbCheckBox.isChecked());
                        // The map key is the row's keyName value or, without a key name, the
                        // position: a checked row {"id": 42} with keyName "id" adds "42", while
                        // position 5 with no key name adds "5". Unchecking removes the same key.
                        if (!CITActivity.isNullOrBlank(keyName)) {
                            if (hbCheckBox.isChecked()) {
                                map.put(String.valueOf(((LinkedHashMap)list.get(adapterPosition)).get(keyName)), Boolean.TRUE);
                            } else {
                                map.remove(String.valueOf(((LinkedHashMap)list.get(adapterPosition)).get(keyName)));
                            }
                        } else {
                            if (hbCheckBox.isChecked()) {
                                map.put(String.valueOf(adapterPosition), Boolean.TRUE);
                            } else {
                                map.remove(String.valueOf(adapterPosition));
                            }
                        }
                    } else if (view instanceof ToggleControl) {
                        ToggleControl toggleControl = (ToggleControl)view;
                        toggleControl.setChecked(toggleControl.isChecked());
                        CITListViewAdapter.this.updateItemSelection(adapterPosition, toggleControl.isChecked());
                        if (!CITActivity.isNullOrBlank(keyName)) {
                            if (toggleControl.isChecked()) {
                                map.put(String.valueOf(((LinkedHashMap)list.get(adapterPosition)).get(keyName)), Boolean.TRUE);
                            } else {
                                map.remove(String.valueOf(((LinkedHashMap)list.get(adapterPosition)).get(keyName)));
                            }
                        } else {
                            if (toggleControl.isChecked()) {
                                map.put(String.valueOf(adapterPosition), Boolean.TRUE);
                            } else {
                                map.remove(String.valueOf(adapterPosition));
                            }
                        }
                    }
                    CITListView cITListView = CITListViewAdapter.this.listView;
                    // After every tap the whole map is saved under the session key, so the stored
                    // string always reflects all checked rows.
                    String joinedKeys = AppUtils.joinKeys(map);
                    cITListView.coreFragment.saveSession(cITListView.getMultipleSelectionSessionKey(), joinedKeys);
                    // Reloads selectedValues so that later binds read the string just saved.
                    CITListViewAdapter.this.loadSelectedValues();
                    // pickerOption is set only when onBindViewHolder found the checkbox or radio
                    // option in the row's controls; the host then hears about the tap with the
                    // bind-time row data.
                    if (pickerOption != null) {
                        CITListViewAdapter.this.hostFragment.onViewReady(view.getId(), view, rowData);
                    }
                }
            });
        }
    }

    /**
     * Zero when no data has been set, so an adapter without data shows nothing instead of failing.
     */
    @Override
    public int getItemCount() {
        if (this.dataList != null) {
            return this.dataList.size();
        }
        return 0;
    }

    /**
     * Returns a negative code for built-in rows and the layout id for custom cells;
     * onCreateViewHolder turns the code back into a holder. String entries go through the
     * "header_type", "footer_type", "page_tye" and "empty_type" checks in that order; map rows are
     * then read by their "item/type" value, which must be a String since equalsIgnoreCase is
     * called on it.
     */
    @Override
    public int getItemViewType(int position) {
        if (position >= 0) {
            if (this.dataList.get(position) instanceof String) {
                if (com.applovin.exoplayer2.common.base.e_2.c(this.dataList, position, "header_type")) {
                    return -9002;
                }
                if (com.applovin.exoplayer2.common.base.e_2.c(this.dataList, position, "footer_type")) {
                    return -9003;
                }
                // The same marker maps to -9004 or -9005 depending on loadMoreInteractive, and
                // onCreateViewHolder turns these into the tappable or the bind-triggered load-more
                // holder.
                if (com.applovin.exoplayer2.common.base.e_2.c(this.dataList, position, "page_tye") && this.loadMoreInteractive) {
                    return -9004;
                }
                if (com.applovin.exoplayer2.common.base.e_2.c(this.dataList, position, "page_tye") && !this.loadMoreInteractive) {
                    return -9005;
                }
                if (com.applovin.exoplayer2.common.base.e_2.c(this.dataList, position, "empty_type")) {
                    return -9006;
                }
            }
            // A map row can also ask for the empty layout through "item/type", which
            // onCreateViewHolder answers with the shared emptyView.
            if (((String)((LinkedHashMap)this.dataList.get(position)).get("item/type")).equalsIgnoreCase("empty_type")) {
                return -9006;
            }
            if (((String)((LinkedHashMap)this.dataList.get(position)).get("item/type")).equalsIgnoreCase("section/item")) {
                return -9007;
            }
            // Custom cells use their layout resource id as the view type
            Integer cellId = (Integer)((LinkedHashMap)this.dataList.get(position)).get("cit_cell_id");
            // Only a present, non-zero id counts as a custom cell; because layout ids are
            // positive, onCreateViewHolder tells them apart from the negative codes by sign.
            if (cellId != null && cellId != 0) {
                // Views of custom cells are bound from this.itemSection, which onBindViewHolder
                // sets again through this method for the bound row. This also copies that
                // section's properties into hostFragment.activeSection each time a view type is
                // asked for.
                ControlRegistry section = this.itemSection = this.cellSectionsById.get(cellId);
                this.hostFragment.layoutResult.valuesByName.putAll(section.valuesByName);
                return cellId;
            }
            // Plain rows use cellLayoutName; negative positions also fall back to this type.
            return -9001;
        }
        return -9001;
    }

    /**
     * Attaches a click listener to the delete button view currently stored in the option's extra,
     * capturing this bind's position and row. Each rebind replaces the listener, so the captured
     * values match the row last bound into that view. Failures are printed rather than thrown so
     * that binding goes on.
     */
    public void setSwipeDeleteListener(PickerOption pickerOption, ArrayList<Object> rowData, int position) {
        try {
            View view = (View)pickerOption.extra;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View clickedView) {
                        // Marks the captured position as the selected row before the host is told,
                        // so host code can read it.
                        CITListViewAdapter.this.listView.setSelectedRowItemPosition(position);
                        // Points the shared option at the tapped button, since extra may by now
                        // refer to another row's view.
                        pickerOption.extra = clickedView;
                        PickerOption listOption = CITListViewAdapter.this.hostFragment.getControlByName(CITListViewAdapter.this.listView.getCommonMelmeNixDetails().controlType);
                        CITListViewAdapter.this.hostFragment.onViewReady(listOption.level, (View)listOption.extra, rowData);
                    }
                });
            }
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    /**
     * Views of any other type, and null, are ignored because both instanceof checks fail.
     */
    public void setCheckedState(View view, boolean checked) {
        if (view instanceof HbCheckBox) {
            ((HbCheckBox)view).setChecked(checked);
        } else if (view instanceof ToggleControl) {
            ((ToggleControl)view).setChecked(checked);
        }
    }

    /**
     * Writes "1" or "0" under selectedKey into the displayed row and into the list view's source
     * data at the row's stored index. Example: a flat list where adapter row 2 holds
     * "position/of/item" 1 updates originalDataList[1], listCollectionData[1] and dataList[2]. It
     * returns at once for -1 or a position past the end; the row must be a map holding the chosen
     * index key as an Integer.
     */
    public void updateItemSelection(int position, boolean selected) {
        int itemIndex;
        if (position == -1 || position >= this.dataList.size()) return;
        LinkedHashMap linkedHashMap = (LinkedHashMap)this.dataList.get(position);
        // Sectioned lists keep the source index under "position/of/item/data" because section
        // header rows shift adapter positions away from data positions.
        if (this.listView.sectionHeaderEnabled && !CITActivity.isNullOrBlank(this.listView.getSectionKey())) {
            itemIndex = (Integer)linkedHashMap.get("position/of/item/data");
        } else {
            itemIndex = (Integer)linkedHashMap.get("position/of/item");
        }
        // An index of -1 marks a row with no source entry, so only the displayed row below is
        // changed.
        if (itemIndex != -1) {
            // The original list is updated only for flat lists without a section key, and only
            // when the index is inside it.
            if (this.listView.getOriginalDataList() != null && this.listView.getOriginalDataList().size() > 0 && !this.listView.sectionHeaderEnabled && CITActivity.isNullOrBlank(this.listView.getSectionKey()) && itemIndex < this.listView.getOriginalDataList().size()) {
                ((LinkedHashMap)this.listView.getOriginalDataList().get(itemIndex)).put(this.selectedKey, selected ? "1" : "0");
            }
            ((LinkedHashMap)this.listView.getListCollectionData().get(itemIndex)).put(this.selectedKey, selected ? "1" : "0");
        }
        // The displayed row is always updated last, whatever happened to the source lists.
        linkedHashMap.put(this.selectedKey, selected ? "1" : "0");
    }

    /**
     * Wires the view named idName so that taps keep at most one row selected. Example: with rows 2
     * and then 5 tapped, the second tap writes "0" into row 2, clears the shared map, writes the
     * new state into row 5, stores only row 5's key, refreshes rows 2 and 5, saves the session and
     * sets lastSelectedPosition to 5.
     */
    public void setupSingleSelectListener(String idName, RecyclerView.ViewHolder viewHolder, int position, List list, Map<String, Boolean> map, String keyName, RecyclerView recyclerView, PickerOption pickerOption, ArrayList<Object> rowData) {
        if (!CITActivity.isNullOrBlank(idName)) {
            int identifier = this.hostActivity.getResources().getIdentifier(idName, "id", this.packageName);
            View view = ((ItemViewHolder)viewHolder).getCachedView(identifier);
            if (view instanceof HbCheckBox) {
                ((HbCheckBox)view).setOnCheckedChangeListener(null);
            } else if (view instanceof ToggleControl) {
                ((ToggleControl)view).setOnCheckedChangeListener(null);
            }
            view.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    View itemView = recyclerView.findContainingItemView(view);
                    // Clears the previous row's stored state before selectedPosition moves; with
                    // no previous row, -1 makes this a no-op.
                    CITListViewAdapter.this.updateItemSelection(CITListViewAdapter.this.selectedPosition, false);
                    // Only the first tap needs this; afterwards lastSelectedPosition is kept equal
                    // to selectedPosition at the end of each tap.
                    if (CITListViewAdapter.this.lastSelectedPosition == -1) {
                        CITListViewAdapter.this.lastSelectedPosition = CITListViewAdapter.this.selectedPosition;
                    }
                    CITListViewAdapter.this.selectedPosition = recyclerView.getChildAdapterPosition(itemView);
                    CITListViewAdapter.this.listView.setSelectedRowItemPosition(CITListViewAdapter.this.selectedPosition);
                    // Clearing the map first leaves only one entry once this tap is recorded.
                    map.clear();
                    // Also writes "0" into the previously selected row in dataList, covering the
                    // case where selectedPosition had changed elsewhere without updating it.
                    CITListViewAdapter.resetLastSelectedValue(CITListViewAdapter.this, false);
                    if (CITListViewAdapter.this.selectedPosition != -1) {
                        if (view instanceof HbCheckBox) {
                            HbCheckBox hbCheckBox = (HbCheckBox)view;
                            CITListViewAdapter.this.listView.setSelectionViewKeyNameToData(CITListViewAdapter.this.selectedKey);
                            boolean checked = hbCheckBox.isChecked();
                            CITListViewAdapter.this.updateItemSelection(CITListViewAdapter.this.selectedPosition, checked);
                            if (!CITActivity.isNullOrBlank(keyName)) {
                                map.put(String.valueOf(((LinkedHashMap)list.get(CITListViewAdapter.this.selectedPosition)).get(keyName)), Boolean.TRUE);
                            } else {
                                map.put(String.valueOf(CITListViewAdapter.this.selectedPosition), Boolean.TRUE);
                            }
                        } else if (view instanceof ToggleControl) {
                            ToggleControl toggleControl = (ToggleControl)view;
                            // Toggle rows update their row data only when selectedKey is set,
                            // while checkbox rows always do.
                            if (!CITActivity.isNullOrBlank(CITListViewAdapter.this.selectedKey)) {
                                boolean checked = toggleControl.isChecked();
                                CITListViewAdapter.this.updateItemSelection(CITListViewAdapter.this.selectedPosition, checked);
                            }
                            if (!CITActivity.isNullOrBlank(keyName)) {
                                map.put(String.valueOf(((LinkedHashMap)list.get(CITListViewAdapter.this.selectedPosition)).get(keyName)), Boolean.TRUE);
                            } else {
                                map.put(String.valueOf(CITListViewAdapter.this.selectedPosition), Boolean.TRUE);
                            }
                        }
                        // Tapping the selected row again writes its "1" back, since the steps
                        // above had reset it to "0", and refreshes it once; otherwise both the old
                        // and new rows are refreshed so the old one redraws unchecked.
                        if (CITListViewAdapter.this.lastSelectedPosition == CITListViewAdapter.this.selectedPosition) {
                            CITListViewAdapter.resetLastSelectedValue(CITListViewAdapter.this, true);
                            CITListViewAdapter.this.notifyItemChanged(CITListViewAdapter.this.selectedPosition);
                        } else {
                            CITListViewAdapter.this.notifyItemChanged(CITListViewAdapter.this.lastSelectedPosition);
                            CITListViewAdapter.this.notifyItemChanged(CITListViewAdapter.this.selectedPosition);
                        }
                        CITListView cITListView = CITListViewAdapter.this.listView;
                        String joinedKeys = AppUtils.joinKeys(map);
                        // The session string holds the single selected key, which the checkbox
                        // restore in onBindViewHolder compares against each row's valueKey value.
                        cITListView.coreFragment.saveSession(cITListView.getMultipleSelectionSessionKey(), joinedKeys);
                        CITListViewAdapter.this.lastSelectedPosition = CITListViewAdapter.this.selectedPosition;
                        if (pickerOption != null) {
                            CITListViewAdapter.this.hostFragment.onViewReady(view.getId(), view, rowData);
                        }
                    }
                    // Runs even when the tap had no valid position, so selectedValues always
                    // follows the saved session.
                    CITListViewAdapter.this.loadSelectedValues();
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Sticky-section layout params are set only when the list view has a section key;
        // otherwise views keep their inflated params.
        if (!CITActivity.isNullOrBlank(this.listView.getSectionKey())) {
            View holderView = viewHolder.itemView;
            LayoutManager.LayoutParams layoutParams = SectionParams.Factory.from(holderView.getLayoutParams());
            int firstPosition = 0;
            // firstPosition stays 0 when fixedHeader is off and for the header marker row itself.
            // Otherwise marker rows anchor to headerPosition and map rows to their
            // "position/of/section", each plus one when the list starts with a header marker: a
            // row with section position 4 under a leading header marker gets 5.
            if (this.listView.fixedHeader && (!(this.dataList.get(position) instanceof String) || !com.applovin.exoplayer2.common.base.e_2.c(this.dataList, position, "header_type"))) {
                if (this.dataList.get(position) instanceof String) {
                    firstPosition = this.headerPosition;
                    if (this.hasHeaderType()) {
                        firstPosition += 1;
                    }
                } else {
                    try {
                        LinkedHashMap linkedHashMap = (LinkedHashMap)this.dataList.get(position);
                        if (linkedHashMap.containsKey("position/of/section")) {
                            // Concatenating with "" lets the stored value be an Integer or a
                            // numeric String; a non-numeric value is printed and leaves
                            // firstPosition at 0.
                            int sectionPosition = Integer.parseInt("" + linkedHashMap.get("position/of/section"));
                            if (this.hasHeaderType()) {
                                sectionPosition += 1;
                            }
                            firstPosition = sectionPosition;
                        }
                    }
                    catch (NumberFormatException numberFormatException) {
                        numberFormatException.printStackTrace();
                    }
                }
            }
            // Only a negative headerPosition or section position can reach the throwing branch.
            if (firstPosition >= 0) {
                layoutParams.firstPosition = firstPosition;
                // The sticky layout manager reads isHeader to know which views are section
                // headers.
                if (viewHolder instanceof SectionViewHolder) {
                    layoutParams.isHeader = true;
                }
                holderView.setLayoutParams(layoutParams);
            } else {
                throw new LayoutManager.LayoutParams.InvalidFirstPositionException();
            }
        }
        // Item roots are cast to SwipeLayout here and in the ItemViewHolder constructor, so every
        // cell layout used by the item types must have a SwipeLayout root.
        if (viewHolder instanceof ItemViewHolder) {
            SwipeLayout swipeLayout = (SwipeLayout)viewHolder.itemView;
            // Striping runs only when alternateCellBgEnabled is false. Colors take precedence over
            // images, each pair is used only when both values differ from -1, and odd positions
            // take the odd value: position 3 gets the odd color, position 4 the even one.
            if (!this.listView.alternateCellBgEnabled) {
                if (this.listView.getmOddNumberTableCellBackgroundColor() != -1 && this.listView.getmEvenNumberTableCellBackgroundColor() != -1) {
                    if (position % 2 != 0) {
                        swipeLayout.setBackgroundColor(this.listView.getmOddNumberTableCellBackgroundColor());
                    } else {
                        swipeLayout.setBackgroundColor(this.listView.getmEvenNumberTableCellBackgroundColor());
                    }
                } else if (this.listView.getmOddNumberTableCellBackgroundImage() != -1 && this.listView.getmEvenNumberTableCellBackgroundImage() != -1) {
                    if (position % 2 != 0) {
                        swipeLayout.setBackgroundResource(this.listView.getmOddNumberTableCellBackgroundImage());
                    } else {
                        swipeLayout.setBackgroundResource(this.listView.getmEvenNumberTableCellBackgroundImage());
                    }
                }
            }
            // The swipe layout gets the host references on each bind.
            swipeLayout.hostActivity = this.hostActivityRef;
            swipeLayout.hostFragment = this.hostFragment;
            // Closing without animation makes sure a recycled holder never shows the previous row
            // still swiped open.
            swipeLayout.close(false, false);
            if (this.animationEnabled) {
                long duration = this.animationDuration;
                if (duration > 0L && this.animateOnBind) {
                    View animatedView = ((ItemViewHolder)viewHolder).rootView;
                    CITListView.AnimationType currentAnimation = this.animationType;
                    boolean animateToBack = this.listView.getAttrAnimateToBack();
                    boolean animateToRight = this.listView.getAttrAnimateToRight();
                    // Chooses the entry animation by the enum's ordinal; every variant animates
                    // the cell root from an offset state back to rest over animationDuration.
                    switch (currentAnimation.ordinal()) {
                        // Flips in around the Y axis while sliding in from one side: with
                        // animateToRight and a width of 400 it runs rotationY -90 to 0 and
                        // translationX 400 to 0; otherwise 90 and -400. A view not laid out yet
                        // has width 0, so only the flip shows.
                        case 0: {
                            int rotation = animateToRight ? -90 : 90;
                            int width = animatedView.getWidth();
                            int translation = !animateToRight ? -width : width;
                            ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(animatedView, "rotationY", new float[]{rotation, 0.0f});
                            ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(animatedView, "translationX", new float[]{translation, 0.0f});
                            rotationAnimator.setDuration(duration);
                            rotationAnimator.setInterpolator(new DecelerateInterpolator());
                            translationAnimator.setDuration(duration);
                            translationAnimator.setInterpolator(new DecelerateInterpolator());
                            AnimatorSet animatorSet = new AnimatorSet();
                            animatorSet.playTogether(rotationAnimator, translationAnimator);
                            animatorSet.start();
                            break;
                        }
                        // Fades from fully transparent to targetAlpha.
                        case 1: {
                            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(animatedView, "alpha", new float[]{0.0f, this.targetAlpha});
                            alphaAnimator.setDuration(duration);
                            alphaAnimator.start();
                            break;
                        }
                        // Rotates in around a corner: the pivot is the bottom-right corner when
                        // animateToRight and the top-left one otherwise. With rotationFactor 0.5
                        // and animateToRight the start angle is -45 degrees, while the view also
                        // slides back from one width to the right.
                        case 2: {
                            int pivotX = animateToRight ? animatedView.getWidth() : 0;
                            int pivotY = animateToRight ? animatedView.getHeight() : 0;
                            int rotation = (int)(this.rotationFactor * (animateToRight ? -90.0f : 90.0f));
                            int translation = animateToRight ? animatedView.getWidth() : -animatedView.getWidth();
                            animatedView.setPivotX(pivotX);
                            animatedView.setPivotY(pivotY);
                            ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(animatedView, "rotation", new float[]{rotation, 0.0f});
                            ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(animatedView, "translationX", new float[]{translation, 0.0f});
                            rotationAnimator.setDuration(duration);
                            rotationAnimator.setInterpolator(new DecelerateInterpolator());
                            translationAnimator.setDuration(duration);
                            translationAnimator.setInterpolator(new DecelerateInterpolator());
                            AnimatorSet animatorSet = new AnimatorSet();
                            animatorSet.playTogether(rotationAnimator, translationAnimator);
                            animatorSet.start();
                            break;
                        }
                        // Tilts in around the X axis through the view's centre; animateToBack
                        // picks -90 rather than 90 degrees as the start angle.
                        case 3: {
                            int rotation = animateToBack ? -90 : 90;
                            animatedView.setPivotY(animatedView.getHeight() / 2);
                            animatedView.setPivotX(animatedView.getWidth() / 2);
                            ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(animatedView, "rotationX", new float[]{rotation, 0.0f});
                            rotationAnimator.setDuration(duration);
                            rotationAnimator.setInterpolator(new DecelerateInterpolator());
                            rotationAnimator.start();
                            break;
                        }
                        // Spins half a turn around the Y axis through the centre, starting at -180
                        // degrees when animateToRight and 180 otherwise.
                        case 4: {
                            int rotation = animateToRight ? -180 : 180;
                            animatedView.setPivotY(animatedView.getHeight() / 2);
                            animatedView.setPivotX(animatedView.getWidth() / 2);
                            ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(animatedView, "rotationY", new float[]{rotation, 0.0f});
                            rotationAnimator.setDuration(duration);
                            rotationAnimator.setInterpolator(new DecelerateInterpolator());
                            rotationAnimator.start();
                            break;
                        }
                        // Grows from nothing to full size in both axes at once.
                        case 5: {
                            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(animatedView, "scaleX", new float[]{0.0f, 1.0f});
                            scaleXAnimator.setDuration(duration);
                            scaleXAnimator.setInterpolator(new DecelerateInterpolator());
                            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(animatedView, "scaleY", new float[]{0.0f, 1.0f});
                            scaleYAnimator.setDuration(duration);
                            scaleYAnimator.setInterpolator(new DecelerateInterpolator());
                            AnimatorSet animatorSet = new AnimatorSet();
                            animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
                            animatorSet.start();
                            break;
                        }
                        // Slides in horizontally from one view width away, from the right when
                        // animateToRight and from the left otherwise.
                        case 6: {
                            int width = animatedView.getWidth();
                            ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(animatedView, "translationX", new float[]{!animateToRight ? -width : width, 0.0f});
                            translationAnimator.setDuration(duration);
                            translationAnimator.setInterpolator(new DecelerateInterpolator());
                            translationAnimator.start();
                            break;
                        }
                        // Ordinals without a case bind with no animation.
                        default:
                            break;
                    }
                }
            }
            // Item rows must be maps. The bound position is written into the row map itself, so it
            // stays there after the bind.
            LinkedHashMap rowMap = (LinkedHashMap)this.dataList.get(position);
            rowMap.put("cit_cell_load_getview_position", position);
            ArrayList<Object> rowData = new ArrayList<Object>();
            rowData.add(rowMap);
            // getItemViewType sets itemSection from this row's own "cit_cell_id"; a cached holder
            // can be bound without the view type being asked for this row.
            getItemViewType(position);
            ControlRegistry section = this.itemSection;
            // A loaded section pushes the row into each of its controls that has a data key,
            // skipping containers. An unloaded section only resolves and registers views and then
            // hands the row to the item root further down.
            if (section.loaded) {
                Iterator<PickerOption> iterator = section.controlList.iterator();
                while (iterator.hasNext()) {
                    PickerOption option = iterator.next();
                    View controlView = ((ItemViewHolder)viewHolder).getCachedView(option.level);
                    if (ControlContract.class.isInstance(controlView)) {
                        ControlContract control = (ControlContract)controlView;
                        if (!ControlHelper.isContainerType(control) && !CITActivity.isNullOrBlank(control.getKeyNameToData())) {
                            control.handleControlData(rowMap, this.bindingInfo.controlType, true, "");
                        }
                    }
                    // PickerOption objects belong to the section and are shared by all rows. After
                    // each bind, option.extra and the registered control point to the views of the
                    // row bound last.
                    option.extra = controlView;
                    // Only the option titled "cit_btn_swipe_delete" gets delete handling. With a
                    // swipe key, a row whose value is not a String counts as false and has its
                    // right swipe disabled.
                    if (option.title.equals("cit_btn_swipe_delete") && this.swipeDeleteEnabled) {
                        if (!CITActivity.isNullOrBlank(this.swipeDeleteKey)) {
                            Object swipeValue = rowMap.get(this.swipeDeleteKey);
                            if (swipeValue instanceof String && AppUtils.isTruthy((String)swipeValue)) {
                                swipeLayout.setRightSwipeEnabled(true);
                                this.setSwipeDeleteListener(option, rowData, position);
                            } else {
                                swipeLayout.setRightSwipeEnabled(false);
                            }
                        } else {
                            // Without a swipe key the right swipe is not changed, so it keeps
                            // whatever state the recycled layout had.
                            this.setSwipeDeleteListener(option, rowData, position);
                        }
                    }
                    // Each option is registered on the fragment by title and also collected into
                    // the section's map, which is registered as a whole once the loop ends.
                    this.hostFragment.registerControl(option.title, option);
                    this.itemSection.controlsByName.put(option.title, option);
                }
            } else {
                for (PickerOption option : section.controlList) {
                    option.extra = ((ItemViewHolder)viewHolder).getCachedView(option.level);
                    if (option.title.equals("cit_btn_swipe_delete") && this.swipeDeleteEnabled) {
                        if (!CITActivity.isNullOrBlank(this.swipeDeleteKey)) {
                            Object swipeValue = rowMap.get(this.swipeDeleteKey);
                            if (swipeValue instanceof String && AppUtils.isTruthy((String)swipeValue)) {
                                swipeLayout.setRightSwipeEnabled(true);
                                this.setSwipeDeleteListener(option, rowData, position);
                            } else {
                                swipeLayout.setRightSwipeEnabled(false);
                            }
                        } else {
                            this.setSwipeDeleteListener(option, rowData, position);
                        }
                    }
                    this.hostFragment.registerControl(option.title, option);
                    this.itemSection.controlsByName.put(option.title, option);
                }
            }
            this.hostFragment.registerControls(this.itemSection.controlsByName);
            // An item root that is itself a control receives the whole row only when the section
            // is not loaded.
            if (!this.itemSection.loaded && ControlContract.class.isInstance(viewHolder.itemView)) {
                ControlContract itemControl = (ControlContract)viewHolder.itemView;
                itemControl.handleControlData(rowMap, itemControl.getCommonMelmeNixDetails().controlType, true, "");
            }
            // Restores the checkbox for this row in one of three ways: from the saved session when
            // valueKey and a session key exist, otherwise from selectedPosition, and not at all
            // when nothing was selected.
            String checkboxIdName = this.checkboxId;
            LinkedHashMap selectedItems = this.listView.selectedItemsMap;
            if (!CITActivity.isNullOrBlank(checkboxIdName)) {
                int identifier = this.hostActivity.getResources().getIdentifier(checkboxIdName, "id", this.packageName);
                View checkView = ((ItemViewHolder)viewHolder).getCachedView(identifier);
                // A row is selected when its valueKey value, as a string, equals the whole stored
                // string, not one of its comma-separated parts. The match then replaces the shared
                // map with that single key and saves it again.
                if (this.valueKey != null && this.listView.getMultipleSelectionSessionKey() != null && !this.listView.getMultipleSelectionSessionKey().isEmpty()) {
                    String sessionValue = this.hostFragment.getStorageManager().getStoredValue(this.listView.getMultipleSelectionSessionKey());
                    LinkedHashMap itemMap = (LinkedHashMap)this.dataList.get(position);
                    if (itemMap != null && itemMap.containsKey(this.valueKey) && itemMap.get(this.valueKey).toString().equals(sessionValue)) {
                        this.updateItemSelection(position, true);
                        this.setCheckedState(checkView, true);
                        this.selectedPosition = position;
                        selectedItems.clear();
                        if (this.valueKey != null && !CITActivity.isNullOrBlank(this.valueKey)) {
                            selectedItems.put(String.valueOf(((LinkedHashMap)this.dataList.get(this.selectedPosition)).get(this.valueKey)), Boolean.TRUE);
                        } else {
                            selectedItems.put(String.valueOf(this.selectedPosition), Boolean.TRUE);
                        }
                        CITListView cITListView = this.listView;
                        String joinedKeys = AppUtils.joinKeys(selectedItems);
                        cITListView.coreFragment.saveSession(cITListView.getMultipleSelectionSessionKey(), joinedKeys);
                    } else {
                        this.updateItemSelection(position, false);
                        this.setCheckedState(checkView, false);
                    }
                } else if (this.selectedPosition != -1 && position != this.selectedPosition) {
                    this.updateItemSelection(position, false);
                    this.setCheckedState(checkView, false);
                } else if (this.selectedPosition != -1) {
                    this.updateItemSelection(position, true);
                    this.setCheckedState(checkView, true);
                }
            }
            // Restores the radio control for this row. With no parsed selectedValues the row's own
            // selectedKey flag decides; otherwise membership of the row's valueKey value in
            // selectedValues decides first, with the row flag as fallback. Matching rows are added
            // to the shared map, but nothing in this branch removes entries from it.
            String radioIdName = this.radioId;
            Map selectedItemsMap = this.listView.selectedItemsMap;
            if (!CITActivity.isNullOrBlank(radioIdName)) {
                int identifier = this.hostActivity.getResources().getIdentifier(radioIdName, "id", this.packageName);
                View radioView = ((ItemViewHolder)viewHolder).getCachedView(identifier);
                if (this.selectedValues == null || this.selectedValues.size() <= 0) {
                    if (((LinkedHashMap)this.dataList.get(position)).containsKey(this.selectedKey) && AppUtils.isTruthy(((LinkedHashMap)this.dataList.get(position)).get(this.selectedKey).toString())) {
                        this.setCheckedState(radioView, true);
                        if (this.valueKey != null && !CITActivity.isNullOrBlank(this.valueKey)) {
                            selectedItemsMap.put(String.valueOf(((LinkedHashMap)this.dataList.get(position)).get(this.valueKey)), Boolean.TRUE);
                        } else {
                            selectedItemsMap.put(String.valueOf(position), Boolean.TRUE);
                        }
                        CITListView cITListView = this.listView;
                        String joinedKeys = AppUtils.joinKeys(selectedItemsMap);
                        cITListView.coreFragment.saveSession(cITListView.getMultipleSelectionSessionKey(), joinedKeys);
                    } else {
                        this.setCheckedState(radioView, false);
                        this.updateItemSelection(position, false);
                    }
                } else if (((LinkedHashMap)this.dataList.get(position)).containsKey(this.valueKey) && this.selectedValues.contains(((LinkedHashMap)this.dataList.get(position)).get(this.valueKey).toString())) {
                    this.setCheckedState(radioView, true);
                    this.updateItemSelection(position, true);
                    selectedItemsMap.put(String.valueOf(((LinkedHashMap)this.dataList.get(position)).get(this.valueKey)), Boolean.TRUE);
                } else if (((LinkedHashMap)this.dataList.get(position)).containsKey(this.selectedKey) && AppUtils.isTruthy(((LinkedHashMap)this.dataList.get(position)).get(this.selectedKey).toString())) {
                    this.setCheckedState(radioView, true);
                    if (this.valueKey != null && !CITActivity.isNullOrBlank(this.valueKey)) {
                        selectedItemsMap.put(String.valueOf(((LinkedHashMap)this.dataList.get(position)).get(this.valueKey)), Boolean.TRUE);
                    } else {
                        selectedItemsMap.put(String.valueOf(position), Boolean.TRUE);
                    }
                    CITListView cITListView = this.listView;
                    String joinedKeys = AppUtils.joinKeys(selectedItemsMap);
                    cITListView.coreFragment.saveSession(cITListView.getMultipleSelectionSessionKey(), joinedKeys);
                } else {
                    this.setCheckedState(radioView, false);
                    this.updateItemSelection(position, false);
                }
            }
            // Every item control gets loadScreen with the row, but the checkbox and radio options
            // are kept back from onControlReady. The last of them found becomes pickerOption,
            // which the click listeners use to notify the host on taps.
            boolean hasFocusAwareView = false;
            PickerOption pickerOption = null;
            for (int i = 0; i < this.itemSection.controlList.size(); i++) {
                PickerOption option = this.itemSection.controlList.get(i);
                // Relies on the extra set in the loops above, so each control of the section must
                // exist in this row's layout.
                View controlView = (View)option.extra;
                // Item rows pass the view's actual id, while header, footer and empty rows pass
                // the option's level.
                this.hostFragment.loadScreen(controlView.getId(), option.title, rowData);
                if (!option.title.equals(this.radioId) && !option.title.equals(this.checkboxId)) {
                    this.hostFragment.onControlReady(option);
                } else {
                    pickerOption = option;
                }
                // Invalidating and requesting layout makes the view redraw and remeasure with the
                // data just bound.
                controlView.invalidate();
                controlView.requestLayout();
                if (!hasFocusAwareView && option.extra instanceof FocusAwareView) {
                    hasFocusAwareView = true;
                }
            }
            if (hasFocusAwareView) {
                // FOCUS_AFTER_DESCENDANTS
                swipeLayout.setDescendantFocusability(262144);
            }
            // The checkbox id gets the single-choice handler and the radio id the toggling one.
            // Listeners are attached after all data is bound, so a tap sees the restored state;
            // any failure is logged and binding still completes.
            try {
                this.setupSingleSelectListener(this.checkboxId, viewHolder, position, this.dataList, this.listView.selectedItemsMap, this.valueKey, this.recyclerView, pickerOption, rowData);
                this.setupMultiSelectListener(this.radioId, viewHolder, position, this.dataList, this.listView.selectedItemsMap, this.valueKey, this.recyclerView, pickerOption, rowData);
            }
            catch (Exception exception) {
                Logger2.log(CITListView.class.toString(), TagBuilder.start("Exception Occurred ").append(exception.toString()).toString());
            }
        } else if (viewHolder instanceof SectionViewHolder) {
            // Section header rows must be maps; the position is recorded the same way as for item
            // rows.
            AbstractMap sectionMap = (LinkedHashMap)this.dataList.get(position);
            sectionMap.put("cit_cell_load_getview_position", position);
            // Without a custom section layout the holder's root must be a TextView, which shows
            // the row's "sectionKey" value.
            if (CITActivity.isNullOrBlank(this.sectionLayoutName)) {
                ((TextView)((SectionViewHolder)viewHolder).rootView).setText(String.valueOf(((LinkedHashMap)this.dataList.get(position)).get("sectionKey")));
            } else {
                // Views are found once per holder and cached by the option's level, and each
                // control is attached to the host the first time it is found.
                for (PickerOption option : this.sectionHeaderSection.controlList) {
                    SectionViewHolder sectionHolder = (SectionViewHolder)viewHolder;
                    int viewId = option.level;
                    if (sectionHolder.viewCache == null) {
                        sectionHolder.viewCache = new SparseArray<View>();
                    }
                    View controlView = sectionHolder.viewCache.get(viewId);
                    if (controlView == null) {
                        controlView = sectionHolder.rootView.findViewById(viewId);
                        if (ControlContract.class.isInstance(controlView)) {
                            ((ControlContract)controlView).attach(this.hostActivityRef, this.hostFragment);
                        }
                        sectionHolder.viewCache.put(viewId, controlView);
                    }
                    if (this.sectionHeaderSection.loaded && ControlContract.class.isInstance(controlView)) {
                        ControlContract control = (ControlContract)controlView;
                        if (!ControlHelper.isContainerType(control) && !CITActivity.isNullOrBlank(control.getKeyNameToData())) {
                            control.handleControlData(sectionMap, this.bindingInfo.controlType, true, "");
                        }
                    }
                    option.extra = controlView;
                    this.sectionHeaderSection.controlsByName.put(option.title, option);
                }
                this.hostFragment.registerControls(this.sectionHeaderSection.controlsByName);
                if (!this.sectionHeaderSection.loaded && ControlContract.class.isInstance(viewHolder.itemView)) {
                    ControlContract sectionControl = (ControlContract)viewHolder.itemView;
                    sectionControl.handleControlData(sectionMap, sectionControl.getCommonMelmeNixDetails().controlType, true, "");
                }
                ArrayList sectionData = new ArrayList();
                sectionData.add(sectionMap);
                for (int i = 0; i < this.sectionHeaderSection.controlList.size(); i++) {
                    PickerOption option = this.sectionHeaderSection.controlList.get(i);
                    this.hostFragment.loadScreen(((View)option.extra).getId(), option.title, sectionData);
                    this.hostFragment.onControlReady(option);
                }
            }
        } else if (viewHolder instanceof LoadMoreViewHolder) {
            // Binding the non-interactive load-more row asks the list for more data, so merely
            // scrolling it into view triggers loading.
            this.listView.notifyLoadRequested();
        } else if (viewHolder instanceof HeaderViewHolder) {
            // headerRowData may be a list of maps, whose first map gets the position, a single
            // map, which is wrapped in a new list, or anything else, which gives a null row list.
            Object headerData = this.headerRowData;
            ArrayList rowList;
            if (headerData instanceof ArrayList) {
                rowList = (ArrayList)headerData;
                if (rowList.size() > 0) {
                    ((LinkedHashMap)rowList.get(0)).put("cit_cell_load_getview_position", position);
                }
            } else if (headerData instanceof LinkedHashMap) {
                ((LinkedHashMap)headerData).put("cit_cell_load_getview_position", position);
                rowList = new ArrayList();
                rowList.add(this.headerRowData);
            } else {
                rowList = null;
            }
            for (PickerOption option : this.headerSection.controlList) {
                HeaderViewHolder headerHolder = (HeaderViewHolder)viewHolder;
                int viewId = option.level;
                if (headerHolder.viewCache == null) {
                    headerHolder.viewCache = new SparseArray<View>();
                }
                View controlView = headerHolder.viewCache.get(viewId);
                if (controlView == null) {
                    controlView = headerHolder.rootView.findViewById(viewId);
                    if (ControlContract.class.isInstance(controlView)) {
                        ((ControlContract)controlView).attach(this.hostActivityRef, this.hostFragment);
                    }
                    headerHolder.viewCache.put(viewId, controlView);
                }
                // Picker controls in headers have option.value cleared before binding.
                if (controlView instanceof PickerListView || controlView instanceof MultiSelectionPicker) {
                    option.value = "";
                }
                if (this.headerSection.loaded && ControlContract.class.isInstance(controlView)) {
                    ControlContract control = (ControlContract)controlView;
                    if (!ControlHelper.isContainerType(control) && !CITActivity.isNullOrBlank(control.getKeyNameToData())) {
                        control.handleControlData(rowList, this.bindingInfo.controlType, true, "");
                    }
                }
                option.extra = controlView;
                this.headerSection.controlsByName.put(option.title, option);
            }
            this.hostFragment.registerControls(this.headerSection.controlsByName);
            // An unloaded header section hands the row list to the header root when the root is
            // itself a control.
            if (!this.headerSection.loaded && ControlContract.class.isInstance(viewHolder.itemView)) {
                ControlContract headerControl = (ControlContract)viewHolder.itemView;
                headerControl.handleControlData(rowList, headerControl.getCommonMelmeNixDetails().controlType, true, "");
            }
            // A null row list becomes a list holding null, so loadScreen always receives a list; a
            // list of maps passes through unchanged.
            ArrayList wrappedList = new ArrayList();
            if (!(rowList instanceof ArrayList)) {
                wrappedList.add(rowList);
                rowList = wrappedList;
            }
            for (int i = 0; i < this.headerSection.controlList.size(); i++) {
                PickerOption option = this.headerSection.controlList.get(i);
                this.hostFragment.loadScreen(option.level, option.title, rowList);
                this.hostFragment.onControlReady(option);
            }
        } else if (viewHolder instanceof FooterViewHolder) {
            // Works like the header branch but reads footerRowData and footerSection.
            Object footerData = this.footerRowData;
            ArrayList rowList;
            if (footerData instanceof ArrayList) {
                rowList = (ArrayList)footerData;
                if (rowList.size() > 0) {
                    ((LinkedHashMap)rowList.get(0)).put("cit_cell_load_getview_position", position);
                }
            } else if (footerData instanceof LinkedHashMap) {
                ((LinkedHashMap)footerData).put("cit_cell_load_getview_position", position);
                rowList = new ArrayList();
                rowList.add(this.footerRowData);
            } else {
                rowList = null;
            }
            for (PickerOption option : this.footerSection.controlList) {
                FooterViewHolder footerHolder = (FooterViewHolder)viewHolder;
                int viewId = option.level;
                if (footerHolder.viewCache == null) {
                    footerHolder.viewCache = new SparseArray<View>();
                }
                View controlView = footerHolder.viewCache.get(viewId);
                if (controlView == null) {
                    controlView = footerHolder.rootView.findViewById(viewId);
                    if (ControlContract.class.isInstance(controlView)) {
                        ((ControlContract)controlView).attach(this.hostActivityRef, this.hostFragment);
                    }
                    footerHolder.viewCache.put(viewId, controlView);
                }
                // As in the header branch, picker controls in the footer have option.value cleared
                // before binding.
                if (controlView instanceof PickerListView || controlView instanceof MultiSelectionPicker) {
                    option.value = "";
                }
                if (this.footerSection.loaded && ControlContract.class.isInstance(controlView)) {
                    ControlContract control = (ControlContract)controlView;
                    if (!ControlHelper.isContainerType(control) && !CITActivity.isNullOrBlank(control.getKeyNameToData())) {
                        control.handleControlData(rowList, this.bindingInfo.controlType, true, "");
                    }
                }
                option.extra = controlView;
                this.footerSection.controlsByName.put(option.title, option);
            }
            this.hostFragment.registerControls(this.footerSection.controlsByName);
            if (!this.footerSection.loaded && ControlContract.class.isInstance(viewHolder.itemView)) {
                ControlContract footerControl = (ControlContract)viewHolder.itemView;
                footerControl.handleControlData(rowList, footerControl.getCommonMelmeNixDetails().controlType, true, "");
            }
            ArrayList wrappedList = new ArrayList();
            if (!(rowList instanceof ArrayList)) {
                wrappedList.add(rowList);
                rowList = wrappedList;
            }
            for (int i = 0; i < this.footerSection.controlList.size(); i++) {
                PickerOption option = this.footerSection.controlList.get(i);
                this.hostFragment.loadScreen(option.level, option.title, rowList);
                this.hostFragment.onControlReady(option);
            }
        } else if (viewHolder instanceof EmptyViewHolder) {
            // A marker string gets a new empty map, so empty-row controls still receive the
            // position; a map row is used directly.
            AbstractMap emptyMap = this.dataList.get(position) instanceof String ? new LinkedHashMap() : (LinkedHashMap)this.dataList.get(position);
            emptyMap.put("cit_cell_load_getview_position", position);
            for (PickerOption option : this.emptySection.controlList) {
                EmptyViewHolder emptyHolder = (EmptyViewHolder)viewHolder;
                int viewId = option.level;
                if (emptyHolder.viewCache == null) {
                    emptyHolder.viewCache = new SparseArray<View>();
                }
                View controlView = emptyHolder.viewCache.get(viewId);
                if (controlView == null) {
                    controlView = emptyHolder.rootView.findViewById(viewId);
                    if (ControlContract.class.isInstance(controlView)) {
                        ((ControlContract)controlView).attach(this.hostActivityRef, this.hostFragment);
                    }
                    emptyHolder.viewCache.put(viewId, controlView);
                }
                if (controlView instanceof PickerListView || controlView instanceof MultiSelectionPicker) {
                    option.value = "";
                }
                // Empty-row controls receive data only when their option has a key, and unlike
                // other rows they are called with false as the third argument.
                if (ControlContract.class.isInstance(controlView) && !CITActivity.isNullOrBlank(option.key)) {
                    ((ControlContract)controlView).handleControlData(emptyMap, this.bindingInfo.controlType, false, "");
                }
                option.extra = controlView;
                this.emptySection.controlsByName.put(option.title, option);
            }
            this.hostFragment.registerControls(this.emptySection.controlsByName);
            ArrayList emptyData = new ArrayList();
            emptyData.add(emptyMap);
            for (int i = 0; i < this.emptySection.controlList.size(); i++) {
                PickerOption option = this.emptySection.controlList.get(i);
                this.hostFragment.loadScreen(option.level, option.title, emptyData);
                this.hostFragment.onControlReady(option);
            }
        }
    }

    /**
     * A positive type is a layout id taken from a row's "cit_cell_id" and is inflated directly;
     * negative types map to the built-in layouts. Unknown negative types return null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType > 0) {
            View view = LayoutInflater.from(this.hostActivity).inflate(viewType, parent, false);
            // Each newly inflated item cell sets targetAlpha to its layout's alpha, which the fade
            // animation then ends at.
            this.targetAlpha = view.getAlpha();
            return new ItemViewHolder(view);
        }
        switch (viewType) {
            case -9007: {
                int layoutId;
                if (CITActivity.isNullOrBlank(this.sectionLayoutName)) {
                    layoutId = this.hostActivity.getResources().getIdentifier("view_section_header", "layout", this.packageName);
                } else {
                    layoutId = this.hostActivity.getResources().getIdentifier(this.sectionLayoutName, "layout", this.packageName);
                }
                View view = LayoutInflater.from(this.hostActivity).inflate(layoutId, parent, false);
                if (this.sectionBackgroundRes != -1 && this.sectionBackgroundRes != 0) {
                    view.setBackgroundResource(this.sectionBackgroundRes);
                }
                return new SectionViewHolder(view);
            }
            case -9006: {
                // Returns a holder around the same emptyView each time, so setEmptyView must have
                // been called before any empty row is bound.
                return new EmptyViewHolder(this.emptyView);
            }
            case -9005: {
                int layoutId = this.hostActivity.getResources().getIdentifier("view_loadmore_non_interactive", "layout", this.packageName);
                View view = LayoutInflater.from(this.hostActivity).inflate(layoutId, parent, false);
                view.setBackgroundColor(this.loadMoreBackgroundColor);
                return new LoadMoreViewHolder(view);
            }
            case -9004: {
                int layoutId = this.hostActivity.getResources().getIdentifier("view_loadmore_interactive", "layout", this.packageName);
                View view = LayoutInflater.from(this.hostActivity).inflate(layoutId, parent, false);
                view.setBackgroundColor(this.loadMoreBackgroundColor);
                return new LoadMoreInteractiveViewHolder(view);
            }
            case -9003: {
                // The footer layout name is lowercased before lookup, unlike the other layout
                // names.
                int layoutId = this.hostActivity.getResources().getIdentifier(this.footerLayoutName.toLowerCase(), "layout", this.packageName);
                // Inflating with a null parent ignores the layout params of the footer's root.
                View view = LayoutInflater.from(this.hostActivity).inflate(layoutId, null, false);
                return new FooterViewHolder(view);
            }
            case -9002: {
                int layoutId = this.hostActivity.getResources().getIdentifier(this.headerLayoutName, "layout", this.packageName);
                View view = LayoutInflater.from(this.hostActivity).inflate(layoutId, parent, false);
                return new HeaderViewHolder(view);
            }
            case -9001: {
                // Without a cell layout name no holder is created for plain rows.
                if (this.cellLayoutName == null) {
                    return null;
                }
                int layoutId = this.hostActivity.getResources().getIdentifier(this.cellLayoutName, "layout", this.packageName);
                View view = LayoutInflater.from(this.hostActivity).inflate(layoutId, parent, false);
                this.targetAlpha = view.getAlpha();
                return new ItemViewHolder(view);
            }
        }
        return null;
    }

    /**
     * Must be called before the first empty-type row is created, since onCreateViewHolder reads
     * this field at that time.
     */
    public void setEmptyView(View view) {
        this.emptyView = view;
    }

    /**
     * Holders for the empty, footer, header and section rows keep the root view and a cache that
     * the bind branches create on first use and fill by option level.
     */
    public final class EmptyViewHolder
    extends RecyclerView.ViewHolder {
        public View rootView;
        public SparseArray<View> viewCache;

        public EmptyViewHolder(View view) {
            super(view);
            this.rootView = view;
        }
    }

    public final class FooterViewHolder
    extends RecyclerView.ViewHolder {
        public View rootView;
        public SparseArray<View> viewCache;

        public FooterViewHolder(View view) {
            super(view);
            this.rootView = view;
        }
    }

    public final class HeaderViewHolder
    extends RecyclerView.ViewHolder {
        public View rootView;
        public SparseArray<View> viewCache;

        public HeaderViewHolder(View view) {
            super(view);
            this.rootView = view;
        }
    }

    /**
     * Item cell holder. Its root must be a SwipeLayout, because the constructor adds reset and
     * swipe listeners to it.
     */
    public final class ItemViewHolder
    extends RecyclerView.ViewHolder
    implements View.OnClickListener,
    View.OnLongClickListener {
        public View rootView;
        public SparseArray<View> viewCache;

        public ItemViewHolder(View view) {
            super(view);
            this.rootView = view;
            SwipeLayout swipeLayout = (SwipeLayout)view;
            // Taps are wired to the swipe layout's surface view, and only when a click listener
            // already exists when the holder is created.
            if (CITListViewAdapter.this.itemClickListener != null) {
                swipeLayout.getSurfaceView().setOnClickListener(this);
            }
            if (swipeLayout.resetListeners == null) {
                swipeLayout.resetListeners = new ArrayList();
            }
            // A reset closes the row without animation.
            swipeLayout.resetListeners.add(new SwipeLayout.ResetListener(){

                @Override
                public final void onReset(SwipeLayout swipeLayout) {
                    swipeLayout.close(false, false);
                }
            });
            // Keeps openSwipeLayout pointing at the one open row. onStartOpen closes the other row
            // as soon as a new drag begins, and onOpen records the new row once it is fully open.
            SwipeLayout.SwipeListener swipeListener = new SwipeLayout.SwipeListener(){

                @Override
                public final void onStartClose() {
                }

                @Override
                public final void onOpen(SwipeLayout swipeLayout) {
                    // Only one row stays swiped open at a time
                    if (CITListViewAdapter.this.openSwipeLayout != null && CITListViewAdapter.this.openSwipeLayout != swipeLayout) {
                        CITListViewAdapter.this.openSwipeLayout.close(true, true);
                        CITListViewAdapter.this.openSwipeLayout = null;
                    }
                    CITListViewAdapter.this.openSwipeLayout = swipeLayout;
                }

                @Override
                public final void onStartOpen(SwipeLayout swipeLayout) {
                    if (CITListViewAdapter.this.openSwipeLayout != null && CITListViewAdapter.this.openSwipeLayout != swipeLayout) {
                        CITListViewAdapter.this.openSwipeLayout.close(true, true);
                        CITListViewAdapter.this.openSwipeLayout = null;
                    }
                }

                @Override
                public final void onClose() {
                }

                @Override
                public final void onUpdate() {
                }

                @Override
                public final void onHandRelease() {
                }
            };
            swipeLayout.swipeListeners.add(swipeListener);
            CITListViewAdapter.this.listView.getCommonMelmeNixDetails();
        }

        /**
         * Returns the view with the given id in this row, looking it up once and attaching
         * controls to the host on that first lookup. A missing id caches null, and SparseArray
         * returns null for it again, so the lookup is simply retried on each call.
         */
        public final View getCachedView(int viewId) {
            if (this.viewCache == null) {
                this.viewCache = new SparseArray<View>();
            }
            View view = this.viewCache.get(viewId);
            if (view == null) {
                view = this.rootView.findViewById(viewId);
                if (ControlContract.class.isInstance(view)) {
                    ((ControlContract)view).attach(CITListViewAdapter.this.hostActivityRef, CITListViewAdapter.this.hostFragment);
                }
                this.viewCache.put(viewId, view);
            }
            return view;
        }

        /**
         * Reports the adapter position when it is known. While it is -1, for example during
         * pending adapter updates, it falls back to the layout position of the holder that
         * contains the tapped view.
         */
        @Override
        public void onClick(View view) {
            if (this.getAdapterPosition() > -1) {
                CITListViewAdapter.this.itemClickListener.onItemClick(this.getAdapterPosition());
            } else {
                CITListViewAdapter.this.itemClickListener.onItemClick(CITListViewAdapter.this.recyclerView.findContainingViewHolder(view).getLayoutPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            CITListViewAdapter.this.getClass();
            this.getAdapterPosition();
            throw null;
        }
    }

    /**
     * The tappable load-more row: it asks the list for more data only on a tap, whereas
     * LoadMoreViewHolder asks when it is bound.
     */
    public final class LoadMoreInteractiveViewHolder
    extends RecyclerView.ViewHolder {
        public LoadMoreInteractiveViewHolder(View view) {
            super(view);
            view.setClickable(true);
            view.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View clickedView) {
                    CITListViewAdapter.this.listView.notifyLoadRequested();
                }
            });
            return;
        }
    }

    /**
     * Holder for the non-interactive load-more row; it holds no state, and the request for more
     * data is made in onBindViewHolder.
     */
    public final class LoadMoreViewHolder
    extends RecyclerView.ViewHolder {
        public LoadMoreViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holder for section header rows. onBindViewHolder flags these as headers in the sticky layout
     * params and fills viewCache on first use.
     */
    public final class SectionViewHolder
    extends RecyclerView.ViewHolder {
        public View rootView;
        public SparseArray<View> viewCache;

        public SectionViewHolder(View view) {
            super(view);
            this.rootView = view;
        }
    }

}

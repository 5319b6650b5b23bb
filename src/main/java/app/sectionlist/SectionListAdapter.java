/*
 * Runs a RecyclerView over `items`, a list that mixes String marker rows (header, footer,
 * load-more, empty) with LinkedHashMap data rows, and lays it out as sections with sticky headers.
 * getItemViewType turns each row into a negative sentinel type or into the row's positive
 * "cit_cell_id" layout id, and it also switches itemConfig to that layout's controls.
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder fills the holder's
 * controls from the row and registers them with the fragment. Selection state is spread over
 * listControl.selectionMap, the row maps, selectedItems and a stored session value, which setItems
 * and binding read back and write. Section headers expand and collapse by copying children from
 * allItems into items, or by removing them, and then notifying the adapter.
 */
package app.sectionlist;

import app.controls.CommonControlDetails;
import app.controls.ControlContract;
import app.controls.ControlRegistry;
import app.controls.HbCheckBox;
import app.controls.PickerOption;
import app.controls.ToggleControl;
import app.screen2.ControlHelper;
import app.screen2.ResourceHelper;
import app.callback.ClickCallback;
import logging.Logger2;
import app.picker.MultiSelectionPicker;
import app.media.AppUtils;
import focus.FocusAwareView;

import com.renmetra.lib.uicontrols.PickerListView;
import com.renmetra.lib.uicontrols.SectionListView;

public final class SectionListAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> implements com.teldavo.widgets.citlistview.b_2.c_2 {
    /**
     * Control layout of the footer row. On each footer bind its controlList is walked, and
     * controlsByName is refilled with the views found in that holder.
     */
    public ControlRegistry footerConfig;
    /**
     * Header row data, either an ArrayList whose first element is a LinkedHashMap or a single
     * LinkedHashMap. Any other value binds the header controls with null rows.
     */
    public java.lang.Object headerData;
    public java.lang.Object footerData;
    /**
     * Row that is currently swiped open. The swipe listener in ItemViewHolder closes it when a
     * different row starts to open, so at most one row stays open through those callbacks.
     */
    public com.teldavo.widgets.citlistview.SwipeLayout openSwipeLayout;
    /**
     * Row key whose string value, checked by AppUtils.isTruthy, enables or disables the delete
     * swipe on that row. When it is blank, no per-row check is made.
     */
    public java.lang.String swipeVisibilityKey;
    public ControlRegistry emptyConfig;
    /**
     * Key under which setItemSelected writes a Boolean selection flag, both into the visible row
     * map and into the listControl's collection entry for that row.
     */
    public java.lang.String selectionStateKey;
    /**
     * Key values of checked rows for multiple selection. setItems clears it or replaces it with
     * the split session value, and binding checks each row's selectionKeyName value against it.
     */
    public java.util.AbstractList selectedItems;
    /**
     * Raw string that setItems last read from storage under the list's multiple-selection session
     * key.
     */
    public java.lang.String selectionSessionValue;
    /**
     * Complete row list from which toggleExpand copies a section's children, starting at the
     * header's "section/first/item" index.
     */
    public java.util.List allItems;
    /**
     * Name of the view inside a section header that toggles expansion. When null, a tap anywhere
     * on the header toggles instead, and findCellView skips the "isExpand" binding.
     */
    public java.lang.String expandSectionId;
    /**
     * Allows several sections to be open at once when true. Every SectionHeaderViewHolder
     * constructor reloads it from the list control.
     */
    public boolean expandMultiple;
    public com.teldavo.screennavigation.CITCoreActivity activity;
    public java.lang.String fallbackLayoutName;
    /**
     * Rows shown now, in adapter order. Adapter positions index straight into this list, and
     * toggleExpand inserts and removes rows in place, so positions shift after each expand or
     * collapse.
     */
    public java.util.List items;
    /**
     * Picks the type for "page_tye" rows: true gives the tappable load-more row (-9004), false
     * gives the row that loads on bind (-9005).
     */
    public boolean loadMoreInteractive;
    public java.lang.String headerLayoutName;
    public androidx.recyclerview.widget.RecyclerView recyclerView;
    public java.lang.String selectionKeyName;
    public java.lang.String selectButtonName;
    public java.lang.String checkButtonName;
    public int backgroundColor;
    public java.lang.String sectionLayoutName;
    public java.lang.String packageName;
    public int headerBackground;
    /**
     * Section start position given to String marker rows in onBindViewHolder when the list has
     * fixedHeader set.
     */
    public int sectionOffset;
    public com.teldavo.screennavigation.CITCoreActivity coreActivity;
    /**
     * Controls of the item layout being bound. getItemViewType replaces it with the cellConfigs
     * entry for the row's "cit_cell_id", so it follows whichever row was typed last.
     */
    public ControlRegistry itemConfig;
    public ControlRegistry sectionConfig;
    public CommonControlDetails controlDetails;
    public ClickCallback itemClickListener;
    public com.teldavo.screennavigation.CITCoreFragment fragment;
    public ControlRegistry headerConfig;
    public java.lang.String footerLayoutName;
    public boolean swipeDeleteEnabled = false;
    public android.view.View emptyView = null;
    /**
     * Adapter position of the single-selected row, or -1 while there is none. While it is set,
     * binding unchecks every other row and checks this one.
     */
    public int selectedPosition = -1;
    /**
     * Only emptiness is checked here. When it is empty, getItemViewType returns -9001 for every
     * data row, so all data rows use fallbackLayoutName.
     */
    public java.util.LinkedHashMap<java.lang.String, java.lang.Object> cellLayouts = new java.util.LinkedHashMap<>();
    /**
     * Position of the open section header in single-expand mode, or -1 when none is open.
     */
    public int expandedSectionPosition = -1;
    /**
     * Maps a positive layout id, the value a row carries under "cit_cell_id", to that layout's
     * ControlRegistry. getItemViewType reads it.
     */
    public java.util.LinkedHashMap<java.lang.Integer, ControlRegistry> cellConfigs;
    public SectionListView listControl;
    /**
     * Number of child rows inserted below expandedSectionPosition. toggleExpand uses it to remove
     * them and to shift the tapped header's position when the tapped header lies below them.
     */
    public int expandedChildCount;

    /**
     * Only the list control, cellConfigs and the expand counter are set here. The other fields
     * that binding reads (items, activity, fragment, the configs and layout names) are assigned on
     * the instance afterwards.
     */
    public SectionListAdapter(SectionListView sectionListView) {
        new java.util.LinkedHashMap<>();
        new java.util.LinkedHashMap<>();
        this.cellConfigs = new java.util.LinkedHashMap<>();
        this.listControl = sectionListView;
        this.expandedChildCount = 0;
    }

    @Override
    public final java.lang.String a(int i) {
        // Labels a position: "Header", "Footer" or "Page Type" for those marker strings, compared
        // without case. Any other row is cast to a map, and its "section/data" value is returned
        // as text, so a null value gives "null".
        return this.items.get(i) instanceof String && "header_type".equalsIgnoreCase(this.items.get(i).toString()) ? "Header" : this.items.get(i) instanceof String && "footer_type".equalsIgnoreCase(this.items.get(i).toString()) ? "Footer" : this.items.get(i) instanceof String && "page_tye".equalsIgnoreCase(this.items.get(i).toString()) ? "Page Type" : String.valueOf(((java.util.LinkedHashMap) this.items.get(i)).get("section/data"));
    }

    /**
     * A tap on a row: reports the row's data to the screen under the list's own control id.
     * Positions outside the list are ignored.
     */
    public final void selectItem(int position) {
        if (position < 0 || this.items == null || position >= this.items.size() || this.fragment == null) {
            return;
        }
        // Looks up the list's own entry in the fragment by the list's controlType. If the fragment
        // has no such entry, the tap is dropped.
        PickerOption listOption = this.fragment.getControlByName(this.listControl.getCommonMelmeNixDetails().controlType);
        if (listOption != null) {
            // The row goes out as a one-element list from getItemsAt, with the entry's level and
            // view.
            this.fragment.onViewReady(listOption.level, (android.view.View) listOption.extra, getItemsAt(position));
        }
    }

    /**
     * Returns a one-element list holding the row at i, or an empty list when items is null or
     * empty. i is not range-checked here; selectItem checks it before calling.
     */
    public final java.util.ArrayList<java.lang.Object> getItemsAt(int i) {
        java.util.ArrayList<java.lang.Object> arrayList = new java.util.ArrayList<>();
        java.util.List list = this.items;
        if (list != null && list.size() > 0) {
            arrayList.add(this.items.get(i));
        }
        return arrayList;
    }

    public final boolean hasHeaderRow() {
        // Reads index 0, so items must be non-empty. Only a String first row that passes the
        // "header_type" check counts as a header row.
        return this.items.get(0) instanceof String && com.applovin.exoplayer2.common.base.e_2.c(this.items, 0, "header_type");
    }

    /**
     * Sets the checked state on the two checkable control types. Any other view, including null
     * from a failed lookup, is left unchanged.
     */
    public final void setCheckedState(android.view.View view, boolean z) {
        if (view instanceof HbCheckBox) {
            ((HbCheckBox) view).setChecked(z);
        } else if (view instanceof ToggleControl) {
            ((ToggleControl) view).setChecked(z);
        }
    }

    public final void setItems(java.util.ArrayList arrayList) {
        // Replaces the row list by reference, without copying it. The selection list is then
        // reset: it is cleared if it exists and created empty if not.
        this.items = arrayList;
        java.util.List list = this.selectedItems;
        if (list == null) {
            this.selectedItems = new java.util.ArrayList();
        } else {
            list.clear();
        }
        // Restores multiple selection from storage only when a key name exists and the list has a
        // non-empty session key. A blank stored value keeps the list empty.
        if (this.selectionKeyName != null && this.listControl.getMultipleSelectionSessionKey() != null && !this.listControl.getMultipleSelectionSessionKey().isEmpty()) {
            String sessionValue = this.fragment.getStorageManager().getStoredValue(this.listControl.getMultipleSelectionSessionKey());
            this.selectionSessionValue = sessionValue;
            if (!com.teldavo.navigation.CITActivity.isNullOrBlank(sessionValue)) {
                // Splits on commas and trims the whitespace around them, so " a , b,c" gives ["
                // a", "b", "c"]; only the inner spacing is removed. The LinkedList is a growable
                // copy of the fixed-size Arrays.asList view.
                this.selectedItems = new java.util.LinkedList(java.util.Arrays.asList(this.selectionSessionValue.split("\\s*,\\s*")));
            }
        }
    }

    public final void setItemSelected(int i, boolean z) {
        // The row must be a map carrying "position/of/item", which indexes the listControl's
        // collection data. Writing both copies keeps the source data and the displayed row in
        // step.
        java.util.LinkedHashMap linkedHashMap = (java.util.LinkedHashMap) this.items.get(i);
        ((java.util.LinkedHashMap) this.listControl.getListCollectionData().get((java.lang.Integer) linkedHashMap.get("position/of/item"))).put(this.selectionStateKey, Boolean.valueOf(z));
        linkedHashMap.put(this.selectionStateKey, Boolean.valueOf(z));
    }

    @Override
    public final int getItemCount() {
        // Reports zero rows until setItems or the owner assigns items.
        java.util.List list = this.items;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public final void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int i) {
        // Sticky-header layout params are set only when the list has a non-blank section key.
        // Otherwise the holder's view keeps the layout params it has.
        if (!com.teldavo.navigation.CITActivity.isNullOrBlank(this.listControl.getSectionKey())) {
            android.view.View view = holder.itemView;
            com.teldavo.widgets.citlistview.stickyheader.LayoutManager.LayoutParams layoutParams = com.teldavo.widgets.citlistview.stickyheader.SectionParams.Factory.from(view.getLayoutParams());
            // First adapter position of the section this row belongs to
            int firstPosition;
            // Without fixedHeader, every row, and also the header marker row, gets first position
            // 0. With fixedHeader, String rows use sectionOffset and data rows use their
            // "position/of/section". Both are moved down by one when row 0 is the header marker.
            // Example: a data row with "position/of/section" 4 and a header row present gets 5.
            if (!this.listControl.fixedHeader || (this.items.get(i) instanceof String && com.applovin.exoplayer2.common.base.e_2.c(this.items, i, "header_type"))) {
                firstPosition = 0;
            } else if (this.items.get(i) instanceof String) {
                firstPosition = this.sectionOffset;
                if (hasHeaderRow()) {
                    firstPosition++;
                }
            } else {
                firstPosition = ((Integer) ((java.util.LinkedHashMap) this.items.get(i)).get("position/of/section")).intValue();
                if (hasHeaderRow()) {
                    firstPosition++;
                }
            }
            // A negative result, such as "position/of/section" -1 with no header row, throws
            // InvalidFirstPositionException instead of binding.
            if (firstPosition >= 0) {
                layoutParams.firstPosition = firstPosition;
                // Only section header holders are flagged isHeader. The params object was
                // converted from the view's current params, so other holders keep their previous
                // flag.
                if (holder instanceof SectionHeaderViewHolder) {
                    layoutParams.isHeader = true;
                }
                view.setLayoutParams(layoutParams);
            } else {
                throw new com.teldavo.widgets.citlistview.stickyheader.LayoutManager.LayoutParams.InvalidFirstPositionException();
            }
        }
        if (holder instanceof ItemViewHolder) {
            final com.teldavo.widgets.citlistview.SwipeLayout swipeLayout = (com.teldavo.widgets.citlistview.SwipeLayout) holder.itemView;
            // Alternating backgrounds apply only while alternateCellBg is false. A color pair wins
            // over an image pair, and a pair is used only when both of its values differ from -1.
            // Example: position 3 takes the odd color, position 4 the even one.
            if (!this.listControl.alternateCellBg) {
                if (this.listControl.getmOddNumberTableCellBackgroundColor() != -1 && this.listControl.getmEvenNumberTableCellBackgroundColor() != -1) {
                    if (i % 2 != 0) {
                        swipeLayout.setBackgroundColor(this.listControl.getmOddNumberTableCellBackgroundColor());
                    } else {
                        swipeLayout.setBackgroundColor(this.listControl.getmEvenNumberTableCellBackgroundColor());
                    }
                } else if (this.listControl.getmOddNumberTableCellBackgroundImage() != -1 && this.listControl.getmEvenNumberTableCellBackgroundImage() != -1) {
                    if (i % 2 != 0) {
                        swipeLayout.setBackgroundResource(this.listControl.getmOddNumberTableCellBackgroundImage());
                    } else {
                        swipeLayout.setBackgroundResource(this.listControl.getmEvenNumberTableCellBackgroundImage());
                    }
                }
            }
            // The host references go to the SwipeLayout, and the row is closed without animation,
            // so a reused view does not come back showing the previous row swiped open.
            swipeLayout.hostActivity = this.coreActivity;
            swipeLayout.hostFragment = this.fragment;
            swipeLayout.close(false, false);
            java.util.LinkedHashMap itemData = (java.util.LinkedHashMap) this.items.get(i);
            // Stores the bound adapter position in the row map, where any control reading the row
            // can see it.
            itemData.put("cit_cell_load_getview_position", i);
            // The holder's position takes the row's index within its section when the row supplies
            // one. Otherwise it keeps the value from its previous bind.
            if (itemData.containsKey("item/pos/in/section")) {
                ((ItemViewHolder) holder).position = ((java.lang.Integer) itemData.get("item/pos/in/section")).intValue();
            }
            // Wraps the row map in a one-element list. This is the shape passed to
            // bindEventHandler, loadScreen and the select and check click listeners below.
            java.util.ArrayList<java.lang.Object> rowData = new java.util.ArrayList<>();
            rowData.add(itemData);
            // getItemViewType sets itemConfig from this row's own "cit_cell_id"; a cached holder
            // can be bound without the view type being asked for this row.
            getItemViewType(i);
            // The two loops differ in one way. A loaded config pushes row data into each
            // non-container control that has a data key, while an unloaded one leaves that to the
            // root view after the loop.
            if (this.itemConfig.loaded) {
                for (PickerOption option : this.itemConfig.controlList) {
                    android.view.View cellView = ((ItemViewHolder) holder).findCellView(option.level);
                    // Views of this type get id getItemCount() + i, so each bound position gives a
                    // different id. Example: with 20 rows, position 3 gets id 23.
                    if (cellView instanceof androidx.viewpager.widget.b_2) {
                        cellView.setId(getItemCount() + i);
                    }
                    if (ControlContract.class.isInstance(cellView)) {
                        ControlContract control = (ControlContract) cellView;
                        if (!ControlHelper.isContainerType(control) && !com.teldavo.navigation.CITActivity.isNullOrBlank(control.getKeyNameToData())) {
                            control.handleControlData(itemData, this.controlDetails.controlType, true, "");
                        }
                    }
                    // option.extra now points at this row's view. The option objects come from the
                    // shared cellConfigs entry, so they refer to the most recently bound row of
                    // that layout.
                    option.extra = cellView;
                    if (option.title.equals("cit_btn_swipe_delete") && this.swipeDeleteEnabled) {
                        // With a visibility key, right swipe is enabled only for rows whose value
                        // passes AppUtils.isTruthy. Without a key, the handler is bound and
                        // the swipe state is left as it was.
                        if (!com.teldavo.navigation.CITActivity.isNullOrBlank(this.swipeVisibilityKey)) {
                            java.lang.Object visibility = itemData.get(this.swipeVisibilityKey);
                            if (visibility instanceof String && AppUtils.isTruthy((String) visibility)) {
                                swipeLayout.setRightSwipeEnabled(true);
                                try {
                                    // Failures while binding the delete handler are printed and
                                    // skipped, so the rest of the row still binds.
                                    this.fragment.bindEventHandler(option, rowData);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                swipeLayout.setRightSwipeEnabled(false);
                            }
                        } else {
                            try {
                                this.fragment.bindEventHandler(option, rowData);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Registers each control with the fragment by title and mirrors it into
                    // controlsByName. Rows of the same layout reuse the titles, so later binds
                    // overwrite earlier entries.
                    this.fragment.registerControl(option.title, option);
                    this.itemConfig.controlsByName.put(option.title, option);
                }
            } else {
                for (PickerOption option : this.itemConfig.controlList) {
                    android.view.View cellView = ((ItemViewHolder) holder).findCellView(option.level);
                    if (cellView instanceof androidx.viewpager.widget.b_2) {
                        cellView.setId(getItemCount() + i);
                    }
                    option.extra = cellView;
                    if (option.title.equals("cit_btn_swipe_delete") && this.swipeDeleteEnabled) {
                        if (!com.teldavo.navigation.CITActivity.isNullOrBlank(this.swipeVisibilityKey)) {
                            java.lang.Object visibility = itemData.get(this.swipeVisibilityKey);
                            if (visibility instanceof String && AppUtils.isTruthy((String) visibility)) {
                                swipeLayout.setRightSwipeEnabled(true);
                                try {
                                    this.fragment.bindEventHandler(option, rowData);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                swipeLayout.setRightSwipeEnabled(false);
                            }
                        } else {
                            try {
                                this.fragment.bindEventHandler(option, rowData);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    this.fragment.registerControl(option.title, option);
                    this.itemConfig.controlsByName.put(option.title, option);
                }
            }
            this.fragment.registerControls(this.itemConfig.controlsByName);
            // With an unloaded config, the whole row goes to the root view if it is a control,
            // under the root's own controlType.
            if (!this.itemConfig.loaded && ControlContract.class.isInstance(holder.itemView)) {
                ControlContract itemControl = (ControlContract) holder.itemView;
                itemControl.handleControlData(itemData, itemControl.getCommonMelmeNixDetails().controlType, true, "");
            }
            // Single selection
            java.lang.String selectButton = this.selectButtonName;
            java.util.LinkedHashMap selectionMap = this.listControl.selectionMap;
            // Single selection, found by resource name in packageName. If another row is selected,
            // this row is cleared; if this row is selected, it is set. If none is selected yet, a
            // row whose key value equals the stored session value becomes selected, selectionMap
            // is rebuilt with only its key, and the joined keys are saved. Example: session "42"
            // and row value "42" make selectedPosition i and selectionMap {"42": true}.
            if (!com.teldavo.navigation.CITActivity.isNullOrBlank(selectButton)) {
                int identifier = this.activity.getResources().getIdentifier(selectButton, "id", this.packageName);
                android.view.View selectView = ((ItemViewHolder) holder).findCellView(identifier);
                int selected = this.selectedPosition;
                if (selected != -1 && i != selected) {
                    setItemSelected(i, false);
                    setCheckedState(selectView, false);
                } else if (selected != -1 && i == selected) {
                    setItemSelected(i, true);
                    setCheckedState(selectView, true);
                } else if (selected == -1 && this.selectionKeyName != null && this.listControl.getMultipleSelectionSessionKey() != null && !this.listControl.getMultipleSelectionSessionKey().isEmpty()) {
                    java.lang.String sessionValue = this.fragment.getStorageManager().getStoredValue(this.listControl.getMultipleSelectionSessionKey());
                    if (((java.util.LinkedHashMap) this.items.get(i)).get(this.selectionKeyName).toString().equals(sessionValue)) {
                        setItemSelected(i, true);
                        setCheckedState(selectView, true);
                        this.selectedPosition = i;
                        selectionMap.clear();
                        java.lang.String keyName = this.selectionKeyName;
                        // This branch is reached only with a non-null key name, so the position
                        // fallback is used only when that name is blank.
                        if (keyName != null && !com.teldavo.navigation.CITActivity.isNullOrBlank(keyName)) {
                            selectionMap.put(java.lang.String.valueOf(((java.util.LinkedHashMap) this.items.get(this.selectedPosition)).get(this.selectionKeyName)), Boolean.TRUE);
                        } else {
                            selectionMap.put(java.lang.String.valueOf(this.selectedPosition), Boolean.TRUE);
                        }
                        SectionListView sectionListView = this.listControl;
                        sectionListView.coreFragment.saveSession(sectionListView.getMultipleSelectionSessionKey(), AppUtils.joinKeys(selectionMap));
                    }
                }
            }
            // Multiple selection
            java.lang.String checkButton = this.checkButtonName;
            java.util.Map checkedMap = this.listControl.selectionMap;
            // Multiple selection. When selectedItems has entries, a row is checked if its key
            // value's text is in that list. Otherwise a row is checked if its own
            // selectionStateKey value is truthy, and the session is re-saved. In both cases
            // selectionMap gains the row's key, or its position when the key name is blank.
            if (!com.teldavo.navigation.CITActivity.isNullOrBlank(checkButton)) {
                int identifier = this.activity.getResources().getIdentifier(checkButton, "id", this.packageName);
                android.view.View checkView = ((ItemViewHolder) holder).findCellView(identifier);
                java.util.List list = this.selectedItems;
                if (list != null && list.size() > 0) {
                    // Only the checked state is set here. Rows not found in selectedItems keep
                    // whatever state their reused views already show.
                    if (this.selectedItems.contains(((java.util.LinkedHashMap) this.items.get(i)).get(this.selectionKeyName).toString())) {
                        setCheckedState(checkView, true);
                        setItemSelected(i, true);
                        checkedMap.put(java.lang.String.valueOf(((java.util.LinkedHashMap) this.items.get(i)).get(this.selectionKeyName)), Boolean.TRUE);
                    }
                } else if (((java.util.LinkedHashMap) this.items.get(i)).containsKey(this.selectionStateKey) && AppUtils.isTruthy(((java.util.LinkedHashMap) this.items.get(i)).get(this.selectionStateKey).toString())) {
                    setCheckedState(checkView, true);
                    java.lang.String keyName = this.selectionKeyName;
                    if (keyName != null && !com.teldavo.navigation.CITActivity.isNullOrBlank(keyName)) {
                        checkedMap.put(java.lang.String.valueOf(((java.util.LinkedHashMap) this.items.get(i)).get(this.selectionKeyName)), Boolean.TRUE);
                    } else {
                        checkedMap.put(java.lang.String.valueOf(i), Boolean.TRUE);
                    }
                    SectionListView sectionListView = this.listControl;
                    sectionListView.coreFragment.saveSession(sectionListView.getMultipleSelectionSessionKey(), AppUtils.joinKeys(checkedMap));
                }
            }
            // A second pass over the item controls. Each one gets loadScreen with its view id and
            // the row data. All except the check and select button controls get onControlReady;
            // the last of those two is kept as selectOption for the click listeners. This relies
            // on option.extra being set in the loops above.
            boolean hasFocusAwareView = false;
            PickerOption selectOption = null;
            for (int index = 0; index < this.itemConfig.controlList.size(); index++) {
                PickerOption pickerOption = this.itemConfig.controlList.get(index);
                android.view.View controlView = (android.view.View) pickerOption.extra;
                this.fragment.loadScreen(controlView.getId(), pickerOption.title, rowData);
                if (!pickerOption.title.equals(this.checkButtonName) && !pickerOption.title.equals(this.selectButtonName)) {
                    this.fragment.onControlReady(pickerOption);
                } else {
                    selectOption = pickerOption;
                }
                controlView.invalidate();
                controlView.requestLayout();
                if (!hasFocusAwareView && (pickerOption.extra instanceof FocusAwareView)) {
                    hasFocusAwareView = true;
                }
            }
            if (hasFocusAwareView) {
                // ViewGroup.FOCUS_AFTER_DESCENDANTS
                swipeLayout.setDescendantFocusability(262144);
            }
            // Sets the click listeners for the select and check views. Each listener gets the
            // recycler view, this adapter, selectOption, the key name, the row data, the rows and
            // the selection map. Any exception here, such as a name with no matching view, is
            // logged instead of thrown.
            try {
                java.lang.String selectName = this.selectButtonName;
                java.util.List itemList = this.items;
                java.util.LinkedHashMap selectMap = this.listControl.selectionMap;
                java.lang.String selectKeyName = this.selectionKeyName;
                androidx.recyclerview.widget.RecyclerView selectRecyclerView = this.recyclerView;
                if (!com.teldavo.navigation.CITActivity.isNullOrBlank(selectName)) {
                    ((ItemViewHolder) holder).findCellView(this.activity.getResources().getIdentifier(selectName, "id", this.packageName)).setOnClickListener(new SelectButtonClickListener(selectRecyclerView, this, selectOption, selectKeyName, rowData, itemList, selectMap));
                }
                java.lang.String checkName = this.checkButtonName;
                java.util.List checkItemList = this.items;
                java.util.LinkedHashMap checkMap = this.listControl.selectionMap;
                java.lang.String checkKeyName = this.selectionKeyName;
                androidx.recyclerview.widget.RecyclerView checkRecyclerView = this.recyclerView;
                if (!com.teldavo.navigation.CITActivity.isNullOrBlank(checkName)) {
                    ((ItemViewHolder) holder).findCellView(this.activity.getResources().getIdentifier(checkName, "id", this.packageName)).setOnClickListener(new CheckButtonClickListener(checkRecyclerView, this, selectOption, checkKeyName, rowData, checkItemList, checkMap));
                }
            } catch (Exception e) {
                Logger2.log(SectionListView.class.toString(), "Exception Occurred " + e.toString());
            }
        } else if (holder instanceof SectionHeaderViewHolder) {
            java.util.LinkedHashMap sectionData = (java.util.LinkedHashMap) this.items.get(i);
            // Merges a "custom_header_data" map into the section row itself. Matching keys are
            // overwritten, and the change persists in items across later binds.
            if (sectionData != null && sectionData.containsKey("custom_header_data")) {
                java.lang.Object customData = sectionData.get("custom_header_data");
                if (customData != null && (customData instanceof java.util.LinkedHashMap)) {
                    sectionData.putAll((java.util.LinkedHashMap) customData);
                }
            }
            sectionData.put("cit_cell_load_getview_position", i);
            // Without a custom section layout, the holder's headerView, which is the inflated
            // root, is cast to TextView and shows the row's "sectionKey" value.
            if (com.teldavo.navigation.CITActivity.isNullOrBlank(this.sectionLayoutName)) {
                ((android.widget.TextView) ((SectionHeaderViewHolder) holder).headerView).setText(java.lang.String.valueOf(((java.util.LinkedHashMap) this.items.get(i)).get("sectionKey")));
            } else {
                for (PickerOption option : this.sectionConfig.controlList) {
                    android.view.View cellView = ((SectionHeaderViewHolder) holder).findCellView(option.level);
                    // A loaded config pushes the section map into each non-container control that
                    // has a data key. With an unloaded config, the map goes to the root view after
                    // the loop.
                    if (this.sectionConfig.loaded && ControlContract.class.isInstance(cellView)) {
                        ControlContract control = (ControlContract) cellView;
                        if (!ControlHelper.isContainerType(control) && !com.teldavo.navigation.CITActivity.isNullOrBlank(control.getKeyNameToData())) {
                            control.handleControlData(sectionData, this.controlDetails.controlType, true, "");
                        }
                    }
                    option.extra = cellView;
                    this.sectionConfig.controlsByName.put(option.title, option);
                }
                this.fragment.registerControls(this.sectionConfig.controlsByName);
                if (!this.sectionConfig.loaded && ControlContract.class.isInstance(holder.itemView)) {
                    ControlContract headerControl = (ControlContract) holder.itemView;
                    headerControl.handleControlData(sectionData, headerControl.getCommonMelmeNixDetails().controlType, true, "");
                }
                java.util.ArrayList sectionRows = new java.util.ArrayList<>();
                sectionRows.add(sectionData);
                // Each section control gets loadScreen with its found view's id and a one-element
                // list of the section map, then onControlReady.
                for (int index = 0; index < this.sectionConfig.controlList.size(); index++) {
                    PickerOption pickerOption = this.sectionConfig.controlList.get(index);
                    this.fragment.loadScreen(((android.view.View) pickerOption.extra).getId(), pickerOption.title, sectionRows);
                    this.fragment.onControlReady(pickerOption);
                }
            }
        } else if (holder instanceof NonInteractiveLoadMoreViewHolder) {
            // This row has no tap handler, so binding it is what asks the list for the next page.
            this.listControl.loadNextPageIfNeeded();
        } else if (holder instanceof HeaderViewHolder) {
            java.lang.Object headerObject = this.headerData;
            java.util.ArrayList headerRows;
            // Normalizes headerData into a list of rows and stamps the bound position into the
            // first map.
            if (headerObject instanceof java.util.ArrayList) {
                headerRows = (java.util.ArrayList) headerObject;
                ((java.util.LinkedHashMap) headerRows.get(0)).put("cit_cell_load_getview_position", i);
            } else if (headerObject instanceof java.util.LinkedHashMap) {
                ((java.util.LinkedHashMap) headerObject).put("cit_cell_load_getview_position", i);
                headerRows = new java.util.ArrayList<>();
                headerRows.add(this.headerData);
            } else {
                headerRows = null;
            }
            for (PickerOption option : this.headerConfig.controlList) {
                android.view.View cellView = ((HeaderViewHolder) holder).findCellView(option.level);
                // Picker-type controls in the header have their option name cleared before data is
                // pushed.
                if (cellView instanceof PickerListView || cellView instanceof MultiSelectionPicker) {
                    option.name = "";
                }
                if (this.headerConfig.loaded && ControlContract.class.isInstance(cellView)) {
                    ControlContract control = (ControlContract) cellView;
                    if (!ControlHelper.isContainerType(control) && !com.teldavo.navigation.CITActivity.isNullOrBlank(control.getKeyNameToData())) {
                        control.handleControlData(headerRows, this.controlDetails.controlType, true, "");
                    }
                }
                option.extra = cellView;
                this.headerConfig.controlsByName.put(option.title, option);
            }
            this.fragment.registerControls(this.headerConfig.controlsByName);
            if (!this.headerConfig.loaded && ControlContract.class.isInstance(holder.itemView)) {
                ControlContract headerControl = (ControlContract) holder.itemView;
                headerControl.handleControlData(headerRows, headerControl.getCommonMelmeNixDetails().controlType, true, "");
            }
            // loadScreen receives the row list wrapped one level further, and the option's level
            // as the id. Item rows use the found view's id instead.
            java.util.ArrayList<java.lang.Object> wrappedRows = new java.util.ArrayList<>();
            wrappedRows.add(headerRows);
            for (int index = 0; index < this.headerConfig.controlList.size(); index++) {
                PickerOption pickerOption = this.headerConfig.controlList.get(index);
                this.fragment.loadScreen(pickerOption.level, pickerOption.title, wrappedRows);
                this.fragment.onControlReady(pickerOption);
            }
        } else if (holder instanceof FooterViewHolder) {
            java.lang.Object footerObject = this.footerData;
            java.util.ArrayList footerRows;
            // Same handling as the header branch, using footerData and footerConfig.
            if (footerObject instanceof java.util.ArrayList) {
                footerRows = (java.util.ArrayList) footerObject;
                ((java.util.LinkedHashMap) footerRows.get(0)).put("cit_cell_load_getview_position", i);
            } else if (footerObject instanceof java.util.LinkedHashMap) {
                ((java.util.LinkedHashMap) footerObject).put("cit_cell_load_getview_position", i);
                footerRows = new java.util.ArrayList<>();
                footerRows.add(this.footerData);
            } else {
                footerRows = null;
            }
            for (PickerOption option : this.footerConfig.controlList) {
                android.view.View cellView = ((FooterViewHolder) holder).findCellView(option.level);
                // Picker-type controls in the footer also have their option name cleared.
                if (cellView instanceof PickerListView || cellView instanceof MultiSelectionPicker) {
                    option.name = "";
                }
                if (this.footerConfig.loaded && ControlContract.class.isInstance(cellView)) {
                    ControlContract control = (ControlContract) cellView;
                    if (!ControlHelper.isContainerType(control) && !com.teldavo.navigation.CITActivity.isNullOrBlank(control.getKeyNameToData())) {
                        control.handleControlData(footerRows, this.controlDetails.controlType, true, "");
                    }
                }
                option.extra = cellView;
                this.footerConfig.controlsByName.put(option.title, option);
            }
            this.fragment.registerControls(this.footerConfig.controlsByName);
            if (!this.footerConfig.loaded && ControlContract.class.isInstance(holder.itemView)) {
                ControlContract footerControl = (ControlContract) holder.itemView;
                footerControl.handleControlData(footerRows, footerControl.getCommonMelmeNixDetails().controlType, true, "");
            }
            // As in the header branch, the footer rows are wrapped one level further before
            // loadScreen.
            java.util.ArrayList<java.lang.Object> wrappedRows = new java.util.ArrayList<>();
            wrappedRows.add(footerRows);
            for (int index = 0; index < this.footerConfig.controlList.size(); index++) {
                PickerOption pickerOption = this.footerConfig.controlList.get(index);
                this.fragment.loadScreen(pickerOption.level, pickerOption.title, wrappedRows);
                this.fragment.onControlReady(pickerOption);
            }
        } else if (holder instanceof EmptyViewHolder) {
            java.util.AbstractMap emptyData;
            // An "empty_type" marker string binds with a new empty map, and a map row binds its
            // own data; either way the position is stamped in.
            if (this.items.get(i) instanceof String) {
                emptyData = new java.util.LinkedHashMap<>();
            } else {
                emptyData = (java.util.LinkedHashMap) this.items.get(i);
            }
            emptyData.put("cit_cell_load_getview_position", i);
            for (PickerOption option : this.emptyConfig.controlList) {
                android.view.View cellView = ((EmptyViewHolder) holder).findCellView(option.level);
                if (cellView instanceof PickerListView || cellView instanceof MultiSelectionPicker) {
                    option.name = "";
                }
                // A control receives data only when its option has a non-blank key. It is passed
                // false as the third argument, unlike the other row kinds.
                if (ControlContract.class.isInstance(cellView) && !com.teldavo.navigation.CITActivity.isNullOrBlank(option.key)) {
                    ((ControlContract) cellView).handleControlData(emptyData, this.controlDetails.controlType, false, "");
                }
                option.extra = cellView;
                this.emptyConfig.controlsByName.put(option.title, option);
            }
            this.fragment.registerControls(this.emptyConfig.controlsByName);
            java.util.ArrayList emptyRows = new java.util.ArrayList<>();
            emptyRows.add(emptyData);
            for (int index = 0; index < this.emptyConfig.controlList.size(); index++) {
                PickerOption pickerOption = this.emptyConfig.controlList.get(index);
                this.fragment.loadScreen(pickerOption.level, pickerOption.title, emptyRows);
                this.fragment.onControlReady(pickerOption);
            }
        }
    }

    /**
     * The given view is used directly by every EmptyViewHolder created later. No inflation happens
     * for the empty row.
     */
    public void setEmptyView(android.view.View view) {
        this.emptyView = view;
    }

    @Override
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup viewGroup, int i) {
        android.view.View view;
        // Positive view types are cell layout ids
        if (i > 0) {
            android.view.View inflate = android.view.LayoutInflater.from(this.activity).inflate(i, viewGroup, false);
            inflate.getAlpha();
            return new ItemViewHolder(inflate);
        } else if (i == -9004) {
            view = android.view.LayoutInflater.from(this.activity).inflate(this.activity.getResources().getIdentifier("view_loadmore_interactive", "layout", this.packageName), viewGroup, false);
            view.setBackgroundColor(this.backgroundColor);
            return new LoadMoreViewHolder(view);
        } else if (i == -9005) {
            view = android.view.LayoutInflater.from(this.activity).inflate(this.activity.getResources().getIdentifier("view_loadmore_non_interactive", "layout", this.packageName), viewGroup, false);
            view.setBackgroundColor(this.backgroundColor);
            return new NonInteractiveLoadMoreViewHolder(view);
        } else if (i == -9001) {
            // The fallback row returns null when no fallback layout name is set.
            if (this.fallbackLayoutName == null) {
                return null;
            }
            android.view.View inflate2 = android.view.LayoutInflater.from(this.activity).inflate(this.activity.getResources().getIdentifier(this.fallbackLayoutName, "layout", this.packageName), viewGroup, false);
            inflate2.getAlpha();
            return new ItemViewHolder(inflate2);
        } else if (i == -9007) {
            // Uses sectionLayoutName when it is set, otherwise the layout named
            // "view_section_header".
            int layoutId = !com.teldavo.navigation.CITActivity.isNullOrBlank(this.sectionLayoutName) ? this.activity.getResources().getIdentifier(this.sectionLayoutName, "layout", this.packageName) : this.activity.getResources().getIdentifier("view_section_header", "layout", this.packageName);
            view = android.view.LayoutInflater.from(this.activity).inflate(layoutId, viewGroup, false);
            int background = this.headerBackground;
            // The header background resource is applied only when it is neither -1 nor 0.
            if (background != -1 && background != 0) {
                view.setBackgroundResource(background);
            }
            return new SectionHeaderViewHolder(view);
        } else if (i == -9006) {
            return new EmptyViewHolder(this.emptyView);
        } else {
            if (i == -9003) {
                java.lang.String str = this.footerLayoutName;
                // The footer layout name is lowercased before lookup; the header name at -9002 is
                // used as given.
                view = android.view.LayoutInflater.from(this.activity).inflate(this.activity.getResources().getIdentifier(str.toLowerCase(), "layout", this.packageName), viewGroup, false);
                return new FooterViewHolder(view);
            } else if (i != -9002) {
                return null;
            } else {
                view = android.view.LayoutInflater.from(this.activity).inflate(this.activity.getResources().getIdentifier(this.headerLayoutName, "layout", this.packageName), viewGroup, false);
                return new HeaderViewHolder(view);
            }
        }
    }

    @Override
    public final int getItemViewType(int i) {
        // Negative positions, such as RecyclerView's NO_POSITION, skip the checks and return the
        // fallback type -9001.
        if (i >= 0) {
            // String rows are tested in this order: "header_type" -9002, "footer_type" -9003,
            // "page_tye" -9004 or -9005 depending on loadMoreInteractive, and "empty_type" -9006.
            if (this.items.get(i) instanceof String) {
                if (com.applovin.exoplayer2.common.base.e_2.c(this.items, i, "header_type")) {
                    return -9002;
                }
                if (com.applovin.exoplayer2.common.base.e_2.c(this.items, i, "footer_type")) {
                    return -9003;
                }
                if (com.applovin.exoplayer2.common.base.e_2.c(this.items, i, "page_tye") && this.loadMoreInteractive) {
                    return -9004;
                }
                if (com.applovin.exoplayer2.common.base.e_2.c(this.items, i, "page_tye") && !this.loadMoreInteractive) {
                    return -9005;
                }
                if (com.applovin.exoplayer2.common.base.e_2.c(this.items, i, "empty_type")) {
                    return -9006;
                }
            }
            // Map rows whose "item/type" is "empty_type" or "section/item" (compared without case)
            // become the empty row or the section header.
            if (((java.util.LinkedHashMap) this.items.get(i)).containsKey("item/type")) {
                if (((java.lang.String) ((java.util.LinkedHashMap) this.items.get(i)).get("item/type")).equalsIgnoreCase("empty_type")) {
                    return -9006;
                }
                if (((java.lang.String) ((java.util.LinkedHashMap) this.items.get(i)).get("item/type")).equalsIgnoreCase("section/item")) {
                    return -9007;
                }
            }
            if (this.cellLayouts.isEmpty()) {
                return -9001;
            }
            // A non-zero "cit_cell_id" becomes the view type and switches itemConfig as a side
            // effect. Example: "cit_cell_id" 2131 returns 2131 and sets itemConfig to
            // cellConfigs.get(2131). Zero falls through to -9001.
            int intValue = ((java.lang.Integer) ((java.util.LinkedHashMap) this.items.get(i)).get("cit_cell_id")).intValue();
            if (intValue != 0) {
                this.itemConfig = (ControlRegistry) this.cellConfigs.get(java.lang.Integer.valueOf(intValue));
                return intValue;
            }
        }
        return -9001;
    }

    /**
     * Carries no behavior of its own; onBindViewHolder triggers the page load when this row is
     * bound.
     */
    public final class NonInteractiveLoadMoreViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        public NonInteractiveLoadMoreViewHolder(android.view.View view) {
            super(view);
        }
    }

    public final class LoadMoreViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        public LoadMoreViewHolder(android.view.View view) {
            super(view);
            // Tapping the row asks the list control for the next page. Binding this holder does
            // nothing.
            view.setClickable(true);
            view.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    SectionListAdapter.this.listControl.loadNextPageIfNeeded();
                }
            });
        }
    }

    public final class EmptyViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        public android.util.SparseArray<android.view.View> cachedViews;
        public android.view.View itemView;

        public EmptyViewHolder(android.view.View view) {
            super(view);
            this.itemView = view;
        }

        /**
         * Finds a view by id once and caches it per holder. On first lookup a control is attached
         * to the adapter's activity and fragment. A null result reads back as absent, so a missing
         * id is searched again on each call.
         */
        final android.view.View findCellView(int i) {
            if (this.cachedViews == null) {
                this.cachedViews = new android.util.SparseArray<>();
            }
            android.view.View view = (android.view.View) this.cachedViews.get(i);
            if (view == null) {
                view = this.itemView.findViewById(i);
                if (ControlContract.class.isInstance(view)) {
                    ControlContract controlContract = (ControlContract) view;
                    SectionListAdapter sectionListAdapter = SectionListAdapter.this;
                    controlContract.attach(sectionListAdapter.coreActivity, sectionListAdapter.fragment);
                }
                this.cachedViews.put(i, view);
            }
            return view;
        }
    }

    public final class FooterViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        public android.util.SparseArray<android.view.View> cachedViews;
        public android.view.View itemView;

        public FooterViewHolder(android.view.View view) {
            super(view);
            this.itemView = view;
        }

        /**
         * Same cached lookup and attach as EmptyViewHolder.findCellView, within the footer view.
         */
        final android.view.View findCellView(int i) {
            if (this.cachedViews == null) {
                this.cachedViews = new android.util.SparseArray<>();
            }
            android.view.View view = (android.view.View) this.cachedViews.get(i);
            if (view == null) {
                view = this.itemView.findViewById(i);
                if (ControlContract.class.isInstance(view)) {
                    ControlContract controlContract = (ControlContract) view;
                    SectionListAdapter sectionListAdapter = SectionListAdapter.this;
                    controlContract.attach(sectionListAdapter.coreActivity, sectionListAdapter.fragment);
                }
                this.cachedViews.put(i, view);
            }
            return view;
        }
    }

    public final class HeaderViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        public android.util.SparseArray<android.view.View> cachedViews;
        public android.view.View itemView;

        public HeaderViewHolder(android.view.View view) {
            super(view);
            this.itemView = view;
        }

        /**
         * Same cached lookup and attach as EmptyViewHolder.findCellView, within the header view.
         */
        final android.view.View findCellView(int i) {
            if (this.cachedViews == null) {
                this.cachedViews = new android.util.SparseArray<>();
            }
            android.view.View view = (android.view.View) this.cachedViews.get(i);
            if (view == null) {
                view = this.itemView.findViewById(i);
                if (ControlContract.class.isInstance(view)) {
                    ControlContract controlContract = (ControlContract) view;
                    SectionListAdapter sectionListAdapter = SectionListAdapter.this;
                    controlContract.attach(sectionListAdapter.coreActivity, sectionListAdapter.fragment);
                }
                this.cachedViews.put(i, view);
            }
            return view;
        }
    }

    public final class SectionHeaderViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        public android.util.SparseArray<android.view.View> cachedViews;
        public android.view.View expandButton;
        public android.view.View headerView;

        public SectionHeaderViewHolder(android.view.View view) {
            super(view);
            // Each header creation reloads the adapter-wide expandMultiple flag from the list
            // control.
            SectionListAdapter.this.expandMultiple = SectionListAdapter.this.listControl.getAttrIsMultipleExpandable();
            if (SectionListAdapter.this.expandSectionId != null) {
                // The expand control is found by the name in expandSectionId. When that name is
                // set, this view must exist, because its listener is set below without a null
                // check.
                this.expandButton = view.findViewById(ResourceHelper.getViewId(SectionListAdapter.this.activity, SectionListAdapter.this.expandSectionId));
            }
            this.headerView = view;
            view.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    // Without a dedicated expand control the whole header toggles
                    if (getAdapter().expandSectionId == null) {
                        SectionHeaderViewHolder.this.toggleExpand();
                    }
                }
            });
            if (SectionListAdapter.this.expandSectionId != null) {
                this.expandButton.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                        // Re-applies the checkbox's current checked state before toggling the
                        // section.
                        if (view instanceof HbCheckBox) {
                            HbCheckBox checkBox = (HbCheckBox) view;
                            checkBox.setChecked(checkBox.isChecked());
                        }
                        SectionHeaderViewHolder.this.toggleExpand();
                    }
                });
            }
        }

        public final void toggleExpand() {
            // The header map at this position carries "isExpand", "child/count" and
            // "section/first/item". "isExpand" is read through its string form, so a Boolean or a
            // String both work with AppUtils.isTruthy.
            int adapterPosition = getAdapterPosition();
            java.util.HashMap hashMap = (java.util.HashMap) SectionListAdapter.this.items.get(adapterPosition);
            boolean expanded = AppUtils.isTruthy(hashMap.get("isExpand").toString());
            int childCount = ((java.lang.Integer) hashMap.get("child/count")).intValue();
            int firstItem = ((java.lang.Integer) hashMap.get("section/first/item")).intValue();
            int i = 0;
            if (expanded) {
                hashMap.put("isExpand", Boolean.valueOf(false));
                // Collapsing removes the childCount rows just below the header, from the last one
                // back, so earlier indices stay valid. When children are removed, the
                // single-expand tracking is also reset.
                for (int index = adapterPosition + childCount; index > adapterPosition; index--) {
                    SectionListAdapter.this.items.remove(index);
                    SectionListAdapter.this.expandedChildCount = 0;
                    SectionListAdapter.this.expandedSectionPosition = -1;
                }
                SectionListAdapter.this.notifyItemRangeRemoved(adapterPosition + 1, childCount);
                SectionListAdapter.this.notifyItemChanged(adapterPosition);
                return;
            }
            hashMap.put("isExpand", Boolean.valueOf(true));
            // In multi-expand mode, the children from allItems[firstItem] onward are inserted
            // straight after the header, and nothing else is collapsed.
            if (SectionListAdapter.this.expandMultiple) {
                while (i < childCount) {
                    SectionListAdapter.this.items.add(adapterPosition + i + 1, SectionListAdapter.this.allItems.get(firstItem + i));
                    i++;
                }
                SectionListAdapter.this.notifyItemRangeInserted(adapterPosition + 1, childCount);
                return;
            }
            // Only one section may be expanded: collapse the previous one first
            int previous = SectionListAdapter.this.expandedSectionPosition;
            // In single-expand mode, a previously open section is collapsed first, if its header's
            // Boolean "isExpand" is still true.
            if (!(previous == -1 || !((java.lang.Boolean) ((java.util.HashMap) SectionListAdapter.this.items.get(previous)).get("isExpand")).booleanValue())) {
                int previousPosition = SectionListAdapter.this.expandedSectionPosition;
                int previousCount = SectionListAdapter.this.expandedChildCount;
                for (int index = previousPosition + previousCount; index > previousPosition; index--) {
                    SectionListAdapter.this.items.remove(index);
                }
                ((java.util.HashMap) SectionListAdapter.this.items.get(previousPosition)).put("isExpand", Boolean.valueOf(false));
                SectionListAdapter.this.notifyItemRangeRemoved(previousPosition + 1, previousCount);
                SectionListAdapter.this.notifyItemChanged(previousPosition);
            }
            // If the tapped header lay below the previous section's children, those removals
            // shifted it up by expandedChildCount. Example: previous header at 2 with 3 children,
            // tap at 7; the header is now at 4, children go in at 5 to 7, and
            // expandedSectionPosition becomes 4.
            if (adapterPosition > SectionListAdapter.this.expandedSectionPosition + SectionListAdapter.this.expandedChildCount) {
                while (i < childCount) {
                    SectionListAdapter.this.items.add((adapterPosition - SectionListAdapter.this.expandedChildCount) + i + 1, SectionListAdapter.this.allItems.get(firstItem + i));
                    i++;
                }
                SectionListAdapter sectionListAdapter = SectionListAdapter.this;
                int newPosition = adapterPosition - sectionListAdapter.expandedChildCount;
                sectionListAdapter.expandedSectionPosition = newPosition;
                sectionListAdapter.notifyItemRangeInserted(newPosition + 1, childCount);
            } else {
                // A header above the previous section keeps its position, so the children are
                // inserted right after it.
                while (i < childCount) {
                    SectionListAdapter.this.items.add(adapterPosition + i + 1, SectionListAdapter.this.allItems.get(firstItem + i));
                    i++;
                }
                SectionListAdapter.this.expandedSectionPosition = adapterPosition;
                SectionListAdapter.this.notifyItemRangeInserted(adapterPosition + 1, childCount);
            }
            // Records this section's child count for the next single-expand collapse.
            SectionListAdapter.this.expandedChildCount = childCount;
        }

        /**
         * Same cached lookup as the other holders, within the header view. In addition, the
         * control whose controlType equals expandSectionId has its data key pointed at the header
         * map's "isExpand" entry.
         */
        final android.view.View findCellView(int i) {
            if (this.cachedViews == null) {
                this.cachedViews = new android.util.SparseArray<>();
            }
            android.view.View view = this.cachedViews.get(i);
            if (view == null) {
                view = this.headerView.findViewById(i);
                if (ControlContract.class.isInstance(view)) {
                    ControlContract controlContract = (ControlContract) view;
                    SectionListAdapter sectionListAdapter = SectionListAdapter.this;
                    controlContract.attach(sectionListAdapter.coreActivity, sectionListAdapter.fragment);
                    if (SectionListAdapter.this.expandSectionId != null && controlContract.getCommonMelmeNixDetails().controlType.equalsIgnoreCase((java.lang.String) SectionListAdapter.this.expandSectionId)) {
                        controlContract.getCommonMelmeNixDetails().data = "isExpand";
                    }
                }
                this.cachedViews.put(i, view);
            }
            return view;
        }

        final SectionListAdapter getAdapter() {
            return SectionListAdapter.this;
        }
    }

    /**
     * Row holder whose root must be a SwipeLayout. Surface clicks go to itemClickListener only if
     * a listener was set before this holder was created. Each row also gets a SwipeCloseListener
     * and a swipe listener that tracks the adapter's single open row.
     */
    public final class ItemViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder implements android.view.View.OnClickListener, android.view.View.OnLongClickListener {
        public int position;
        public android.util.SparseArray<android.view.View> cachedViews;
        public android.view.View itemView;

        public ItemViewHolder(android.view.View view) {
            super(view);
            this.itemView = view;
            final com.teldavo.widgets.citlistview.SwipeLayout swipeLayout = (com.teldavo.widgets.citlistview.SwipeLayout) view;
            if (SectionListAdapter.this.itemClickListener != null) {
                swipeLayout.getSurfaceView().setOnClickListener(this);
            }
            SwipeCloseListener swipeCloseListener = new SwipeCloseListener();
            if (swipeLayout.resetListeners == null) {
                swipeLayout.resetListeners = new java.util.ArrayList<>();
            }
            swipeLayout.resetListeners.add(swipeCloseListener);
            // Keeps at most one row swiped open at a time
            com.teldavo.widgets.citlistview.SwipeLayout.SwipeListener swipeListener = new com.teldavo.widgets.citlistview.SwipeLayout.SwipeListener() {
                @Override
                public final void onOpen(com.teldavo.widgets.citlistview.SwipeLayout layout) {
                    if (!(layout == SectionListAdapter.this.openSwipeLayout || SectionListAdapter.this.openSwipeLayout == null)) {
                        SectionListAdapter.this.openSwipeLayout.close(true, true);
                        SectionListAdapter.this.openSwipeLayout = null;
                    }
                    SectionListAdapter.this.openSwipeLayout = layout;
                }

                @Override
                public final void onStartOpen(com.teldavo.widgets.citlistview.SwipeLayout layout) {
                    if (layout != SectionListAdapter.this.openSwipeLayout && SectionListAdapter.this.openSwipeLayout != null) {
                        SectionListAdapter.this.openSwipeLayout.close(true, true);
                        SectionListAdapter.this.openSwipeLayout = null;
                    }
                }

                @Override
                public final void onStartClose() {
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
            SectionListAdapter.this.listControl.getCommonMelmeNixDetails();
        }

        /**
         * Same cached lookup and attach as the other holders, within the row view.
         * onBindViewHolder uses it to find controls by their option level and by resource ids.
         */
        public final android.view.View findCellView(int i) {
            if (this.cachedViews == null) {
                this.cachedViews = new android.util.SparseArray<>();
            }
            android.view.View view = (android.view.View) this.cachedViews.get(i);
            if (view == null) {
                view = this.itemView.findViewById(i);
                if (ControlContract.class.isInstance(view)) {
                    ControlContract controlContract = (ControlContract) view;
                    SectionListAdapter sectionListAdapter = SectionListAdapter.this;
                    controlContract.attach(sectionListAdapter.coreActivity, sectionListAdapter.fragment);
                }
                this.cachedViews.put(i, view);
            }
            return view;
        }

        @Override
        public void onClick(android.view.View view) {
            // Passes the holder's current adapter position, which RecyclerView reports as
            // NO_POSITION (-1) while the row's position is unknown.
            SectionListAdapter.this.itemClickListener.onItemClick(getAdapterPosition());
        }

        @Override
        public final boolean onLongClick(android.view.View view) {
            getAdapterPosition();
            throw null;
        }
    }
}

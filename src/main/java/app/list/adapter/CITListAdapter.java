/*
 * Turns a list of rows into views for a CellGridView. Each row is either a marker string or a
 * LinkedHashMap record. getItemViewType classifies each row, onCreateViewHolder inflates a layout
 * for that type, and onBindViewHolder fills the row's controls from its map, applies theme
 * colours, runs the cell animation and wires the click handlers. getItemViewType also sets
 * currentSection as a side effect, and onBindViewHolder reads it, so the two are coupled. Single
 * selection is tracked in lastSelectedPosition and previousSelectedPosition, and multi-selection
 * in the grid's multipleSelectionMap, which is saved through saveSelectionSession after every
 * change. The public fields, including items, fragment, activity, context, packageName and the
 * section registries, must be assigned before the first bind.
 */
package app.list.adapter;

import app.callback.ClickCallback;
import app.controls.CommonControlDetails;
import app.controls.ControlContract;
import app.controls.ControlRegistry;
import app.controls.HbCheckBox;
import app.controls.PickerOption;
import app.controls.ToggleControl;
import logging.Logger2;
import app.media.AppUtils;
import app.picker.MultiSelectionPicker;
import pager.ProxyRecyclerView;
import app.screen2.ControlHelper;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.widgets.citlistview.stickyheader.GridSectionLayout;
import com.teldavo.widgets.citlistview.stickyheader.LayoutManager;
import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.lib.uicontrols.CellGridView;
import com.renmetra.lib.uicontrols.PickerListView;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Every setting is a public field assigned from outside, and the constructor stores only the grid.
 * Row state such as the selected flag and the delete flag is written back into the row maps. This
 * lets a recycled holder restore that state on its next bind.
 */
public final class CITListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These view types are all negative, so they never collide with the positive layout resource
     * ids that cell rows use as their view type. onCreateViewHolder treats any viewType above zero
     * as such a layout id.
     */
    static final int HEADER_TYPE = -9002;
    static final int FOOTER_TYPE = -9003;
    static final int NON_INTRACTIVE_LOADMORE_TYPE = -9005;
    static final int INTRACTIVE_LOADMORE_TYPE = -9004;
    static final int ITEM_TYPE = -9001;
    static final int EMPTY_TYPE = -9006;
    static final int SECTION_TYPE = -9007;
    static final int DUMMY_TYPE = -9008;
    /**
     * Binding accepts either an ArrayList whose first element is a LinkedHashMap, or a single
     * LinkedHashMap. Any other value leaves the header arguments null.
     */
    public Object headerData;
    public Object footerData;
    /**
     * Key in each row map that updateItemSelection and resetLastSelectedValue set to "1" or "0".
     */
    public String selectedKeyName;
    /**
     * Key whose value in a row map identifies that row in multipleSelectionMap and in the stored
     * selection string. When it is blank, the row's position string is used instead.
     */
    public String multiSelectionKeyName;
    public CommonControlDetails dataBinder;
    /**
     * Rebuilt by loadMultipleSelection from the stored comma-separated selection. A secondary
     * control is bound as checked when its row's key value appears in this list.
     */
    public AbstractList selectedValues;
    /**
     * Assigned by getItemViewType from the row's cit_cell_id and read by onBindViewHolder, so it
     * always describes the row whose type was computed last.
     */
    public ControlRegistry currentSection;
    public CellGridView listView;
    public CITCoreActivity activity;
    public CITCoreFragment fragment;
    /**
     * Each entry is a marker string ("header_type", "footer_type", "page_tye", "empty_type") or a
     * LinkedHashMap row.
     */
    public List items;
    public ClickCallback onItemClickListener;
    /**
     * The same view instance is handed to every EmptyViewHolder that gets created.
     */
    public View emptyView = null;
    /**
     * Overwritten with the alpha of each newly inflated cell layout. The fade animation ends at
     * this value.
     */
    public float defaultAlpha = 1;
    public boolean animationEnabled = true;
    /**
     * Scales the fan rotation angle; for example, 0.5 turns the 90 degree swing into 45 degrees.
     */
    public float rotationScale = 1;
    /**
     * Maps a cell layout resource id, taken from a row's cit_cell_id, to the control registry for
     * that layout.
     */
    public LinkedHashMap<Integer, ControlRegistry> sectionsByCellId = new LinkedHashMap<>();
    /**
     * -1 means no row is selected through the primary control.
     */
    public int lastSelectedPosition = -1;
    /**
     * Flipped by a long press when every cell shows a delete button. Binding shows the buttons
     * only while it is true.
     */
    public boolean inSelectionMode = false;
    public boolean applyColorsToCells = false;
    public boolean applyColorsToSectionCells = false;
    public boolean applyColorsToHeaderCells = false;
    public boolean applyColorsToFooterCells = false;
    /**
     * Holds the row that was selected before the latest tap, so both rows can be refreshed. -1
     * means unset.
     */
    public int previousSelectedPosition = -1;
    public ControlRegistry sectionHeaderSection;
    public ControlRegistry headerSection;
    public ControlRegistry footerSection;
    /**
     * Colour strings filled by loadColors. They are passed unchanged to applyThemeToControl.
     */
    public String normalTextColor;
    public String highlightedTextColor;
    public String selectedTextColor;
    public String backgroundColor;
    public String selectedBackgroundColor;
    public String borderColor;
    /**
     * A drawable resource for the delete button. -1 makes addDeleteButton draw a text button
     * instead.
     */
    public int deleteButtonBackground;
    /**
     * Resource id name of the single-select control inside a cell. It is resolved with
     * getIdentifier against packageName.
     */
    public String primaryControlName;
    /**
     * Resource id name of the multi-select control inside a cell.
     */
    public String secondaryControlName;
    /**
     * Copied into the sticky-header layout params as headerMargin.
     */
    public int stickyHeaderOffset;
    /**
     * Section index given to marker-string rows when the sticky section layout is active.
     */
    public int sectionOffset;
    public boolean animateCells;
    public long animationDuration;
    public int loadMoreBackgroundColor;
    public String multipleSelectionValue;
    /**
     * Background applied to section header views. 0 and -1 both mean none.
     */
    public int sectionBackgroundResource;
    public CellGridView.AnimationType animationType;
    public RecyclerView recyclerView;
    /**
     * Decides whether a "page_tye" row becomes the tap-to-load row or the row that loads as soon
     * as it is bound.
     */
    public boolean pagingEnabled;
    /**
     * Layout names are resolved to resource ids through getIdentifier in packageName when a holder
     * is created.
     */
    public String headerLayoutName;
    public String footerLayoutName;
    public String cellLayoutName;
    public String sectionLayoutName;
    public String packageName;
    public Context context;

    /**
     * Only the grid is stored here. The caller sets every other field, including items, fragment
     * and context, before the adapter is attached.
     */
    public CITListAdapter(CellGridView listview) {
        this.listView = listview;
        new LinkedHashMap<>();
    }

    /**
     * Writes the delete flag into the adapter row and into the grid's collection row that the
     * adapter row points at through position/of/item. onBindViewHolder reads the flag back from
     * the row on the next bind. For example, adapter position 3 holding position/of/item 7 updates
     * listCollectionData index 7.
     */
    public static void setDeleteButtonState(CITListAdapter adapter, boolean isAdd, int position) {
        LinkedHashMap data = (LinkedHashMap) adapter.items.get(position);
        int positionOfItem = (int) data.get("position/of/item");
        LinkedHashMap map = (LinkedHashMap) adapter.listView.getListCollectionData().get(positionOfItem);
        map.put("deleteButtonPosition", isAdd);
        data.put("deleteButtonPosition", isAdd);
    }

    /**
     * Marks the previously selected row "1" or "0", but only when a selected key is set and the
     * index lies inside items. Any exception, such as a marker-string row that cannot be cast to a
     * map, is logged and swallowed.
     */
    public static void resetLastSelectedValue(CITListAdapter adapter, boolean selected) {
        try {
            if (!TextUtils.isEmpty(adapter.selectedKeyName) && adapter.previousSelectedPosition > -1 && adapter.previousSelectedPosition < adapter.items.size()) {
                ((LinkedHashMap) adapter.items.get(adapter.previousSelectedPosition)).put(adapter.selectedKeyName, selected ? "1" : "0");
            }
        } catch (Exception e) {
            Logger2.logInfo("resetLastSelectedValue", e.getMessage());
        }
    }

    /**
     * Empties selectedValues, then refills it from the value stored under the grid's session key.
     * If there is no key name, no session key or no stored value, the list stays empty rather than
     * null.
     */
    public final void loadMultipleSelection() {
        if (selectedValues == null) {
            selectedValues = new ArrayList();
        } else {
            selectedValues.clear();
        }
        if (multiSelectionKeyName != null && listView.getMultipleSelectionSessionKey() != null && !listView.getMultipleSelectionSessionKey().isEmpty()) {
            multipleSelectionValue = fragment.getStorageManager().getStoredValue(listView.getMultipleSelectionSessionKey());
            if (!CITActivity.isNullOrBlank(multipleSelectionValue)) {
                // The regex also trims spaces around each comma, so "a , b,c" yields a, b and c.
                String[] str = multipleSelectionValue.split("\\s*,\\s*");
                // This replaces the list instance, so a reference taken earlier keeps the cleared
                // list.
                selectedValues = new LinkedList(Arrays.asList(str));
            }
        }
    }

    /**
     * A tap on a cell: reports the cell's data to the screen under the grid's own control id.
     * Positions outside the grid are ignored.
     */
    public final void selectItem(int position) {
        if (position < 0 || items == null || position >= items.size() || fragment == null) {
            return;
        }
        // The grid's own entry is looked up by its controlType. The one-row list from
        // getSingleItem is reported with that entry's id and view.
        PickerOption gridOption = fragment.getControlByName(listView.getCommonMelmeNixDetails().controlType);
        if (gridOption != null) {
            fragment.onViewReady(gridOption.level, (View) gridOption.extra, getSingleItem(position));
        }
    }

    /**
     * Wraps one row in a new list and returns an empty list when items is null or empty.
     * selectItem checks the range before calling it.
     */
    public final ArrayList<Object> getSingleItem(int position) {
        ArrayList<Object> data = new ArrayList();
        if (items != null && items.size() > 0) {
            data.add(items.get(position));
        }

        return data;
    }

    /**
     * Needs activity to be set. The six values are used only when one of the applyColorsTo flags
     * is true.
     */
    public final void loadColors() {
        normalTextColor = CITCoreActivity.getSettingOrFetch(activity, "cit_normal_text_color");
        highlightedTextColor = CITCoreActivity.getSettingOrFetch(activity, "cit_highlighted_text_color");
        selectedTextColor = CITCoreActivity.getSettingOrFetch(activity, "cit_selected_text_color");
        backgroundColor = CITCoreActivity.getSettingOrFetch(activity, "cit_background_color");
        selectedBackgroundColor = CITCoreActivity.getSettingOrFetch(activity, "cit_selected_background_color");
        borderColor = CITCoreActivity.getSettingOrFetch(activity, "cit_border_color");
    }

    /**
     * Expects at least one row. The sticky layout uses it to shift every section index by one when
     * a header row comes first.
     */
    public final boolean isHeaderFirst() {
        return items.get(0) instanceof String && ((String) items.get(0)).equalsIgnoreCase("header_type");
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Marker strings are matched case-insensitively first. Map rows are then checked for item/type
     * "empty_type" or "section/item". Any other map row with a non-zero cit_cell_id uses that id,
     * a layout resource, as its type. A zero cell id gives ITEM_TYPE.
     */
    @Override
    public int getItemViewType(int position) {
        // Same value as ITEM_TYPE, and also returned for position -1.
        int itemType = -9001;

        if (position > -1) {
            if (items.get(position) instanceof String) {
                if (((String) items.get(position)).equalsIgnoreCase("header_type")) {
                    return HEADER_TYPE;
                } else if (((String) items.get(position)).equalsIgnoreCase("footer_type")) {
                    return FOOTER_TYPE;
                } else if (((String) items.get(position)).equalsIgnoreCase("page_tye") && pagingEnabled) {
                    return INTRACTIVE_LOADMORE_TYPE;
                } else if (((String) items.get(position)).equalsIgnoreCase("page_tye") && !pagingEnabled) {
                    return NON_INTRACTIVE_LOADMORE_TYPE;
                } else if (((String) items.get(position)).equalsIgnoreCase("empty_type")) {
                    return EMPTY_TYPE;
                }
            }
            if (((String) ((LinkedHashMap) items.get(position)).get("item/type")).equalsIgnoreCase("empty_type")) {
                return EMPTY_TYPE;
            }
            if (((String) ((LinkedHashMap) items.get(position)).get("item/type")).equalsIgnoreCase("section/item")) {
                return SECTION_TYPE;
            }
            // A non-zero cell id is positive, so onCreateViewHolder inflates it directly as a
            // layout.
            Integer cellId = (Integer) ((LinkedHashMap) items.get(position)).get("cit_cell_id");
            if (cellId != 0) {
                itemType = cellId;
                currentSection = sectionsByCellId.get(cellId);

                // Every type lookup for a cell row copies that section's values into the
                // fragment's layout result, not only lookups made during binding.
                fragment.layoutResult.valuesByName.putAll(currentSection.valuesByName);
            }
        }
        return itemType;
    }

    /**
     * Wires the multi-select control of a cell. Its checked-change listener is cleared, leaving
     * the click listener as the handler. Each tap recomputes the row from the tapped view, writes
     * the row's selected flag, adds or removes the row's key in the shared map and saves the
     * joined keys. The tap is reported to the fragment only when an option was passed in.
     */
    public final void bindCheckBoxClick(String controlKey, RecyclerView.ViewHolder holder, final int position, final List dataList, final Map<String, Boolean> multipleSelectionMap, final String multiSelectionKeyName, final RecyclerView recyclerView, final PickerOption option, final ArrayList<Object> data) {
        if (!CITActivity.isNullOrBlank(controlKey)) {
            int id = context.getResources().getIdentifier(controlKey, "id", packageName);
            ItemViewHolder cachedHolder = (ItemViewHolder) holder;

            final View control = cachedHolder.getCachedView(id);
            if (control == null) return;
            if (control instanceof HbCheckBox) {
                ((HbCheckBox) control).setOnCheckedChangeListener(null);
            } else if (control instanceof ToggleControl) {
                ((ToggleControl) control).setOnCheckedChangeListener(null);
            }
            control.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    View view = recyclerView.findContainingItemView(v);
                    // The position is taken at tap time from the containing view, not from the
                    // bound position, because the holder may since have been rebound to another
                    // row.
                    int position = recyclerView.getChildAdapterPosition(view);
                    listView.setSelectedRowItemPosition(position);
                    if (v instanceof HbCheckBox) {
                        HbCheckBox checkBox = (HbCheckBox) v;

                        checkBox.setChecked(checkBox.isChecked());
                        updateItemSelection(position, checkBox.isChecked());
                        if (!CITActivity.isNullOrBlank(multiSelectionKeyName)) {
                            if (checkBox.isChecked()) {
                                // For example, with key name "id" and a row holding id 42, the map
                                // key becomes "42". Unchecking removes that same key.
                                multipleSelectionMap.put(String.valueOf(((LinkedHashMap) dataList.get(position)).get(multiSelectionKeyName)), true);
                            } else {
                                multipleSelectionMap.remove(String.valueOf(((LinkedHashMap) dataList.get(position)).get(multiSelectionKeyName)));
                            }
                        } else {
                            if (((HbCheckBox) v).isChecked()) {
                                multipleSelectionMap.put(String.valueOf(position), true);
                            } else {
                                multipleSelectionMap.remove(String.valueOf(position));
                            }
                        }
                    } else if (v instanceof ToggleControl) {
                        ToggleControl toggleControl = (ToggleControl) v;
                        toggleControl.setChecked(toggleControl.isChecked());
                        updateItemSelection(position, toggleControl.isChecked());
                        if (!CITActivity.isNullOrBlank(multiSelectionKeyName)) {
                            if (toggleControl.isChecked()) {
                                multipleSelectionMap.put(String.valueOf(((LinkedHashMap) dataList.get(position)).get(multiSelectionKeyName)), true);
                            } else {
                                multipleSelectionMap.remove(String.valueOf(((LinkedHashMap) dataList.get(position)).get(multiSelectionKeyName)));
                            }
                        } else {
                            if (toggleControl.isChecked()) {
                                multipleSelectionMap.put(String.valueOf(position), true);
                            } else {
                                multipleSelectionMap.remove(String.valueOf(position));
                            }
                        }
                    }

                    // The whole map is saved after every tap, so the stored session always lists
                    // every checked row.
                    listView.saveSelectionSession(AppUtils.joinKeys(multipleSelectionMap));
                    if (option != null) {
                        fragment.onViewReady(v.getId(), v, data);
                    }
                }
            });
        }
    }

    /**
     * Controls that are neither HbCheckBox nor ToggleControl, null included, are left unchanged.
     */
    public final void setViewChecked(View control, boolean isChecked) {
        if (control instanceof HbCheckBox) {
            HbCheckBox checkBox = (HbCheckBox) control;
            checkBox.setChecked(isChecked);
        } else if (control instanceof ToggleControl) {
            ToggleControl checkBox = (ToggleControl) control;
            checkBox.setChecked(isChecked);
        }
    }

    /**
     * Writes "1" or "0" under selectedKeyName in up to three places: the grid's original data
     * list, the grid's collection data and the adapter row. Position -1 does nothing. A row whose
     * stored index is -1 updates only the adapter row.
     */
    public final void updateItemSelection(int position, boolean isChecked) {
        if (position == -1) return;
        LinkedHashMap items = (LinkedHashMap) this.items.get(position);
        int positionOfItem;
        // Sectioned grids store the collection index under position/of/item/data. For example, a
        // value of 5 updates listCollectionData index 5, and the original list is skipped.
        if (listView.sectionHeader && !CITActivity.isNullOrBlank(listView.getSectionKey())) {
            positionOfItem = (int) items.get("position/of/item/data");
        } else {
            positionOfItem = (int) items.get("position/of/item");
        }
        if (positionOfItem != -1) {
            // The original data list is written only for grids without section headers, and only
            // when the index fits inside it.
            if (listView.getOriginalDataList() != null && listView.getOriginalDataList().size() > 0 && !listView.sectionHeader && CITActivity.isNullOrBlank(listView.getSectionKey())) {
                if (positionOfItem < listView.getOriginalDataList().size()) {
                    LinkedHashMap list = (LinkedHashMap) listView.getOriginalDataList().get(positionOfItem);
                    list.put(selectedKeyName, isChecked ? "1" : "0");
                }
            }
            LinkedHashMap listCollectionMap = (LinkedHashMap) listView.getListCollectionData().get(positionOfItem);
            listCollectionMap.put(selectedKeyName, isChecked ? "1" : "0");
        }
        items.put(selectedKeyName, isChecked ? "1" : "0");
    }


    /**
     * Wires the single-select control of a cell. A tap clears the old row, makes the tapped row
     * the only entry in the shared map, refreshes the affected rows, saves the session and reports
     * the tap when an option was given. Afterwards it reloads selectedValues.
     */
    public final void bindSingleSelectClick(String controlKey, RecyclerView.ViewHolder holder, int position, final List dataList, final Map<String, Boolean> multipleSelectionMap, final String multiSelectionKeyName, final RecyclerView recyclerView, final PickerOption option, final ArrayList<Object> data) {
        if (!CITActivity.isNullOrBlank(controlKey)) {
            int id = context.getResources().getIdentifier(controlKey, "id", packageName);
            ItemViewHolder cachedHolder = (ItemViewHolder) holder;

            final View control = cachedHolder.getCachedView(id);

            if (control == null) return;
            if (control instanceof HbCheckBox) {
                ((HbCheckBox) control).setOnCheckedChangeListener(null);
            } else if (control instanceof ToggleControl) {
                ((ToggleControl) control).setOnCheckedChangeListener(null);
            }
            control.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    View view = recyclerView.findContainingItemView(v);
                    // When nothing was selected, lastSelectedPosition is -1 and
                    // updateItemSelection returns at once.
                    updateItemSelection(lastSelectedPosition, false);
                    // This takes the old row only when previousSelectedPosition is still unset.
                    // Otherwise it already holds the row stored at the end of the previous tap.
                    if (previousSelectedPosition == -1) {
                        previousSelectedPosition = lastSelectedPosition;
                    }
                    int position = recyclerView.getChildAdapterPosition(view);
                    lastSelectedPosition = position;
                    listView.setSelectedRowItemPosition(lastSelectedPosition);
                    // The map is cleared so that single selection leaves at most one key after
                    // this tap.
                    multipleSelectionMap.clear();
                    // The reset clears the previously selected row's flag before the new row is
                    // marked.
                    resetLastSelectedValue(CITListAdapter.this, false);
                    if (lastSelectedPosition != -1) {
                        if (v instanceof HbCheckBox) {
                            HbCheckBox checkBox = (HbCheckBox) v;
                            listView.setSelectionViewKeyNameToData(selectedKeyName);
                            boolean isChecked = checkBox.isChecked();

                            updateItemSelection(lastSelectedPosition, isChecked);
                            if (!CITActivity.isNullOrBlank(multiSelectionKeyName)) {
                                multipleSelectionMap.put(String.valueOf(((LinkedHashMap) dataList.get(lastSelectedPosition)).get(multiSelectionKeyName)), true);
                            } else {
                                multipleSelectionMap.put(String.valueOf(lastSelectedPosition), true);
                            }
                        } else if (v instanceof ToggleControl) {
                            ToggleControl toggleControl = (ToggleControl) v;
                            boolean isChecked = toggleControl.isChecked();
                            updateItemSelection(lastSelectedPosition, isChecked);
                            if (!CITActivity.isNullOrBlank(multiSelectionKeyName)) {
                                multipleSelectionMap.put(String.valueOf(((LinkedHashMap) dataList.get(lastSelectedPosition)).get(multiSelectionKeyName)), true);
                            } else {
                                multipleSelectionMap.put(String.valueOf(lastSelectedPosition), true);
                            }
                        }


                        // A second tap on the same row finds its flag just reset to "0", so the
                        // flag is restored to "1" and only that row is refreshed. For example,
                        // previous 2 and tapped 2 refreshes row 2, while previous 2 and tapped 5
                        // refreshes rows 2 and 5.
                        if (previousSelectedPosition == lastSelectedPosition) {
                            resetLastSelectedValue(CITListAdapter.this, true);

                            // When the grid scrolls one item at a time, change notifications go
                            // through the ProxyRecyclerView's adapter proxy instead of this
                            // adapter.
                            if (listView.singleItemScrollable) {
                                ((ProxyRecyclerView) recyclerView).getAdapterProxy().notifyItemChanged(lastSelectedPosition);
                            } else {
                                notifyItemChanged(lastSelectedPosition);
                            }
                        } else {
                            if (listView.singleItemScrollable) {
                                ((ProxyRecyclerView) recyclerView).getAdapterProxy().notifyItemChanged(previousSelectedPosition);
                                ((ProxyRecyclerView) recyclerView).getAdapterProxy().notifyItemChanged(lastSelectedPosition);
                            } else {
                                notifyItemChanged(previousSelectedPosition);
                                notifyItemChanged(lastSelectedPosition);
                            }
                        }
                        listView.saveSelectionSession(AppUtils.joinKeys(multipleSelectionMap));
                        // Stored here so that the next tap can clear and refresh this row.
                        previousSelectedPosition = lastSelectedPosition;
                        if (option != null) {

                            fragment.onViewReady(v.getId(), v, data);
                        }
                    }
                    // Reloads selectedValues from storage, which now holds the keys saved by this
                    // tap.
                    loadMultipleSelection();
                }
            });
        }
    }

    /**
     * Sets sticky-section layout params first when needed, then binds according to the holder
     * type: cells, section headers, load-more rows, header, footer and empty rows. Cells and
     * section headers bind their registry's controls to the row map, while the header and footer
     * bind to a list of arguments.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Sticky-section params are set only when the grid has a fixed header, section headers and
        // a section key all at once.
        if (listView.fixedHeader && listView.sectionHeader && !CITActivity.isNullOrBlank(listView.getSectionKey())) {
            View view = holder.itemView;
            GridSectionLayout.LayoutParams lp = GridSectionLayout.LayoutParams.from(view.getLayoutParams());

            int section;

            // The header row is section 0. Other marker strings use sectionOffset, and map rows
            // use position/of/section, each plus one when a header comes first. For example, with
            // a header first, a row with position/of/section 2 gets firstPosition 3.
            if (!listView.fixedHeader || (items.get(position) instanceof String && ((String) items.get(position)).equalsIgnoreCase("header_type"))) {
                section = 0;
            } else {
                if (items.get(position) instanceof String) {
                    section = sectionOffset;
                    if (isHeaderFirst()) ++section;
                } else {
                    section = (int) ((LinkedHashMap) items.get(position)).get("position/of/section");
                    if (isHeaderFirst()) ++section;
                }
            }
            if (section < 0) {
                throw new LayoutManager.LayoutParams.InvalidFirstPositionException();
            }

            lp.firstPosition = section;
            // Only ITEM_TYPE and SECTION_TYPE get display mode 2. Any other type, including a cell
            // layout id, gets 1. This call also sets currentSection for the row.
            if (getItemViewType(position) != ITEM_TYPE && getItemViewType(position) != SECTION_TYPE) {
                lp.headerDisplay = 1;
            } else {
                lp.headerDisplay = 2;
            }

            lp.headerMargin = stickyHeaderOffset;

            if (holder instanceof SectionHeaderViewHolder) {
                lp.isHeader = true;
            }
            view.setLayoutParams(lp);
        }
        if (holder instanceof ItemViewHolder) {
            boolean isDeletableByItem = false;
            LinkedHashMap data = (LinkedHashMap) items.get(position);
            // In all-rows mode, visibility follows inSelectionMode. In per-row mode it follows the
            // row's deleteButtonPosition flag, and rows without that flag hide the button.
            if (listView.deleteButtonOfAllEnabled) {
                ((ItemViewHolder) holder).deleteButton.setVisibility(inSelectionMode ? View.VISIBLE : View.GONE);
            } else if (listView.deleteButtonEnabled) {
                if (data.containsKey("deleteButtonPosition")) {
                    isDeletableByItem = AppUtils.isTruthy(data.get("deleteButtonPosition").toString());
                    if (isDeletableByItem) {
                        ((ItemViewHolder) holder).deleteButton.setVisibility(View.VISIBLE);
                    } else {
                        ((ItemViewHolder) holder).deleteButton.setVisibility(View.GONE);
                    }
                } else {
                    ((ItemViewHolder) holder).deleteButton.setVisibility(View.GONE);
                }
            }
            // This runs on every bind, so a recycled cell animates again each time it is bound.
            if (animateCells && animationDuration > 0 && animationEnabled) {
                View child = ((ItemViewHolder) holder).itemView;
                CellGridView.AnimationType type = this.animationType;

                boolean animateToBack = listView.getAttrAnimateToBack();
                boolean animateToRight = listView.getAttrAnimateToRight();
                ObjectAnimator anim;
                switch (type) {
                    case ANIMATION_TYPE_CURL:
                        // For example, with a width of 300 when animating to the right, the cell
                        // turns from -90 degrees on Y while sliding from translationX 300 to 0,
                        // both at once.
                        int yRotation = animateToRight ? -90 : 90;
                        int xTranslate = animateToRight ? child.getWidth() : -child.getWidth();
                        anim = ObjectAnimator.ofFloat(child, "rotationY", yRotation, 0);
                        ObjectAnimator xAnim = ObjectAnimator.ofFloat(child, "translationX", xTranslate, 0);
                        anim.setDuration(animationDuration);
                        anim.setInterpolator(new DecelerateInterpolator());
                        xAnim.setDuration(animationDuration);
                        xAnim.setInterpolator(new DecelerateInterpolator());
                        AnimatorSet set = new AnimatorSet();
                        set.playTogether(anim, xAnim);
                        set.start();
                        break;
                    case ANIMATION_TYPE_FADE:
                        // Fades from fully transparent to the alpha captured from the inflated
                        // layout.
                        anim = ObjectAnimator.ofFloat(child, "alpha", 0f, defaultAlpha);
                        anim.setDuration(animationDuration);
                        anim.start();
                        break;
                    case ANIMATION_TYPE_FAN:// pivots on the bottom-right corner when animating to the right, else on the top-left
                        int swingRightYPivot = animateToRight ? child.getHeight() : 0;
                        int swingRightXPivot = animateToRight ? child.getWidth() : 0;
                        // The product is truncated to an int, so a rotationScale of 0.33 gives a
                        // 29 degree swing rather than 29.7.
                        int swingRightZRoatation = (int) ((animateToRight ? -90 * rotationScale : 90 * rotationScale));
                        int swingXTranslate = animateToRight ? child.getWidth() : -child.getWidth();
                        child.setPivotX(swingRightXPivot);
                        child.setPivotY(swingRightYPivot);
                        ObjectAnimator swingAnim = ObjectAnimator.ofFloat(child, "rotation", swingRightZRoatation, 0);
                        ObjectAnimator swingXAnim = ObjectAnimator.ofFloat(child, "translationX", swingXTranslate, 0);
                        swingAnim.setDuration(animationDuration);
                        swingAnim.setInterpolator(new DecelerateInterpolator());
                        swingXAnim.setDuration(animationDuration);
                        swingXAnim.setInterpolator(new DecelerateInterpolator());
                        AnimatorSet swingAnimatorSet = new AnimatorSet();
                        swingAnimatorSet.playTogether(swingAnim, swingXAnim);
                        swingAnimatorSet.start();
                        break;
                    case ANIMATION_TYPE_FLIP:
                        // Turns around the horizontal axis through the cell's centre, starting at
                        // 90 degrees, or at -90 when animating to the back.
                        int flipRotation = animateToBack ? -90 : 90;
                        child.setPivotY(child.getHeight() / 2);
                        child.setPivotX(child.getWidth() / 2);
                        anim = ObjectAnimator.ofFloat(child, "rotationX", flipRotation, 0);
                        anim.setDuration(animationDuration);
                        anim.setInterpolator(new DecelerateInterpolator());
                        anim.start();
                        break;
                    case ANIMATION_TYPE_HELIX:
                        // A half turn on Y around the centre, its direction set by animateToRight.
                        int flipverrotation = animateToRight ? -180 : 180;
                        child.setPivotY(child.getHeight() / 2);
                        child.setPivotX(child.getWidth() / 2);
                        anim = ObjectAnimator.ofFloat(child, "rotationY", flipverrotation, 0);
                        anim.setDuration(animationDuration);
                        anim.setInterpolator(new DecelerateInterpolator());
                        anim.start();
                        break;
                    case ANIMATION_TYPE_TILT:
                        // Grows the cell from nothing to full size on both axes together.
                        ObjectAnimator animX = ObjectAnimator.ofFloat(child, "scaleX", 0, 1);
                        animX.setDuration(animationDuration);
                        animX.setInterpolator(new DecelerateInterpolator());
                        ObjectAnimator animY = ObjectAnimator.ofFloat(child, "scaleY", 0, 1);
                        animY.setDuration(animationDuration);
                        animY.setInterpolator(new DecelerateInterpolator());
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.playTogether(animX, animY);
                        animatorSet.start();
                        break;
                    case ANIMATION_TYPE_WAVE:
                        // Switch cases share one scope, so this reuses the xTranslate declared in
                        // the curl case.
                        xTranslate = animateToRight ? child.getWidth() : -child.getWidth();
                        anim = ObjectAnimator.ofFloat(child, "translationX", xTranslate, 0);
                        anim.setDuration(animationDuration);
                        anim.setInterpolator(new DecelerateInterpolator());
                        anim.start();
                        break;
                }
            }
            // The row map carries its adapter position under this key into every control that
            // receives it.
            data.put("cit_cell_load_getview_position", position);
            ArrayList<Object> args = new ArrayList();
            args.add(data);
            // getItemViewType sets currentSection from this row's own "cit_cell_id"; a cached
            // holder can be bound without the view type being asked for this row.
            getItemViewType(position);
            List<PickerOption> controlList = currentSection.controlList;

            // For a loaded section, each non-container control with a data key is filled from the
            // row. For an unloaded section, only theme colours are applied here, and the cell's
            // root view is given the whole row further down.
            if (currentSection.loaded) {
                for (PickerOption ability : controlList) {
                    View control = ((ItemViewHolder) holder).getCachedView(ability.level);
                    if (control instanceof ControlContract) {
                        if (!ControlHelper.isContainerType((ControlContract) control) && !CITActivity.isNullOrBlank(((ControlContract) control).getKeyNameToData())) {
                            ((ControlContract) control).handleControlData(data, dataBinder.controlType, true, "");
                        }
                        // Colours go only to controls whose titles are listed in the section's
                        // cachedByName.
                        if (applyColorsToCells && currentSection.cachedByName.containsKey(ability.title)) {
                            fragment.applyThemeToControl(((ControlContract) control), normalTextColor, highlightedTextColor, selectedTextColor, backgroundColor, selectedBackgroundColor, borderColor);
                        }
                    }

                    // The shared option now points at this holder's view, so controlsByName always
                    // reflects the cell bound most recently.
                    ability.extra = control;

                    currentSection.controlsByName.put(ability.title, ability);
                }
            } else {

                for (PickerOption ability : controlList) {
                    View control = ((ItemViewHolder) holder).getCachedView(ability.level);
                    if (applyColorsToCells && currentSection.cachedByName.containsKey(ability.title) && control instanceof ControlContract) {
                        fragment.applyThemeToControl((ControlContract) control, normalTextColor, highlightedTextColor, selectedTextColor, backgroundColor, selectedBackgroundColor, borderColor);
                    }

                    ability.extra = control;
                    currentSection.controlsByName.put(ability.title, ability);
                }
            }
            fragment.registerControls(currentSection.controlsByName);
            if (!currentSection.loaded) {
                if (holder.itemView instanceof ControlContract) {
                    ((ControlContract) holder.itemView).handleControlData(data, ((ControlContract) holder.itemView).getCommonMelmeNixDetails().controlType, true, "");
                }
            }
            // This is the grid's single map, shared by every row and by both click bindings.
            Map<String, Boolean> multipleSelectionMap = listView.multipleSelectionMap;

            String controlKey = primaryControlName;

            // Restores the single-select control. When a row is already selected, only that row is
            // checked and every other row is unchecked. When none is selected, the row whose key
            // value equals the stored session value becomes the selection. For example, stored
            // "42" selects the row whose id is 42.
            if (!CITActivity.isNullOrBlank(controlKey)) {
                int id = context.getResources().getIdentifier(controlKey, "id", packageName);
                View control = ((ItemViewHolder) holder).getCachedView(id);
                if (lastSelectedPosition != -1 && position != lastSelectedPosition) {
                    updateItemSelection(position, false);
                    setViewChecked(control, false);
                } else if (lastSelectedPosition != -1 && position == lastSelectedPosition) {
                    updateItemSelection(position, true);
                    setViewChecked(control, true);
                } else if (lastSelectedPosition == -1) {
                    if (multiSelectionKeyName != null && listView.getMultipleSelectionSessionKey() != null && !listView.getMultipleSelectionSessionKey().isEmpty()) {
                        String value = fragment.getStorageManager().getStoredValue(listView.getMultipleSelectionSessionKey());
                        LinkedHashMap map = (LinkedHashMap) items.get(position);
                        // The whole stored string is compared with one row value, so a stored
                        // value joined from several keys matches no row.
                        if (map != null && map.containsKey(multiSelectionKeyName) && map.get(multiSelectionKeyName).toString().equals(value)) {
                            updateItemSelection(position, true);
                            setViewChecked(control, true);
                            lastSelectedPosition = position;
                            multipleSelectionMap.clear();
                            if (multiSelectionKeyName != null && !CITActivity.isNullOrBlank(multiSelectionKeyName)) {
                                multipleSelectionMap.put(String.valueOf(((LinkedHashMap) items.get(lastSelectedPosition)).get(multiSelectionKeyName)), true);
                            } else {
                                multipleSelectionMap.put(String.valueOf(lastSelectedPosition), true);
                            }
                            listView.saveSelectionSession(AppUtils.joinKeys(multipleSelectionMap));
                        }
                    }

                }
            }

            // Restores the multi-select control. Rows whose key value is in selectedValues are
            // checked and added to the map. Without that list, the row's own selectedKeyName flag
            // decides.
            controlKey = secondaryControlName;

            multipleSelectionMap = listView.multipleSelectionMap;
            if (!CITActivity.isNullOrBlank(controlKey)) {
                int id = context.getResources().getIdentifier(controlKey, "id", packageName);
                View control = ((ItemViewHolder) holder).getCachedView(id);
                if (selectedValues != null && selectedValues.size() > 0) {
                    // This reads multiSelectionKeyName from every row, so each row must carry that
                    // key.
                    boolean hasItem = selectedValues.contains(((LinkedHashMap) items.get(position)).get(multiSelectionKeyName).toString());
                    if (hasItem) {
                        setViewChecked(control, true);
                        updateItemSelection(position, true);
                        multipleSelectionMap.put(String.valueOf(((LinkedHashMap) items.get(position)).get(multiSelectionKeyName)), true);
                    } else {
                        // A row not in the list stays checked if its own flag is truthy, and its
                        // key is added and saved.
                        if (((LinkedHashMap) items.get(position)).containsKey(selectedKeyName) && AppUtils.isTruthy(((LinkedHashMap) items.get(position)).get(selectedKeyName).toString())) {
                            setViewChecked(control, true);
                            if (multiSelectionKeyName != null && !CITActivity.isNullOrBlank(multiSelectionKeyName)) {
                                multipleSelectionMap.put(String.valueOf(((LinkedHashMap) items.get(position)).get(multiSelectionKeyName)), true);
                            } else {
                                multipleSelectionMap.put(String.valueOf(position), true);
                            }
                            listView.saveSelectionSession(AppUtils.joinKeys(multipleSelectionMap));
                        } else {
                            setViewChecked(control, false);
                            updateItemSelection(position, false);
                        }
                    }
                } else {

                    if (((LinkedHashMap) items.get(position)).containsKey(selectedKeyName) && AppUtils.isTruthy(((LinkedHashMap) items.get(position)).get(selectedKeyName).toString())) {
                        setViewChecked(control, true);
                        if (multiSelectionKeyName != null && !CITActivity.isNullOrBlank(multiSelectionKeyName)) {
                            multipleSelectionMap.put(String.valueOf(((LinkedHashMap) items.get(position)).get(multiSelectionKeyName)), true);
                        } else {
                            multipleSelectionMap.put(String.valueOf(position), true);
                        }
                        listView.saveSelectionSession(AppUtils.joinKeys(multipleSelectionMap));
                    } else {
                        setViewChecked(control, false);
                        updateItemSelection(position, false);
                    }
                }
            }

            // Ends up holding the last control titled with the primary or secondary control name.
            // When it stays null, the click bindings do not report taps to the fragment.
            PickerOption deviceModelOrThrow = null;

            for (int i = 0; i < currentSection.controlList.size(); i++) {
                PickerOption option = currentSection.controlList.get(i);
                // extra was set to a View above, so every control in the list has its view id
                // available here.
                fragment.loadScreen(((View) option.extra).getId(), option.title, args);
                fragment.onControlReady(option);
                if (option.title.equals(secondaryControlName) || option.title.equals(primaryControlName))
                    deviceModelOrThrow = option;
            }
            // A failure while wiring the click handlers is logged and does not interrupt binding.
            try {
                bindSingleSelectClick(primaryControlName, holder, position, items, listView.multipleSelectionMap, multiSelectionKeyName, recyclerView, deviceModelOrThrow, args);
                bindCheckBoxClick(secondaryControlName, holder, position, items, listView.multipleSelectionMap, multiSelectionKeyName, recyclerView, deviceModelOrThrow, args);
            } catch (Exception e) {
                Logger2.logInfo(CITListView.class.toString(), "Exception Occurred " + e.toString());
            }
        } else if (holder instanceof SectionHeaderViewHolder) {
            LinkedHashMap data = (LinkedHashMap) items.get(position);
            data.put("cit_cell_load_getview_position", position);
            View child = ((SectionHeaderViewHolder) holder).itemView;
            // Without a section layout, the default section layout's root is used as a TextView
            // that shows the row's sectionKey value.
            if (CITActivity.isNullOrBlank(sectionLayoutName)) {
                ((TextView) child).setText(String.valueOf(((LinkedHashMap) items.get(position)).get("sectionKey")));
            } else {
                List<PickerOption> controlList = sectionHeaderSection.controlList;

                ArrayList<Object> args = new ArrayList();
                for (PickerOption ability : controlList) {
                    SectionHeaderViewHolder sectionHolder = (SectionHeaderViewHolder) holder;
                    // Each header view is looked up and attached once, then reused from the
                    // holder's own cache.
                    if (sectionHolder.viewCache == null) {
                        sectionHolder.viewCache = new SparseArray<>();
                    }
                    View control = sectionHolder.viewCache.get(ability.level);
                    if (control == null) {
                        control = sectionHolder.itemView.findViewById(ability.level);
                        if (control instanceof ControlContract) {
                            ((ControlContract) control).attach(activity, fragment);
                        }
                        sectionHolder.viewCache.put(ability.level, control);
                    }
                    if (sectionHeaderSection.loaded && control instanceof ControlContract) {
                        if (!ControlHelper.isContainerType((ControlContract) control) && !CITActivity.isNullOrBlank(((ControlContract) control).getKeyNameToData())) {
                            ((ControlContract) control).handleControlData(data, dataBinder.controlType, true, "");
                        }
                    }
                    if (applyColorsToSectionCells && sectionHeaderSection.cachedByName.containsKey(ability.title) && control instanceof ControlContract) {
                        fragment.applyThemeToControl((ControlContract) control, normalTextColor, highlightedTextColor, selectedTextColor, backgroundColor, selectedBackgroundColor, borderColor);
                    }

                    ability.extra = control;
                    sectionHeaderSection.controlsByName.put(ability.title, ability);
                }
                fragment.registerControls(sectionHeaderSection.controlsByName);

                if (!sectionHeaderSection.loaded) {
                    if (holder.itemView instanceof ControlContract) {
                        ((ControlContract) holder.itemView).handleControlData(data, ((ControlContract) holder.itemView).getCommonMelmeNixDetails().controlType, true, "");
                    }
                }

                // args is filled only after the controls are registered and is then passed to each
                // control's loadScreen.
                args.add(data);
                for (int i = 0; i < sectionHeaderSection.controlList.size(); i++) {
                    PickerOption option = sectionHeaderSection.controlList.get(i);
                    fragment.loadScreen(((View) option.extra).getId(), option.title, args);
                    fragment.onControlReady(option);
                }
            }
        } else if (holder instanceof LoadMoreViewHolder) {
            // The non-interactive load-more row asks for the next page as soon as it is bound. The
            // interactive row is a separate class and only requests data when tapped.
            listView.requestData();
        } else if (holder instanceof HeaderViewHolder) {
            ArrayList<Object> args = null;
            // An ArrayList is passed on as it is, with its first map stamped with the position. A
            // single map is wrapped in a new list.
            if (headerData instanceof ArrayList) {
                args = (ArrayList<Object>) headerData;
                if (args.size() > 0) {
                    LinkedHashMap data = (LinkedHashMap) ((ArrayList) headerData).get(0);
                    data.put("cit_cell_load_getview_position", position);
                }
            } else if (headerData instanceof LinkedHashMap) {
                LinkedHashMap data = (LinkedHashMap) headerData;
                data.put("cit_cell_load_getview_position", position);
                args = new ArrayList();
                args.add(headerData);
            }
            View child = ((HeaderViewHolder) holder).itemView;
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            List<PickerOption> controlList = headerSection.controlList;

            for (PickerOption ability : controlList) {
                if (headerHolder.viewCache == null) {
                    headerHolder.viewCache = new SparseArray<>();
                }
                View control = headerHolder.viewCache.get(ability.level);
                if (control == null) {
                    control = headerHolder.itemView.findViewById(ability.level);
                    if (control instanceof ControlContract) {
                        ((ControlContract) control).attach(activity, fragment);
                    }
                    headerHolder.viewCache.put(ability.level, control);
                }
                if (control instanceof PickerListView || control instanceof MultiSelectionPicker) {
                    ability.name = "";
                }
                // Header controls receive the list of arguments rather than a single row map.
                if (headerSection.loaded && control instanceof ControlContract) {
                    if (!ControlHelper.isContainerType((ControlContract) control) && !CITActivity.isNullOrBlank(((ControlContract) control).getKeyNameToData())) {
                        ((ControlContract) control).handleControlData(args, dataBinder.controlType, true, "");
                    }
                }
                if (applyColorsToHeaderCells && headerSection.cachedByName.containsKey(ability.title) && control instanceof ControlContract) {
                    fragment.applyThemeToControl((ControlContract) control, normalTextColor, highlightedTextColor, selectedTextColor, backgroundColor, selectedBackgroundColor, borderColor);
                }

                ability.extra = control;
                headerSection.controlsByName.put(ability.title, ability);
            }
            fragment.registerControls(headerSection.controlsByName);

            if (!headerSection.loaded) {
                if (holder.itemView instanceof ControlContract) {
                    ((ControlContract) holder.itemView).handleControlData(args, ((ControlContract) holder.itemView).getCommonMelmeNixDetails().controlType, true, "");
                }
            }

            // args is null only when headerData is neither type. Since null is not an instance of
            // ArrayList, it becomes a list holding one null.
            if (!(args instanceof ArrayList)) {
                ArrayList<Object> tempArray = new ArrayList<>();
                tempArray.add(args);

                args = tempArray;

            }
            for (int i = 0; i < headerSection.controlList.size(); i++) {
                PickerOption option = headerSection.controlList.get(i);
                // Only controls whose code is a known type are loaded, and header controls get no
                // onControlReady call.
                if (option != null && ControlHelper.isKnownType(option.code)) {
                    fragment.loadScreen(((View) option.extra).getId(), option.title, args);
                }
            }
        } else if (holder instanceof FooterViewHolder) {
            // Builds its arguments the same way as the header, but loads every footer control and
            // calls onControlReady on each.
            ArrayList<Object> args = null;
            if (footerData instanceof ArrayList) {
                args = (ArrayList<Object>) footerData;
                if (args.size() > 0) {
                    LinkedHashMap data = (LinkedHashMap) ((ArrayList) footerData).get(0);
                    data.put("cit_cell_load_getview_position", position);
                }
            } else if (footerData instanceof LinkedHashMap) {
                LinkedHashMap data = (LinkedHashMap) footerData;
                data.put("cit_cell_load_getview_position", position);
                args = new ArrayList();
                args.add(footerData);
            }
            View child = ((FooterViewHolder) holder).itemView;
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            List<PickerOption> controlList = footerSection.controlList;

            for (PickerOption ability : controlList) {
                if (footerHolder.viewCache == null) {
                    footerHolder.viewCache = new SparseArray<>();
                }
                View control = footerHolder.viewCache.get(ability.level);
                if (control == null) {
                    control = footerHolder.itemView.findViewById(ability.level);
                    if (control instanceof ControlContract) {
                        ((ControlContract) control).attach(activity, fragment);
                    }
                    footerHolder.viewCache.put(ability.level, control);
                }
                if (control instanceof PickerListView || control instanceof MultiSelectionPicker) {
                    ability.name = "";
                }
                if (footerSection.loaded && control instanceof ControlContract) {
                    if (!ControlHelper.isContainerType((ControlContract) control) && !CITActivity.isNullOrBlank(((ControlContract) control).getKeyNameToData())) {
                        ((ControlContract) control).handleControlData(args, dataBinder.controlType, true, "");
                    }
                }
                if (applyColorsToFooterCells && footerSection.cachedByName.containsKey(ability.title) && control instanceof ControlContract) {
                    fragment.applyThemeToControl((ControlContract) control, normalTextColor, highlightedTextColor, selectedTextColor, backgroundColor, selectedBackgroundColor, borderColor);
                }

                ability.extra = control;
                footerSection.controlsByName.put(ability.title, ability);
            }
            fragment.registerControls(footerSection.controlsByName);
            if (!footerSection.loaded) {
                if (holder.itemView instanceof ControlContract) {
                    ((ControlContract) holder.itemView).handleControlData(args, ((ControlContract) holder.itemView).getCommonMelmeNixDetails().controlType, true, "");
                }
            }

            if (!(args instanceof ArrayList)) {
                ArrayList<Object> tempArray = new ArrayList<>();
                tempArray.add(args);
                args = tempArray;
            }

            for (int i = 0; i < footerSection.controlList.size(); i++) {
                PickerOption option = footerSection.controlList.get(i);
                fragment.loadScreen(((View) option.extra).getId(), option.title, args);
                fragment.onControlReady(option);
            }
        } else if (holder instanceof EmptyViewHolder) {
            // A marker-string row gets a throwaway map, so the position stamp is kept only for
            // real row maps.
            LinkedHashMap data = items.get(position) instanceof String ? new LinkedHashMap() : (LinkedHashMap) items.get(position);
            data.put("cit_cell_load_getview_position", position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A positive type is the cell layout id taken from the row's cit_cell_id.
        if (viewType > 0) {
            View v = LayoutInflater.from(context).inflate(viewType, parent, false);

            // Records the layout's alpha so that the fade animation ends at the same value.
            defaultAlpha = v.getAlpha();
            ItemViewHolder holder = new ItemViewHolder(v);

            // The delete button is added only when a delete mode is on.
            if (listView.deleteButtonEnabled || listView.deleteButtonOfAllEnabled) {
                holder.addDeleteButton(v);
            }
            return holder;
        } else {
            switch (viewType) {
                case DUMMY_TYPE: {
                    int dummyViewLayout = context.getResources().getIdentifier("dummy_view", "layout", packageName);
                    View v = LayoutInflater.from(context).inflate(dummyViewLayout, parent, false);
                    return new DummyViewHolder(v);
                }
                case SECTION_TYPE: {
                    int resource;
                    // The default layout is "view_section_header", whose root the section binding
                    // treats as a TextView.
                    if (CITActivity.isNullOrBlank(sectionLayoutName)) {
                        resource = context.getResources().getIdentifier("view_section_header", "layout", packageName);
                    } else {
                        resource = context.getResources().getIdentifier(sectionLayoutName, "layout", packageName);

                    }
                    View v = LayoutInflater.from(context).inflate(resource, parent, false);
                    // The background is applied only when the resource is neither 0 nor -1.
                    if (sectionBackgroundResource != -1 && sectionBackgroundResource != 0)
                        v.setBackgroundResource(sectionBackgroundResource);

                    return new SectionHeaderViewHolder(v);
                }
                case EMPTY_TYPE: {
                    return new EmptyViewHolder(emptyView);
                }
                case HEADER_TYPE: {
                    int resource = context.getResources().getIdentifier(headerLayoutName, "layout", packageName);
                    View v = LayoutInflater.from(context).inflate(resource, parent, false);
                    HeaderViewHolder vh = new HeaderViewHolder(v);
                    return vh;
                }
                case FOOTER_TYPE: {
                    // The footer layout name is lowercased, and the layout is inflated with no
                    // parent, so its root gets no layout params from the XML.
                    int resource = context.getResources().getIdentifier(footerLayoutName.toLowerCase(), "layout", packageName);
                    View v = LayoutInflater.from(context).inflate(resource, null, false);
                    FooterViewHolder vh = new FooterViewHolder(v);
                    return vh;
                }
                case NON_INTRACTIVE_LOADMORE_TYPE: {
                    int resource = context.getResources().getIdentifier("view_loadmore_non_interactive", "layout", packageName);
                    View v = LayoutInflater.from(context).inflate(resource, parent, false);
                    v.setBackgroundColor(loadMoreBackgroundColor);
                    LoadMoreViewHolder vh = new LoadMoreViewHolder(v);
                    return vh;
                }
                case INTRACTIVE_LOADMORE_TYPE: {
                    int resource = context.getResources().getIdentifier("view_loadmore_interactive", "layout", packageName);
                    View v = LayoutInflater.from(context).inflate(resource, parent, false);

                    v.setBackgroundColor(loadMoreBackgroundColor);
                    InteractiveLoadMoreViewHolder vh = new InteractiveLoadMoreViewHolder(v);
                    return vh;
                }
                case ITEM_TYPE: {

                    // When cellLayoutName is null this case falls through to default and returns
                    // null.
                    if (cellLayoutName != null) {
                        int resource = context.getResources().getIdentifier(cellLayoutName, "layout", packageName);
                        View v = LayoutInflater.from(context).inflate(resource, parent, false);

                        defaultAlpha = v.getAlpha();
                        ItemViewHolder holder = new ItemViewHolder(v);

                        if (listView.deleteButtonEnabled || listView.deleteButtonOfAllEnabled) {
                            holder.addDeleteButton(v);
                        }
                        return holder;
                    }
                }
                default:
                    return null;
            }
        }
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public final class DummyViewHolder extends RecyclerView.ViewHolder {
        public DummyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public final class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(final View itemView) {
            super(itemView);
        }
    }

    public final class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public LoadMoreViewHolder(final View itemView) {
            super(itemView);
        }
    }

    /**
     * Each tap on this row asks the grid for more data.
     */
    public final class InteractiveLoadMoreViewHolder extends RecyclerView.ViewHolder {
        public InteractiveLoadMoreViewHolder(final View itemView) {
            super(itemView);

            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.requestData();
                }
            });
        }
    }

    /**
     * The holder's own viewCache is created and filled lazily by the footer binding. itemView is
     * the same view passed to the superclass.
     */
    public final class FooterViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public SparseArray<View> viewCache;

        public FooterViewHolder(final View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    public final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public SparseArray<View> viewCache;

        public HeaderViewHolder(final View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    public final class SectionHeaderViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public SparseArray<View> viewCache;

        public SectionHeaderViewHolder(final View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    /**
     * Holds one cell along with its lazily found views and optional delete button. Its click and
     * long-press listeners are decided once, when the holder is created.
     */
    public final class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View itemView;
        public SparseArray<View> viewCache;
        public Button deleteButton;

        public ItemViewHolder(final View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Checked only at construction, so setting onItemClickListener later does not affect
            // holders that already exist.
            if (onItemClickListener != null) {
                itemView.setOnClickListener(this);
            }
            if (listView.deleteButtonEnabled || listView.deleteButtonOfAllEnabled) {
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    public boolean onLongClick(View v) {
                        // In all-rows mode, a long press on any cell flips inSelectionMode and
                        // rebinds every row, which shows or hides all delete buttons together.
                        if (listView.deleteButtonOfAllEnabled) {
                            inSelectionMode = !inSelectionMode;
                            notifyDataSetChanged();
                            return true;
                        } else if (listView.deleteButtonEnabled) {
                            // In per-row mode, this cell's button is toggled and the flag is
                            // written into the row data so that the next bind restores it.
                            ItemViewHolder holder = (ItemViewHolder) recyclerView.findContainingViewHolder(v);
                            Button deleteButton = holder.deleteButton;
                            if (deleteButton.getVisibility() == View.VISIBLE) {
                                deleteButton.setVisibility(View.GONE);
                                setDeleteButtonState(CITListAdapter.this, false, ItemViewHolder.this.getAdapterPosition());
                            } else {

                                deleteButton.setVisibility(View.VISIBLE);
                                setDeleteButtonState(CITListAdapter.this, true, ItemViewHolder.this.getAdapterPosition());
                            }

                            return true;
                        }
                        return false;
                    }
                });
            }
        }


        /**
         * The cell's root must be a RelativeLayout. The 30dp square button is pinned to the
         * top-left corner, shifted by the grid's delete offsets, and starts hidden.
         */
        public void addDeleteButton(View v) {
            deleteButton = new Button(context);
            // The size is converted from dp to pixels, for example to 60 pixels at a density of 2.
            float deleteSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, activity.getResources().getDisplayMetrics());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) deleteSize, (int) deleteSize);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.setMargins((int) listView.getDeleteXOffset(), (int) listView.getDeleteYOffset(), 0, 0);


            deleteButton.setVisibility(View.GONE);

            // -1 means no drawable, so a text button with a fixed background colour is used
            // instead.
            if (deleteButtonBackground != -1) {

                deleteButton.setBackgroundResource(deleteButtonBackground);

            } else {
                deleteButton.setText("X");
                deleteButton.setGravity(Gravity.CENTER);
                deleteButton.setPadding(0, 0, 0, 0);
                deleteButton.setBackgroundColor(Color.parseColor("#808080"));
            }
            ((RelativeLayout) v).addView(deleteButton, params);

            // The click listener is given this holder.
            deleteButton.setOnClickListener(new DeleteButtonClickListener(this));
        }

        /**
         * Finds a view by id only once per holder and attaches control views to the activity and
         * fragment on first lookup. A missing view is stored as null, so it is searched for again
         * on the next call.
         */
        public final View getCachedView(int resId) {
            if (viewCache == null)
                viewCache = new SparseArray<>();

            View view = viewCache.get(resId);
            if (view == null) {
                view = itemView.findViewById(resId);
                if (view instanceof ControlContract) {
                    ControlContract control = (ControlContract) view;

                    control.attach(activity, fragment);
                }
                viewCache.put(resId, view);
            }
            return view;
        }

        @Override
        public void onClick(final View v) {
            // getAdapterPosition returns -1 when the holder is not bound to a row, and that value
            // is passed on unchanged.
            int p = getAdapterPosition();
            onItemClickListener.onItemClick(p);
        }
    }

}

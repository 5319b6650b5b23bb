/*
 * Android button that opens a bottom-anchored dialog of side-by-side scrolling wheels, one per
 * data list, and turns the chosen items into one separator-joined string. List data reaches
 * setData(ArrayList) from handleControlData or handleApiResponse, which fills wheelDataLists.
 * showPicker then hands those lists and selectedPositions to DataSourcePickerDialog, whose
 * onCreateView builds the WheelViews into the shared wheels array and preselects each one from the
 * current text or from receiver controls. getValues reads the current item of every wheel, and
 * getData and getDisplayText join those items with the separator, each using its own
 * comma-separated key list. On Set the dialog stores the wheel positions and writes the joined
 * text onto this button or into the receiver controls through setMultiPickerText. attach must run
 * before the first tap, since it supplies the fragment, the control binding and the wheel layout
 * parameters the dialog uses.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.onesignal.v0_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.regex.Pattern;

import app.media.AppUtils;
import app.media.ControlProperty;
import app.controls.CommonControlDetails;
import app.controls.ControlAttributeParser;
import app.controls.ControlRegistry;
import app.controls.ControlContract;
import app.controls.ListItemControlListener;
import controls.PickerDoneListener;
import app.controls.PickerOption;
import app.controls.SearchBar;
import app.controls.ViewStyler;
import app.screen2.ControlHelper;
import app.screen2.ResourceHelper;
import logging.Logger2;
import util.MiscUtils;
import wheel.DataWheelAdapter;
import wheel.OnWheelChangedListener;
import wheel.OnWheelScrollListener;
import wheel.WheelListener;
import wheel.WheelScroller;
import wheel.WheelView;

/**
 * Control having a set of combined data pickers shown in a dialog.
 */
public final class CITMultiDataSourcePicker extends Button implements ListControl {

    /**
     * Set by attach. It is used to look up other controls by name, to receive onViewReady on each
     * tap and to supply the fragment manager that shows the dialog.
     */
    public CITCoreFragment fragment;
    /**
     * Created in the attribute constructor and used for font and theme styling, so attach and
     * applyStyle need that constructor to have run.
     */
    public ViewStyler controlHelper;
    public ControlRegistry rowDetails;
    /**
     * Comma-separated keys, one per wheel, read from the setHbData attribute. getDisplayText uses
     * them to pick each item's text, and onCreateView gives them to each wheel's adapter and tag.
     */
    public String dataKey = "";
    public CITCoreActivity activity;
    /**
     * The list last passed to setData(ArrayList) in which at least one key matched;
     * getListCollectionData returns it.
     */
    public ArrayList<Object> listData;
    /**
     * Created lazily by getMapData, which also rewrites its entry for this control on every call.
     */
    public LinkedHashMap<String, Object> mapData;
    /**
     * Reset on every tap. It then holds the row item of the bound list control when this button
     * sits inside one of its rows.
     */
    public ArrayList<Object> selectedItems;
    /**
     * Comma-separated control names. When it is non-empty, the picked text goes to these controls
     * instead of onto the button, and the preselection reads its current values from them.
     */
    public String receiverControls = "";
    public ControlAttributeParser attributeHelper;
    public CommonControlDetails commonDetails;
    /**
     * Built in attach with width 0 and weight 1, and the same instance is shared by every wheel,
     * so three wheels each take a third of the row.
     */
    public LinearLayout.LayoutParams wheelLayoutParams;
    /**
     * Joins the wheel parts and splits text back into them. The constructor sets it to "," when
     * the attribute is absent and maps keywords to a space or to "". With "" splitting yields the
     * whole text as one part.
     */
    public String separator = "";
    /**
     * Button text at inflation time. It counts as the placeholder meaning nothing has been picked
     * yet, so showPicker and the preselection ignore it (case-insensitively).
     */
    public String initialText = "";
    /**
     * Comma-separated keys into the first row map, each naming a nested list that becomes a wheel.
     * When set, it takes precedence over displayKey in setData.
     */
    public String dataSourceKey;
    /**
     * From hbIndex, falling back to dataKey in the constructor; getData uses it through
     * getHbIndex.
     */
    public String indexKey;
    /**
     * Stays null until the dialog has been created once, so getValues, getData and getDisplayText
     * return null or empty text before then.
     */
    public WheelView[] wheels;
    /**
     * Replaced through setOnWheelUpdateListner, and read by both wheel listeners after every
     * change.
     */
    public WheelListener wheelListener = new WheelListener() {
    };
    /**
     * One list per wheel, in key order. Only setData(ArrayList) replaces it, and only when at
     * least one key matches.
     */
    public ArrayList<ArrayList<Object>> wheelDataLists;
    /**
     * One position per wheel, in wheel order. It is emptied when setData loads new lists, rebuilt
     * when the dialog preselects, and refreshed from the wheels when Set is tapped.
     */
    public ArrayList<Integer> selectedPositions;
    public DataSourcePickerDialog pickerDialog;
    /**
     * When true, a tap only notifies the fragment. The dialog opens later, when handleApiResponse
     * receives a CLICK response.
     */
    public boolean loadAfterClick = false;
    /**
     * Comma-separated keys from hbDisplayKey. A wheel is matched by the text under its key during
     * preselection, and in setData each present key gets a wheel over the whole row list.
     */
    public String displayKey;
    public String pickedText;
    /**
     * Looked up by controlType in attach and again in showPicker. Its name decides whether the
     * picker lives inside a list control and how text is routed.
     */
    public PickerOption controlBinding;
    /**
     * Replaced in attach, which passes this default along with the key "set"; onCreateView shows
     * it on the right-hand header button.
     */
    public String okLabel = "Set";
    /**
     * Replaced in attach the same way with the key "cancel"; shown on the left-hand header button.
     */
    public String cancelLabel = "Cancel";

    /**
     * Reads no attributes, so commonDetails and controlHelper stay null and separator stays ""
     * rather than the "," default the attribute constructor sets.
     */
    public CITMultiDataSourcePicker(Context context) {
        super(context);
    }

    // Refreshes the picked values whenever a wheel changes
    public final OnWheelChangedListener wheelUpdateListener = new OnWheelChangedListener() {
        @Override
        public void onChanged() {
            WheelListener listener = wheelListener;

            getValues();

            listener.getClass();
        }
    };
    /**
     * Static, so one value is shared by every picker. Each attach overwrites it with half the
     * screen height minus 150 pixels, for example 1920 / 2 - 150 = 810; it stays 500 if that
     * lookup fails.
     */
    public static int wheelHeight = 500;


    /**
     * Tap flow: record the tapped view in the binding, then pick up the current row when the
     * picker sits inside a list control, then tell the fragment, then open the dialog unless
     * loading waits for a response.
     */
    public View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {

            selectedItems = new ArrayList<>();

            CITMultiDataSourcePicker picker = CITMultiDataSourcePicker.this;
            // The binding is found by the controlType of this control's details. Its name, when
            // present, is the list control that contains this button.
            PickerOption controlBinding = picker.fragment.getControlByName(picker.getCommonMelmeNixDetails().controlType);
            controlBinding.extra = view;

            if (!CITActivity.isNullOrEmpty(controlBinding.name)) {

                Object control = picker.fragment.getControlByName(controlBinding.name).extra;

                if (control instanceof ListControl) {
                    ListControl listControl = (ListControl) control;

                    // A result of -1 means the view is not in any row, so no item is recorded in
                    // selectedItems.
                    int j = listControl.getRowPosition(view);
                    listControl.setSelectedRowItemPosition(j);
                    if (j != -1) {
                        listControl.setSelectedRowItemPosition(j);
                        selectedItems.add(listControl.getItem(j));
                    }
                }
            }

            CITMultiDataSourcePicker picker1 = CITMultiDataSourcePicker.this;

            // The fragment is null until attach has run, so the notification is skipped in that
            // case.
            if (picker1.fragment != null)
                picker1.fragment.onViewReady(picker1.getId(), CITMultiDataSourcePicker.this, new ArrayList<>());
            CITMultiDataSourcePicker picker3 = CITMultiDataSourcePicker.this;
            // With loadAfterClick set, the dialog is opened from handleApiResponse once the CLICK
            // request returns.
            if (!picker3.loadAfterClick)
                picker3.showPicker();
        }
    };

    /**
     * Quoting makes String.split treat the separator literally, so "|" or "." split on that
     * character instead of acting as regex syntax.
     */
    private String getSeparator() {
        return Pattern.quote(separator);
    }

    /**
     * Yields one entry per wheel, in wheel order, taken from the adapter's items array at the
     * wheel's current index. If that lookup throws, for example on an empty list, the entry is
     * null instead.
     */
    private ArrayList<Object> getValues() {
        if (wheels == null)
            return null;
        ArrayList<Object> values = new ArrayList<>();
        for (WheelView wheel : wheels) {
            Object value = null;
            try {
                value = ((DataWheelAdapter) wheel.getViewAdapter()).items[wheel.getCurrentItem()];
            } catch (Exception e) {
                // the value stays null when the wheel has no item at its position
            }
            values.add(value);
        }
        return values;
    }

    /**
     * Checked in order: null gives "", text is returned as is, then a HashMap (which includes the
     * LinkedHashMap rows) gives the value under the trimmed key if that value is a String.
     * Anything else falls back to toString. For example {name=Red} with key " name " gives "Red",
     * while a non-String value under that key gives the whole map's toString.
     */
    public static String toDisplayText(Object data, String keyToData) {
        if (data == null)
            return "";

        if (data instanceof CharSequence)
            return (String) data;

        if (keyToData != null && data instanceof HashMap) {
            Object object = ((HashMap) data).get(keyToData.trim());
            if (object instanceof String)
                return (String) object;
        }
        return data.toString();
    }

    @Override
    public final boolean isRequired() {
        return getCommonMelmeNixDetails().applyThemeBackgroundColor;
    }

    @Override
    public String getKeyNameToData() {
        return commonDetails.data;
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    @Override
    public final boolean supportsMultiValue() {
        return false;
    }

    @Override
    public String getJSONData() {
        return null;
    }

    /**
     * Stores the current display text under the controlType key on every call. Before the dialog
     * has been built that text is null.
     */
    @Override
    public LinkedHashMap<String, Object> getMapData() {
        if (mapData == null)
            setMapData(new LinkedHashMap<>());

        mapData.put(getCommonMelmeNixDetails().controlType, getDisplayText());
        return mapData;
    }

    /**
     * Both branches can apply to one call. A set display key first shows the child value found
     * under that key as text, and a list value then also rebuilds the wheel data.
     */
    @Override
    public final void handleControlData(Object data, String key, boolean fromLocalObjects, String sessionKey) {
        if (data != null) {
            AppUtils utils = new AppUtils();
            if (!CITActivity.isNullOrEmpty(getHbDisplayKey()))
                setData(String.valueOf(AppUtils.getChildMapData(data, getHbDisplayKey())));

            if (data instanceof ArrayList) {
                setData((ArrayList<Object>) data);
            }
        }
    }

    /**
     * A list that ControlHelper does not accept as a success goes to setData as an empty list,
     * which leaves the wheels unchanged. The early return also keeps the picker from opening for
     * that click.
     */
    @Override
    public final void handleApiResponse(Object response, ControlProperty.ResponseType requestType, String responseLabel) {
        if ((response != null) && (response instanceof ArrayList) && (!ControlHelper.isSuccessResult((ArrayList) response))) {
            setData(new ArrayList<Object>());
            return;
        } else if ((response != null) && (response instanceof ArrayList)) {
            setData((ArrayList<Object>) response);
        }

        // Any non-null list response, and also a non-list response, reaches this check, so the
        // picker opens after any CLICK reply that is not a failed list.
        if (loadAfterClick && requestType == ControlProperty.ResponseType.CLICK) {
            showPicker();
        }
    }

    /**
     * Joins the wheel values with the separator, using getHbIndex keys (indexKey, else displayKey)
     * to pick each value's text, and keeps the result in pickedText. For example values [Red,
     * {size=L}] with keys "x,size" and separator "-" give "Red-L". An empty first part is replaced
     * rather than joined, so ["", "B"] gives "B".
     */
    @Override
    public String getData() {
        pickedText = "";

        ArrayList<Object> values = getValues();
        String displayKeys[] = null;
        if (!TextUtils.isEmpty(getHbIndex()))
            displayKeys = getHbIndex().split(",");

        if (values != null) {
            int itemIndex = 0;
            for (Object item : values) {
                if (TextUtils.isEmpty(pickedText))
                    pickedText = toDisplayText(item, (displayKeys != null && displayKeys.length > itemIndex ? displayKeys[itemIndex] : null));
                else
                    pickedText = pickedText + separator + toDisplayText(item, (displayKeys != null && displayKeys.length > itemIndex ? displayKeys[itemIndex] : null));
                itemIndex++;
            }
        }

        return pickedText;
    }

    /**
     * This control keeps no row selection, so a fixed 0 is reported.
     */
    @Override
    public int getSelectedRowItemPosition() {

        return 0;
    }

    @Override
    public void setSelectedRowItemPosition(int position) {

    }

    /**
     * Returns no item for any position; getInputParams on a picker bound to another picker gets a
     * null entry.
     */
    @Override
    public final Object getItem(int position) {

        return null;
    }

    public void setListItemControlListner(ListItemControlListener listItemControlListener) {

    }

    public ListItemControlListener getListItemControlListner() {
        return null;
    }

    public String getListSelectionViewKey() {
        return null;
    }

    @Override
    public void setSelectionNavigation(boolean b) {

    }

    @Override
    public final View findRowView(int position, String key) {
        return null;
    }

    @Override
    public final void onRowAction(String action, String toControl, String key, int postion, View rowView) {

    }

    /**
     * Every view maps to row 0 here. A nested control that asks this picker for its row therefore
     * gets position 0.
     */
    @Override
    public final int getRowPosition(View rowView) {
        return 0;
    }

    @Override
    public Drawable getBgDrawable() {
        return null;
    }

    /**
     * Besides keeping pickedText, routes the text onto the button or into the receiver controls.
     * Any exception is logged and swallowed.
     */
    @Override
    public void setData(String value) {
        try {
            pickedText = value;
            setMultiPickerText(value);

        } catch (Exception e) {
            Logger2.log("CITMultiDataSourcePicker#setData", "Error!" + e.getMessage());
        }
    }

    /**
     * Only the first element is inspected, and it must be a LinkedHashMap; otherwise the
     * ClassCastException is caught and nothing changes. A null or empty list also leaves the
     * current wheels and positions as they are.
     */
    public void setData(ArrayList<Object> data) {
        try {
            if (data != null && data.size() > 0) {
                boolean isFirst = true;
                // Mode one: each key listed in dataSourceKey that exists in the first row names a
                // nested list, and that list becomes one wheel. For example keys "sizes,colors" on
                // {sizes=[..], colors=[..]} give two wheels.
                if (!TextUtils.isEmpty(getKeyToDataSource())) {
                    LinkedHashMap map = (LinkedHashMap) data.get(0);
                    String[] keys = MiscUtils.splitByDelimiter(",", getKeyToDataSource());
                    if (keys != null && map != null) {
                        for (String key : keys) {
                            if (!TextUtils.isEmpty(key) && map.containsKey(key)) {
                                try {
                                    // A value that is not a list throws before the reset below, so
                                    // that key is skipped with a stack trace and earlier wheels
                                    // stay.
                                    ArrayList list = (ArrayList) map.get(key);
                                    // The reset is deferred until the first key matches, so a
                                    // response with none of the keys keeps the previous wheels.
                                    if (isFirst) {
                                        wheelDataLists = new ArrayList<>();
                                        selectedPositions = new ArrayList<>();
                                        listData = data;
                                        isFirst = false;
                                    }
                                    wheelDataLists.add(list);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } else if (!TextUtils.isEmpty(getHbDisplayKey())) {
                    LinkedHashMap map = (LinkedHashMap) data.get(0);
                    String[] keys = MiscUtils.splitByDelimiter(",", getHbDisplayKey());
                    if (keys != null && map != null) {
                        for (String key : keys) {
                            if (!TextUtils.isEmpty(key) && map.containsKey(key)) {
                                if (isFirst) {
                                    wheelDataLists = new ArrayList<>();
                                    selectedPositions = new ArrayList<>();
                                    listData = data;
                                    isFirst = false;
                                }
                                // every key gets a wheel over the whole list
                                wheelDataLists.add(data);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public CommonControlDetails getCommonMelmeNixDetails() {

        return commonDetails;
    }

    @Override
    public CITCoreActivity getCoreActivity() {

        return activity;
    }

    @Override
    public CITCoreFragment getCoreFragment() {

        return fragment;
    }

    @Override
    public String getKeyToDataSource() {
        return dataSourceKey;
    }

    public String getListSelectionViewId() {
        return "";
    }

    public CITListView.SelectionType getListSelectionType() {
        return null;
    }

    public String getHbDataKey() {
        return dataKey;
    }

    public String getMultiSelectionKeysJSON() {
        return null;
    }

    public String getHbMultipleSelectionSessionKey() {
        return null;
    }

    public String getKeyNameToDataSource() {
        return null;
    }

    @Override
    public ArrayList<Object> getListCollectionData() {
        return listData;
    }

    /**
     * Same joining as getData but with the dataKey keys. It returns null, not "", when no wheels
     * exist yet. The Set button and getMapData take their text from here.
     */
    public String getDisplayText() {
        ArrayList<Object> values = getValues();
        String text = null;
        String displayKeys[] = null;
        if (!TextUtils.isEmpty(getHbDataKey())) {
            displayKeys = getHbDataKey().split(",");
        }
        if (values != null) {
            int valueIndex = 0;
            for (Object value : values) {
                if (TextUtils.isEmpty(text))
                    text = toDisplayText(value, (displayKeys != null && displayKeys.length > valueIndex ? displayKeys[valueIndex] : null));
                else
                    text = text + separator + toDisplayText(value, (displayKeys != null && displayKeys.length > valueIndex ? displayKeys[valueIndex] : null));
                valueIndex++;
            }
        }
        return text;
    }

    public ControlRegistry getRowControlDetails() {
        return rowDetails;
    }

    /**
     * Returns a one-element list holding the bound list control's selected row item when the
     * binding has a name and a row is selected; otherwise the list is empty. controlBinding must
     * already be set by attach or showPicker.
     */
    private ArrayList<Object> getInputParams() {

        PickerOption bindObject;
        ArrayList<Object> inputParams = new ArrayList<>();
        if (!CITActivity.isNullOrEmpty(controlBinding.name)) {
            bindObject = fragment.getControlByName(controlBinding.name);
            if (bindObject != null && bindObject.extra instanceof ListControl) {
                ListControl listControl = (ListControl) bindObject.extra;
                int position = listControl.getSelectedRowItemPosition();
                if (position != -1) {
                    inputParams.add(listControl.getItem(position));
                }
            }
        }
        return inputParams;
    }

    @Override
    public final void clearSelection() {

    }

    @Override
    public final boolean isHidden() {
        return getCommonMelmeNixDetails().applyThemeBorderColor;
    }

    /**
     * Must run before the first tap. It provides the fragment and binding that the click listener,
     * showPicker and the dialog use, and builds the wheel layout parameters.
     */
    @Override
    public final void attach(CITCoreActivity coreActivity, CITCoreFragment coreFragment) {
        activity = coreActivity;
        fragment = coreFragment;
        controlHelper.applyProperty(ControlProperty.Property.FONT, getCommonMelmeNixDetails().fontType);
        controlBinding = coreFragment.getControlByName(getCommonMelmeNixDetails().controlType);

        // set wheel height
        try {
            // A failure here, for example with no app resources, leaves the previous static height
            // in place.
            int displayHeight = (coreActivity.getAppResources().getDisplayMetrics().heightPixels / 2) - 150;
            wheelHeight = displayHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }

        wheelLayoutParams = new LinearLayout.LayoutParams(0, wheelHeight);
        wheelLayoutParams.weight = 1;
        // The current label is passed as the last argument together with the key.
        okLabel = v0_2.i(coreActivity, "set", okLabel);
        cancelLabel = v0_2.i(coreActivity, "cancel", cancelLabel);

    }

    /**
     * Only the two state objects are passed to the styler; the colour, padding and margin strings
     * are not applied by this method.
     */
    @Override
    public final void applyStyle(ColorStateList backgroundStateList, StateListDrawable backgroundDrawableSl, String bgColor, String padding, String margin) {
        controlHelper.applyTheme(backgroundStateList, backgroundDrawableSl);

    }

    public void setSelectViewByKey(String listSelectionViewKey) {

    }

    public void setSelectView(int index) {

    }

    public void setPickerDoneListener(PickerDoneListener listener) {

    }

    @Override
    public void setSearchBar(SearchBar searchBar) {

    }

    public void setSelectedPosition(int position) {

    }

    /**
     * Looks up the style resource named DialogAnimation, which setDialogWindowParams uses as the
     * dialog window's animation.
     */
    public int getDialogAnimationStyleId() {
        CITCoreActivity coreActivity = getCoreActivity();
        coreActivity.getClass();
        return ResourceHelper.getStyleResource(coreActivity, "DialogAnimation");
    }

    /**
     * Returns the part at index after splitting on the separator, or "" when the text is blank or
     * has too few parts. For example "Red,Large" gives "Large" for index 1 and "" for index 2.
     */
    public final String getSplitPart(int index, String values) {
        String part;

        part = "";
        if (!TextUtils.isEmpty(values)) {
            String sList[] = splitBySeparator(values);
            if (sList != null) {
                if (sList.length > index)
                    part = sList[index];
            }
        }
        return part;
    }

    /**
     * Refreshes the binding, keeps the visible text as pickedText unless it is still the
     * placeholder, and opens the dialog only when wheel data exists. Before any data has loaded, a
     * tap opens nothing.
     */
    public final void showPicker() {

        controlBinding = fragment.getControlByName(getCommonMelmeNixDetails().controlType);

        if (!(String.valueOf(getText())).equalsIgnoreCase(initialText))
            pickedText = String.valueOf(getText());
        if (this.wheelDataLists != null && this.wheelDataLists.size() > 0) {
            pickerDialog = new DataSourcePickerDialog(wheelDataLists, selectedPositions, this);
            pickerDialog.show(fragment.getFragmentManager(), "");
        }
    }

    /**
     * The separator is quoted and passed to String.split, so it matches literally, and trailing empty parts
     * are dropped, so "A,," gives ["A"]. An empty separator yields the whole trimmed value as one
     * part. A blank value with a non-empty separator yields null. value must not be null.
     */
    public final String[] splitBySeparator(String value) {
        String retval[] = null;

        if (!TextUtils.isEmpty((separator))) {
            if (!TextUtils.isEmpty(value.trim()))
                retval = value.trim().split(getSeparator());
        } else
            retval = new String[]{value.trim()};

        return retval;
    }

    @SuppressLint("ValidFragment")
    public static class DataSourcePickerDialog extends DialogFragment {
        /**
         * These are the picker's own list objects, assigned by reference in the constructor, so
         * the dialog sees the same lists the picker holds.
         */
        public ArrayList<ArrayList<Object>> dataLists;
        public ArrayList<Integer> positions;
        public CITMultiDataSourcePicker picker;

        // Retains the inputs the wheels are built from.
        public DataSourcePickerDialog(ArrayList<ArrayList<Object>> dataLists, ArrayList<Integer> positions, CITMultiDataSourcePicker picker) {
            this.dataLists = dataLists;
            this.positions = positions;
            this.picker = picker;
        }

        /**
         * The dialog's window exists by this point, so the full width, wrap-content height, bottom
         * gravity and animation can be applied to it.
         */
        @Override
        public final void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            picker.setDialogWindowParams(getDialog());
        }

        /**
         * The style has to be set in onCreate, before the DialogFragment creates its dialog, for
         * the no-title style to take effect.
         */
        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            picker.setDialogStyle(this);
        }

        /**
         * The views are built in code: a transparent root that dismisses on tap, holding a
         * container with a header (cancel on the left, set on the right) above a horizontal row of
         * wheels.
         */
        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
                savedInstanceState) {

            // These fixed ids must be distinct within this tree, because the BELOW rule and the
            // findViewById calls below locate views by them.
            int closeLayoutID = 60;
            int containerLayoutID = 61;
            int headerButtonLayoutID = 63;
            int firstButtonID = 62;
            int wheelLayoutID = 64;
            int margin = 10;

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // for covering space outside dialog.
            RelativeLayout layout = new RelativeLayout(picker.getCoreActivity());
            layout.setLayoutParams(params);
            layout.setBackgroundColor(Color.TRANSPARENT);
            layout.setId(closeLayoutID);

            RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            RelativeLayout containerLayout = new RelativeLayout(picker.getCoreActivity());
            containerLayout.setLayoutParams(containerLayoutParams);

            RelativeLayout.LayoutParams headerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            RelativeLayout headerLayout = new RelativeLayout(picker.getCoreActivity());
            headerLayout.setGravity(Gravity.CENTER_VERTICAL);
            headerLayout.setLayoutParams(headerLayoutParams);

            headerLayout.setBackgroundColor(Color.BLACK);
            // A drawable found under this name replaces the black header background; a result of 0
            // means none was found and black stays.
            int resourceId = ResourceHelper.getDrawableId(picker.activity, "multipicker_shadow");
            if (resourceId != 0)
                headerLayout.setBackgroundResource(resourceId);

            headerLayout.setId(containerLayoutID);


            RelativeLayout.LayoutParams firstButtonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            firstButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            firstButtonParams.leftMargin = margin;
            firstButtonParams.topMargin = margin;
            firstButtonParams.bottomMargin = margin;

            TextView firstButton = new TextView(picker.activity);
            firstButton.setBackground(null);
            String buttonBG = "wheel_button_bg";
            int bgResourceId = ResourceHelper.getDrawableId(picker.activity, buttonBG);
            // With a lookup result of 0 the button ends up with no background.
            firstButton.setBackgroundResource(bgResourceId);
            firstButton.setGravity(Gravity.CENTER);
            firstButton.setId(firstButtonID);
            firstButton.setText(picker.cancelLabel);
            firstButton.setLayoutParams(firstButtonParams);

            firstButton.setTextColor(Color.BLACK);
            firstButton.setTextSize(16);
            firstButton.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            firstButton.setPadding(10, 5, 10, 5);

            // Four ems of width give both header buttons the same size whatever their label
            // length.
            firstButton.setEms(4);


            RelativeLayout.LayoutParams secondButtonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            secondButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            secondButtonParams.rightMargin = margin;
            secondButtonParams.topMargin = margin;
            secondButtonParams.bottomMargin = margin;


            TextView secondButton = new TextView(picker.getCoreActivity());

            secondButton.setBackground(null);
            secondButton.setBackgroundResource(bgResourceId);
            secondButton.setId(headerButtonLayoutID);
            secondButton.setText(picker.okLabel);
            secondButton.setLayoutParams(secondButtonParams);
            secondButton.setTextSize(16);
            secondButton.setTextColor(Color.BLACK);
            secondButton.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            secondButton.setGravity(Gravity.CENTER);
            secondButton.setPadding(10, 5, 10, 5);

            secondButton.setEms(4);

            RelativeLayout.LayoutParams wheelLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Places the wheel row under the header, which carries containerLayoutID.
            wheelLayoutParams.addRule(RelativeLayout.BELOW, containerLayoutID);

            LinearLayout wheelLayout = new LinearLayout(picker.getCoreActivity());
            wheelLayout.setId(wheelLayoutID);
            wheelLayout.setOrientation(LinearLayout.HORIZONTAL);
            wheelLayout.setGravity(Gravity.CENTER);
            wheelLayout.setBackgroundColor(Color.parseColor("#EDEDED"));

            layout.addView(containerLayout);
            headerLayout.addView(firstButton);
            headerLayout.addView(secondButton);
            containerLayout.addView(headerLayout);
            containerLayout.addView(wheelLayout, wheelLayoutParams);

            // This finds the same wheelLayout instance created above, looked up through its id.
            ViewGroup wheelGroup = (LinearLayout) layout.findViewById(wheelLayoutID);

            // one wheel per data list
            picker.wheels = new WheelView[dataLists.size()];

            // Each wheel gets the dataKey entry at its index as its adapter key and tag, or ""
            // when there are fewer keys than wheels.
            final String keys[] = MiscUtils.splitByDelimiter(",", picker.getHbDataKey());

            for (int j = 0; j < dataLists.size(); j++) {

                ArrayList<Object> dataList = dataLists.get(j);

                // Starts from the stored position for this wheel when one exists, else 0. The
                // preselection below may then move it.
                int wheelPosition = 0;
                if (positions != null && positions.size() > j)
                    wheelPosition = positions.get(j);

                String keyToData = "";
                if (keys != null && keys.length > j)
                    keyToData = keys[j];

                WheelView wheel = new WheelView(picker.getCoreActivity());
                CITCoreActivity coreActivity = picker.getCoreActivity();
                picker.getCoreFragment();
                wheel.activity = coreActivity;
                // Each wheel gets its own scroller, wired to that wheel's scrolling listener.
                wheel.scroller = new WheelScroller(wheel.getContext(), wheel.scrollingListener);
                // The adapter receives an array copy of the list, and getValues later reads that
                // items array.
                wheel.setViewAdapter(new DataWheelAdapter<>(picker.getCoreActivity(), keyToData, dataList.toArray(new Object[dataList.size()])));
                wheel.setTag(keyToData);
                wheel.setCurrentItem(wheelPosition);
                // Both listeners are shared by all wheels; either one re-reads every wheel's value
                // and then reads wheelListener.
                wheel.changingListeners.add(picker.wheelUpdateListener);
                wheel.scrollingListeners.add(picker.wheelStopListener);
                wheel.setBackgroundColor(Color.TRANSPARENT);
                picker.wheels[j] = wheel;
                // The shared weight-1 parameters make the wheels split the row width equally.
                wheelGroup.addView(wheel, picker.wheelLayoutParams);
            }

            // select on each wheel the item matching the current value
            if (picker.wheels != null) {
                picker.selectedPositions = new ArrayList<>();

                int posIndex = 0;
                for (WheelView wheel : picker.wheels) {

                    int pos = 0;
                    // Labelled block with three outcomes. Breaking out early keeps pos 0
                    // (placeholder text) or the matched index; running to the end keeps the
                    // wheel's current item (no display key, no value or no match).
                    selection:
                    if (picker.wheels.length > posIndex) {
                        WheelView wheel1 = picker.wheels[posIndex];
                        String displayKey;

                        // The current value for wheel posIndex comes from the button's own text
                        // part when there are no receivers. With receivers it comes from each
                        // receiver's getData when the binding has no name, or from the fragment's
                        // stored control data when it has one.
                        if (TextUtils.isEmpty(picker.getHbReceiverControls())) {
                            if (picker.getText().toString().equalsIgnoreCase(picker.initialText))
                                break selection;
                            displayKey = picker.getSplitPart(posIndex, picker.getText().toString());
                        } else if (CITActivity.isNullOrEmpty(picker.controlBinding.name)) {
                            try {
                                String values = picker.getHbReceiverControls();
                                // Receivers "a,b" give wheel 0 the whole value of a and wheel 1
                                // the whole value of b. A single receiver "a" holding "Red,Large"
                                // gives wheel 0 "Red,Large" unsplit and wheel 1 the split part
                                // "Large".
                                String[] receiverList = values.split(",");
                                if (receiverList != null && receiverList.length > posIndex) {
                                    String name = receiverList[posIndex];
                                    displayKey = ((ControlContract) picker.fragment.getControlByName(name).extra).getData();
                                } else {
                                    displayKey = picker.getSplitPart(posIndex, ((ControlContract) picker.fragment.getControlByName(values).extra).getData());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                displayKey = "";
                            }
                        } else if (!CITActivity.isNullOrEmpty(picker.controlBinding.name)) {
                            try {
                                String values = picker.getHbReceiverControls();
                                String[] receiverList = values.split(",");
                                if (receiverList != null && receiverList.length > posIndex) {
                                    String name = receiverList[posIndex];
                                    displayKey = String.valueOf(picker.fragment.getDataFromControl(name, false));
                                } else {
                                    displayKey = picker.getSplitPart(posIndex, String.valueOf(picker.fragment.getDataFromControl(values, false)));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                displayKey = "";
                            }
                        } else {
                            displayKey = "";
                        }

                        if (!TextUtils.isEmpty(displayKey)) {

                            String separatorToDisplayKey = "";
                            String[] displayKeys;

                            // Matching uses the hbDisplayKey key at this index, not the dataKey
                            // key the adapter shows.
                            if (!TextUtils.isEmpty(picker.getHbDisplayKey()) && (displayKeys = picker.getHbDisplayKey().split(",")) != null && displayKeys.length > posIndex) {
                                separatorToDisplayKey = displayKeys[posIndex];
                            }

                            if (!TextUtils.isEmpty(separatorToDisplayKey)) {
                                Object[] arr = ((DataWheelAdapter) wheel1.getViewAdapter()).items;
                                if (arr != null) {
                                    int position = 0;
                                    for (Object item : arr) {
                                        // The first item whose text equals the current value
                                        // exactly wins, and the comparison is case-sensitive.
                                        if (displayKey.equals(toDisplayText(item, separatorToDisplayKey))) {
                                            pos = position;
                                            break selection;
                                        }
                                        position++;
                                    }
                                }
                            }
                        }
                        pos = wheel1.getCurrentItem();
                    }

                    // Positions are rebuilt in wheel order, and the chosen one is applied to the
                    // wheel.
                    picker.selectedPositions.add(pos);
                    wheel.setCurrentItem(pos);
                    posIndex++;
                }
            }

            // Tapping the transparent root closes the dialog without changing text or positions.
            layout.findViewById(closeLayoutID).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    picker.pickerDialog.dismiss();
                    picker.wheelListener.getClass();
                }
            });

            // Cancel closes the dialog and stores the picker in the binding. selectedPositions
            // keeps the values set when the dialog opened, so the next opening starts from those
            // unless text matching moves them.
            layout.findViewById(firstButtonID).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    picker.pickerDialog.dismiss();

                    PickerOption controlBinding = picker.controlBinding;
                    if (controlBinding != null)
                        controlBinding.extra = picker;
                    CITCoreFragment fragment1 = picker.fragment;
                    Integer.parseInt("0");
                    picker.getInputParams();
                    fragment1.getClass();
                }
            });

            // Set closes the dialog, stores each wheel's current index, then builds the joined
            // text and passes it to the bound list row and to setMultiPickerText.
            layout.findViewById(headerButtonLayoutID).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    picker.pickerDialog.dismiss();
                    CITMultiDataSourcePicker picker1 = picker;
                    picker1.getValues();

                    PickerOption controlBinding = picker1.controlBinding;
                    if (controlBinding != null)
                        controlBinding.extra = picker1;

                    try {
                        // The stored positions are what the next DataSourcePickerDialog starts
                        // from, so the wheels reopen where the user left them.
                        picker1.selectedPositions = new ArrayList<>();
                        WheelView[] wheels = picker1.wheels;
                        for (WheelView wheel : wheels)
                            picker1.selectedPositions.add(wheel.getCurrentItem());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String text = picker1.getDisplayText();

                    // The bound list row is informed only when commonDetails.data names a key and
                    // the binding names a ListControl. That row gets the key name, the text and
                    // this picker through onRowAction.
                    if (!CITActivity.isNullOrEmpty(picker1.getKeyNameToData())) {
                        CITCoreFragment targetFragment = picker1.fragment;
                        String keyNameToData = picker1.getKeyNameToData();
                        CommonControlDetails commonMelmeNixDetails = picker1.getCommonMelmeNixDetails();
                        PickerOption binding = targetFragment.getControlByName(commonMelmeNixDetails.controlType);
                        if (!CITActivity.isNullOrEmpty(binding.name)) {
                            Object listControl = targetFragment.getControlByName(binding.name).extra;
                            if (listControl instanceof ListControl) {
                                ((ListControl) listControl).onRowAction(keyNameToData, text, null, 2, picker1);
                            }
                        }
                    }

                    // Writes the text onto the button, or splits it across the receiver controls.
                    picker1.setMultiPickerText(text);

                    CITCoreFragment fragment1 = picker1.fragment;
                    Integer.parseInt("1");
                    picker1.getInputParams();
                    fragment1.getClass();

                }

            });

            return layout;
        }

    }

    /**
     * The style is given no title and the resource found under DialogAnimation; nothing happens
     * for a null dialog.
     */
    public void setDialogStyle(DialogFragment dialog) {
        if (dialog != null) {
            CITCoreActivity coreActivity = getCoreActivity();
            coreActivity.getClass();
            int resId = ResourceHelper.getStyleResource(coreActivity, "DialogAnimation");

            dialog.setStyle(DialogFragment.STYLE_NO_TITLE, resId);
        }
    }

    public int getDialogGravity() {
        int resId = Gravity.BOTTOM;

        return resId;
    }

    /**
     * -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the screen width and sits
     * at the bottom with its content's height.
     */
    public void setDialogWindowParams(Dialog dialog) {
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(-1, -2);

            dialog.getWindow().setGravity(getDialogGravity());

            dialog.getWindow().getAttributes().windowAnimations = getDialogAnimationStyleId();
        }
    }

    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    public void setShouldPickerDataLoadAfterClick(boolean loadAfterClick) {
        this.loadAfterClick = loadAfterClick;
    }


    /**
     * Returns indexKey when set, else displayKey. Because the constructor already falls back to
     * dataKey, the order is hbIndex, then setHbData, then hbDisplayKey.
     */
    public String getHbIndex() {
        return !TextUtils.isEmpty(indexKey) ? indexKey : displayKey;
    }

    public String getHbDisplayKey() {
        return displayKey;
    }

    public void setHbDisplayKey(String key) {
        displayKey = key;
    }

    public String getHbReceiverControls() {
        return receiverControls;
    }

    public void setHbReceiverControls(String values) {
        receiverControls = values;
    }

    /**
     * The branches test the enum's ordinal, so they depend on the declaration order of
     * ControlProperty.Property. Ordinal 9 sets the text, ordinal 26 sets the key name the Set
     * button uses, and every other value must be a String or the cast fails and is logged.
     */
    @Override
    public final void applyProperty(ControlProperty.Property property, Object value) {
        try {
            int ordinal = property.ordinal();
            if (ordinal == 9) {
                setData((String) value);
            } else if (ordinal == 26) {
                getCommonMelmeNixDetails().data = (String) value;
            } else {
                controlHelper.applyProperty(property, (String) value);
            }
        } catch (Exception e) {
            Logger2.log("CITMultiDataSourcePicker", e.getMessage());
        }
    }

    /**
     * Attribute constructor: builds the control details and styler, then reads the receiver,
     * index, data source, data, display and load-after-click attributes, then normalises the
     * separator. The click listener is set in finally, so taps still work if parsing throws.
     */
    public CITMultiDataSourcePicker(final Context context, AttributeSet attrs) {
        super(context, attrs);

        try {
            attributeHelper = new ControlAttributeParser(context, attrs);

            String key = "";
            // Views without an id report -1, so the resource entry name is looked up only for
            // positive ids.
            if (this.getId() > 0)
                key = context.getResources().getResourceEntryName(this.getId());
            commonDetails = attributeHelper.buildControlDetails(this.getId(), 210, key);

            // Captured before any data arrives, so it serves as the "nothing picked" placeholder.
            initialText = String.valueOf(getText());

            String receiverControls = ResourceHelper.readAttributeString(context, attrs, "http://schemas.android.com/apk/res-auto", "hbReceiverControls");
            setHbReceiverControls(receiverControls);
            controlHelper = new ViewStyler(context, this, 210, getCommonMelmeNixDetails());

            if (!CITActivity.isNullOrEmpty(getCommonMelmeNixDetails().fontType))
                controlHelper.applyProperty(ControlProperty.Property.FONT, getCommonMelmeNixDetails().fontType);

            String display;

            indexKey = ResourceHelper.readAttributeString(context, attrs, "http://schemas.android.com/apk/res-auto", "hbIndex");

            dataSourceKey = ResourceHelper.readAttributeString(context, attrs, "http://schemas.android.com/apk/res-auto", "hbDataSourceKey");


            separator = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "separatorString");

            String value = ResourceHelper.readAttributeString(context, attrs, "http://schemas.android.com/apk/res-auto", "setHbData");
            if (!TextUtils.isEmpty(value))
                value = (ResourceHelper.resolveString(context, value));
            dataKey = value;

            // dataKey is read first so it can serve as the index key when hbIndex is missing,
            // which makes getData and getDisplayText use the same keys.
            if (TextUtils.isEmpty(indexKey) && !TextUtils.isEmpty(getHbDataKey())) {
                indexKey = getHbDataKey();
            }


            display = ResourceHelper.readAttributeString(context, attrs, "http://schemas.android.com/apk/res-auto", "hbDisplayKey");
            if (!TextUtils.isEmpty(display))
                display = (ResourceHelper.resolveString(context, display));
            setHbDisplayKey(display);

            boolean shouldPickerDataLoadAfterClick = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "shouldPickerDataLoadAfterClick", false);
            setShouldPickerDataLoadAfterClick(shouldPickerDataLoadAfterClick);

            // Default separator is a comma; keywords stand for a blank or a space.
            if (!TextUtils.isEmpty(separator)) {
                // Lowercasing with Locale.US makes matching independent of the device language:
                // "Space" gives " " and "Nil" gives "". Any other value is used literally.
                switch (separator.toLowerCase(Locale.US)) {
                    case "whitespace":
                    case "white space":
                    case "space":
                        separator = " ";
                        break;
                    case "blank":
                    case "null":
                    case "nil":
                        separator = "";
                        break;
                    default:
                        break;
                }
            } else
                separator = ",";

            // Clearing the transformation shows the text exactly as set, without the button's
            // default text transformation.
            setTransformationMethod(null);
            if (Build.VERSION.SDK_INT >= 21) {
                // On API 21 and later, drops the button's press state animator.
                setStateListAnimator(null);
            }

            if (!CITActivity.isNullOrEmpty(getCommonMelmeNixDetails().fontType))
                controlHelper.applyProperty(ControlProperty.Property.FONT, getCommonMelmeNixDetails().fontType);

            setIncludeFontPadding(false);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            setOnClickListener(clickListener);
        }
    }


    /**
     * Null becomes "" and is kept in pickedText. Without receivers the button shows the text. With
     * receivers, a fragment and no binding name, two or more receivers get the split parts in
     * order and a single receiver gets the whole text. In the remaining cases nothing is
     * displayed.
     */
    public void setMultiPickerText(String text) {

        text = (TextUtils.isEmpty(text)) ? "" : text;
        pickedText = text;
        if (TextUtils.isEmpty(getHbReceiverControls())) {
            setText(text);
        } else if (fragment != null) {

            if (CITActivity.isNullOrEmpty(controlBinding.name)) {

                String separator = (getHbReceiverControls());
                String displayKeys[] = separator.split(",");

                if (displayKeys != null && displayKeys.length > 1) {
                    // Receivers "a,b" with text "Red,Large" set a to "Red" and b to "Large".
                    // Receivers beyond the number of parts are left untouched.
                    String values[] = splitBySeparator(text);
                    for (int index = 0; index < displayKeys.length; index++) {
                        if (values.length > index)
                            fragment.setControlValue(displayKeys[index], values[index]);
                    }
                } else
                    fragment.setControlValue(getHbReceiverControls(), text);
            }
        }
    }

    /**
     * Reads the stored value only when a single receiver is named, that is when the receiver list
     * does not contain the separator. For example "amount" becomes "amount," and then ["amount"],
     * so its value is fetched. A list of several receivers returns "".
     */
    public String getReceiverValue() {
        String returnValue = "";

        if (!TextUtils.isEmpty(getHbReceiverControls()) && activity != null) {
            String input = getHbReceiverControls();
            if (!input.contains(separator)) {
                input += separator;
                String values[] = splitBySeparator(input);
                if (values != null && values.length > 0) {
                    String receiver = values[0];
                    String value = String.valueOf(getCoreFragment().getStorageManager().getControlValue(receiver, loadAfterClick));
                    if (!TextUtils.isEmpty(value)) {
                        returnValue = value;
                    }
                }
            }
        }

        return returnValue;
    }

    public void setOnWheelUpdateListner(WheelListener listener) {
        // The new listener is read on every wheel change and scroll stop, so it takes effect for
        // wheels that already exist.
        wheelListener = listener;

    }

    /**
     * After any wheel stops scrolling, re-reads the values of all wheels and then reads
     * wheelListener, just like the change listener.
     */
    public OnWheelScrollListener wheelStopListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted() {

        }

        @Override
        public void onScrollingFinished() {
            WheelListener listener = wheelListener;
            getValues();
            listener.getClass();
        }
    };

    public void setRowControlDetails(ControlRegistry rowDetails) {
        this.rowDetails = rowDetails;
    }
}

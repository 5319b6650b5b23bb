/*
 * Extends the single-selection picker into a control that fills its option list and shown value
 * from API responses and pushed data. When the fragment's registry names a parent list control for
 * it, selections and values are routed through that parent's current row. The attribute
 * constructor builds the control details, the styler and the picker-done listener. attach must
 * then supply the activity and fragment, because the response, click and data paths read
 * coreFragment2 directly. Responses pass through handleApiResponse into handleControlData, which
 * chooses between the list and single-value setData overloads, and setData(String) forwards the
 * resolved value to receiver ids or shows it as text. Its own ListControl row methods report no
 * selected row or row position (-1) and ignore row actions; only getItem returns real options.
 */
package com.renmetra.lib.uicontrols;

import app.controls.CommonControlDetails;
import app.controls.ControlAttributeParser;
import app.controls.ControlContract;
import app.controls.ListItemControlListener;
import app.controls.PickerOption;
import app.controls.ControlRegistry;
import app.controls.SearchBar;
import app.controls.ViewStyler;
import app.screen2.ControlHelper;
import app.media.AppUtils;
import app.media.ControlProperty;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.screennavigation.CITGeneratorFragment;

import controls.PickerDoneListener;
import logging.Logger2;
import picker.SingleSelectionPicker;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import static com.teldavo.navigation.CITActivity.isNullOrBlank;

/**
 * Single-selection picker control whose value can be resolved from a parent
 * list control.
 */
public final class PickerListView extends SingleSelectionPicker implements ControlContract, ListControl {

    /**
     * Prefix for log tags, extended with the method name, e.g. TAG plus "#handleControlData".
     */
    public static final String TAG = PickerListView.class.getName();
    /**
     * Backing map for getMapData, created on first use; that method rewrites this control's entry
     * on every call.
     */
    public LinkedHashMap<String, Object> mapData;
    public CommonControlDetails commonDetails;
    public ViewStyler controlHelper;
    /**
     * Last list recorded from a response or pushed data; only the paths that extract a list by key
     * or take a raw list response update it, and every other path leaves the previous value in
     * place.
     */
    public Object listData;
    /**
     * Set by attach and null until then; getCoreActivity and getCoreFragment return these fields.
     */
    public CITCoreActivity coreActivity2;
    public CITCoreFragment coreFragment2;
    /**
     * Runs after the user picks an option: it builds the picked-value list and, when this picker
     * sits under a parent list control, combines it with that parent's current row.
     */
    public PickerDoneListener pickerDoneListener2 = new PickerDoneListener() {

        @Override
        public final void onPickerDone(int paramInt, String paramString,
                                       List<Object> printableMap) {
            // Does nothing unless a fragment is attached and that fragment still has an activity.
            if (null != getCoreFragment() && null != getCoreFragment().getActivity()) {
                if (!isNullOrBlank(getCommonMelmeNixDetails().controlType)) {
                    getCoreFragment().getControlByName(getCommonMelmeNixDetails().controlType);
                }
                // Converts the picked index, label and printable rows into a result list; a null
                // result is replaced by an empty list so the size check below works.
                ArrayList selectedList = CITCoreFragment.buildAlertResult(paramInt, paramString, printableMap);
                if (selectedList == null) {
                    selectedList = new ArrayList<>();
                }
                ArrayList mergedList = new ArrayList<>();
                // This control's registry entry; its name field holds the name of the parent
                // control, and a blank name means there is no parent.
                PickerOption controlData = coreFragment2.getControlByName(getCommonMelmeNixDetails().controlType);
                if (!isNullOrBlank(controlData.name)) {
                    PickerOption parentControlData = coreFragment2.getControlByName(controlData.name);
                    if (parentControlData != null) {
                        Object parent = parentControlData.extra;
                        if (parent instanceof ListControl) {
                            ListControl parentControl = (ListControl) parent;
                            // Prefers the parent's selected row; when there is none (-1) it asks
                            // the parent which row holds this view, and if both give -1 nothing
                            // further happens. A PickerListView acting as the parent answers -1 to
                            // both questions.
                            int selectedPosition = parentControl.getSelectedRowItemPosition();
                            if (selectedPosition == -1) {
                                selectedPosition = parentControl.getRowPosition(PickerListView.this);
                            }
                            if (selectedPosition != -1) {
                                parentControl.setSelectedRowItemPosition(selectedPosition);
                                Object item = parentControl.getItem(selectedPosition);
                                // Map merge: the row's entries go in first and the picked entry's
                                // keys overwrite them, e.g. row {id:7, size:"S"} with pick
                                // {size:"L"} gives {id:7, size:"L"}.
                                if (item != null && item instanceof LinkedHashMap) {
                                    if (selectedList.size() > 0 && selectedList.get(0) instanceof LinkedHashMap) {
                                        AbstractMap map = new LinkedHashMap<>();
                                        map.putAll((LinkedHashMap) item);
                                        map.putAll((LinkedHashMap) selectedList.get(0));
                                        mergedList.add(map);
                                    } else {
                                        new ArrayList<>(selectedList).add(item);
                                    }
                                } else {
                                    // A row item that is null or not a LinkedHashMap is appended
                                    // to selectedList as it is.
                                    selectedList.add(item);
                                    new ArrayList<>(selectedList).add(item);
                                }
                            }
                        }
                    }
                }
            }
        }
    };


    /**
     * Builds everything from the layout attributes. Any exception is printed and swallowed, which
     * leaves the later fields unset; e.g. a failure in buildControlDetails leaves commonDetails,
     * controlHelper and the listener all null.
     */
    public PickerListView(Context paramContext,
                          AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        try {
            String controlName = "";
            // Only a view with a positive id has a resource entry name; without an id the control
            // name stays empty.
            if (getId() > 0) {
                controlName = paramContext.getResources().getResourceEntryName(getId());
            }
            ControlAttributeParser controlAttributeParser = new ControlAttributeParser(paramContext, paramAttributeSet);
            // 206 is the control type code of this picker
            commonDetails = controlAttributeParser.buildControlDetails(getId(), 206, controlName);
            controlHelper = new ViewStyler(paramContext, this, 206, commonDetails);
            setCommonMelmeNixDetails(commonDetails);
            // The listener reads getCommonMelmeNixDetails, so it is set only after the details
            // are stored.
            setPickerDoneListener(pickerDoneListener2);
            // Removes any text transformation so the value is shown exactly as setData stores it.
            setTransformationMethod(null);
            // Applies the font named in the parsed details through the styler.
            controlHelper.applyProperty(ControlProperty.Property.FONT, commonDetails.fontType);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds no details, styler or listener, so methods that read commonDetails or controlHelper
     * expect the attribute constructor to have been used.
     */
    public PickerListView(Context context) {
        super(context);
    }

    @Override
    public final boolean isHidden() {
        return getCommonMelmeNixDetails().applyThemeBorderColor;
    }

    @Override
    public final boolean isRequired() {
        return getCommonMelmeNixDetails().applyThemeBackgroundColor;
    }

    /**
     * Only the color list and the drawable reach the styler; the three string arguments are
     * ignored.
     */
    @Override
    public final void applyStyle(ColorStateList colorStateList,
                                 StateListDrawable stateListDrawable, String paramString2,
                                 String paramString3, String paramString4) {
        controlHelper.applyTheme(colorStateList, stateListDrawable);

    }

    @Override
    public final void applyProperty(
            ControlProperty.Property controlProperty,
            Object paramObject) {
        // cases are ordinals of the control property
        switch (controlProperty.ordinal()) {

            case 9:
                // Value strings go through handleDataValue, which may hand them to a parent list
                // instead of showing them.
                handleDataValue(paramObject);
                break;
            // A list value is bound to the picker by the styler.
            case 48:
                handleListData(paramObject);
                break;
            case 47:
                // The value must be a String; it is passed straight to setBounds.
                setBounds((String) paramObject);
                break;
            // Stores the key both in the details and as the key name, so the later lookups in
            // handleControlData and handleDataValue use it.
            case 26:
                commonDetails.data = (String) paramObject;
                String dataValue = commonDetails.data;
                setKeyNameToData(dataValue);
                break;
            // Any other property goes to the styler; its value must be a String or the cast
            // throws, and nothing in this method catches it.
            default:
                controlHelper.applyProperty(controlProperty, (String) paramObject);
                break;
        }

    }

    /*
     this method is used to resolve values in drop down
     */
    private void handleDataValue(Object paramObject) {

        // Requires attach to have run, because the lookup below uses getCoreFragment directly.
        String objectData = (String) paramObject;
        PickerOption controlData = null;
        controlData = getCoreFragment().getControlByName(getCommonMelmeNixDetails().controlType);

        // A blank parent name means the control stands alone and shows the value itself. Otherwise
        // the value goes to the parent's onRowAction with the key name, receiver ids, row index -1
        // and no view, and it is not set here.
        final boolean blank = isNullOrBlank(controlData.name);

        if (!blank) {
            PickerOption parentControlData = null;

            parentControlData = getCoreFragment().getControlByName(controlData.name);

            // If the named parent is missing or is not a ListControl, the value is dropped.
            if (parentControlData != null && parentControlData.extra instanceof ListControl) {
                ListControl parentControl = (ListControl) parentControlData.extra;
                parentControl.onRowAction(getKeyNameToData(), objectData, getReceiverIds(), -1, null);
            }

        } else {

            setData(objectData);
        }
    }

    private void handleListData(Object paramObject) {
        controlHelper.populateData(this, (ArrayList) paramObject);
    }

    @Override
    public final void handleApiResponse(Object data, ControlProperty.ResponseType responseType, String extraData) {
        AppUtils localAppUtils = null;
        try {

            // Only CLICK and LOAD responses are handled; any other type leaves the control
            // unchanged.
            if (responseType == ControlProperty.ResponseType.CLICK || responseType == ControlProperty.ResponseType.LOAD) {
                localAppUtils = new AppUtils();

                // On LOAD the whole response also goes to a parent CITListView, before this picker
                // takes its own list from it.
                if (responseType == ControlProperty.ResponseType.LOAD) {
                    PickerOption controlData = null;
                    controlData = coreFragment2.getControlByName(commonDetails.controlType);

                    if (!isNullOrBlank(controlData.name)) {
                        PickerOption parentControlData = null;
                        parentControlData = coreFragment2.getControlByName(controlData.name);
                        Object parentObject = parentControlData.extra;
                        if (parentObject instanceof CITListView) {
                            CITListView parentControl = (CITListView) parentObject;
                            parentControl.setPickerDatainList(data);
                        }
                    }
                }

                // With a data-source key, only an ArrayList found under that key is used. A
                // String, a value equal to the not-found marker, or any other type passes an empty
                // list on instead.
                if (!isNullOrBlank(getKeyToDataSource())) {
                    ArrayList listData = new ArrayList();
                    Object obj = AppUtils.getChildMapData(data, getKeyToDataSource());
                    if (!String.class.isInstance(obj) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(obj))) {
                        if (ArrayList.class.isInstance(obj)) {
                            listData = (ArrayList) obj;
                            this.listData = obj;
                        }
                    }
                    // Passing this control's own controlType as extraData makes handleControlData
                    // take its final branch, so the list is set directly and no display key is
                    // applied. E.g. controlType "size" with extraData "size" fails the not-equal
                    // check at the top of that branch.
                    handleControlData(listData, commonDetails.controlType, false, "");
                } else if (ArrayList.class.isInstance(data)) {
                    ArrayList listData = (ArrayList) data;
                    this.listData = listData;
                    handleControlData(listData, commonDetails.controlType, false, "");
                }

                // When options load only after a click, the picker is opened here once the CLICK
                // response has arrived, because onClick skips opening in that mode. Calling
                // super.onClick avoids re-running this class's onClick and its fragment
                // notification.
                if (shouldPickerDataLoadAfterClick && responseType == ControlProperty.ResponseType.CLICK) {
                    super.onClick(null);
                }
            }
        } catch (Exception ex) {
            // Failures are logged with the method name and the exception message and are not
            // rethrown.
            Logger2.error(new StringBuilder().append(TAG).append("#handleApiResponse").toString(), ex.getMessage());
        }
    }

    /**
     * Sets the options and/or the shown value from data. parentEnabled selects the parent-driven
     * lookups, and extraData is compared with this controlType to tell data sent by another
     * control from this control's own.
     */
    @Override
    public final void handleControlData(Object data, String extraData, boolean parentEnabled, String actionName) {
        AppUtils localAppUtils = null;
        try {
            String controlType = getCommonMelmeNixDetails().controlType;
            localAppUtils = new AppUtils();

            // Parent mode: options come from the data-source key, then one value is chosen by
            // priority: the data-index key, else the key name, else the display key. Each lookup
            // is skipped when its result is blank or equals the not-found marker.
            if (parentEnabled) {
                if (!isNullOrBlank(getKeyToDataSource())) {
                    Object object = AppUtils.getChildMapData(data, getKeyToDataSource());
                    if (!String.class.isInstance(object) && ArrayList.class.isInstance(object)) {
                        setData((ArrayList) object);
                        listData = object;
                    }
                }

                // Lookup results are cast to String; a non-String value throws ClassCastException,
                // which the catch at the end logs, ending the update.
                if (!isNullOrBlank(getKeyToDataIndex())) {
                    Object tempData = AppUtils.getChildMapData(data, getKeyToDataIndex());

                    if (!isNullOrBlank((String) tempData) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(tempData))) {
                        setData((String) tempData);
                    } else {
                        if (!isNullOrBlank(getKeyNameToData())) {
                            Object object1 = AppUtils.getChildMapData(data, getKeyNameToData());
                            if (!isNullOrBlank((String) object1) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String
                                    .valueOf(object1))) {
                                setData((String) object1);
                            } else if (!isNullOrBlank(getKeyNameToDataDisplay())) {
                                Object object4 = AppUtils.getChildMapData(data, getKeyNameToDataDisplay());
                                if (!isNullOrBlank((String) object4) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String
                                        .valueOf(object4))) {
                                    setData((String) object4);
                                }
                            }
                        }
                    }
                } else if (!isNullOrBlank(getKeyNameToData())) {
                    Object object = AppUtils.getChildMapData(data, getKeyNameToData());
                    if (!isNullOrBlank((String) object) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String
                            .valueOf(object))) {
                        setData((String) object);
                    }
                }

            } else {

                // Data from another control: a fragment-handled type only updates the shown text,
                // and an ArrayList outside load-after-click mode sets the options. Otherwise only
                // the display text is applied, and only in load-after-click mode.
                if (!isNullOrBlank(controlType) && !controlType.equalsIgnoreCase(extraData)) {

                    if (ControlHelper.callFragmentHandler(controlType, getCoreFragment())) {

                        if (!isNullOrBlank(getKeyNameToDataDisplay())) {
                            String str = AppUtils.getFormattedResponse(data, getKeyNameToDataDisplay());
                            if (!isNullOrBlank(str)) {
                                setData(str);
                            }
                        }

                    } else if (ArrayList.class.isInstance(data) && !shouldPickerDataLoadAfterClick) {
                        // Options are chosen in this order: the list under the data-source key;
                        // the whole response when isSuccessResult holds and no bounds are set; a
                        // single value under the key name when bounds are set; else an empty list.
                        if (!isNullOrBlank(getKeyToDataSource())) {
                            Object listArray = AppUtils.getChildMapData(data, getKeyToDataSource());
                            if (!String.class.isInstance(listArray) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String
                                    .valueOf(listArray))) {
                                if (ArrayList.class.isInstance(listArray)) {
                                    setData((ArrayList) listArray);
                                    this.listData = listArray;
                                }
                            }
                        } else if (ControlHelper.isSuccessResult((ArrayList) data) && isNullOrBlank(getHbBounds())) {
                            setData((ArrayList<Object>) data);
                        } else if (!isNullOrBlank(getHbBounds())) {
                            if (!isNullOrBlank(getKeyNameToData())) {
                                Object strData = AppUtils.getChildMapData(data, getKeyNameToData());

                                if (!isNullOrBlank((String) strData) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String
                                        .valueOf(strData))) {
                                    setData((String) strData);
                                }
                            }
                        } else {
                            setData(new ArrayList<>());
                        }

                        // When a display key is set, the formatted response then overrides the
                        // shown text, after the list or value set above.
                        if (!getCommonMelmeNixDetails().controlType.equalsIgnoreCase(extraData)
                                && !isNullOrBlank(getKeyNameToDataDisplay())) {
                            String displayData = AppUtils.getFormattedResponse(data, getKeyNameToDataDisplay());
                            if (!isNullOrBlank(displayData)) {
                                setData(displayData);
                            }
                        }
                    } else {
                        if (shouldPickerDataLoadAfterClick && !isNullOrBlank(getKeyNameToDataDisplay())) {
                            String displayData = AppUtils.getFormattedResponse(data, getKeyNameToDataDisplay());
                            if (!isNullOrBlank(displayData)) {
                                setData(displayData);
                            }
                        }
                    }
                } else {

                    // Data from this control itself, or with a blank controlType, is taken as the
                    // option list; the data must be an ArrayList or the cast throws and is logged.
                    setData((ArrayList) data);

                    // Skipped when extraData equals this controlType, so responses routed from
                    // handleApiResponse only set the list.
                    if (!getCommonMelmeNixDetails().controlType.equalsIgnoreCase(extraData)
                            && !isNullOrBlank(getKeyNameToDataDisplay())) {
                        String displayData = AppUtils.getFormattedResponse(data, getKeyNameToDataDisplay());
                        if (!isNullOrBlank(displayData)) {
                            setData(displayData);
                        }
                    }

                }
            }
        } catch (
                Exception ex) {
            Logger2.error(new StringBuilder().append(TAG)
                    .append("#handleControlData").toString(), ex.getMessage());
        }
    }

    @Override
    public final boolean supportsMultiValue() {
        return false;
    }

    @Override
    public ArrayList<Object> getListCollectionData() {
        return (ArrayList<Object>) super.getListData();
    }

    public String getMultiSelectionKeysJSON() {
        return "";
    }

    @Override
    public String getJSONData() {
        return null;
    }

    public CITListView.SelectionType getListSelectionType() {
        return CITListView.SelectionType.SINGLE;
    }

    public String getListSelectionViewId() {
        return "";
    }

    @Override
    public String getKeyToDataSource() {
        return super.getKeyToDataSource();
    }

    public String getKeyNameToDataSource() {
        return null;
    }

    public String getListSelectionViewKey() {
        return null;
    }

    public String getHbMultipleSelectionSessionKey() {
        return "";
    }

    @Override
    public Drawable getBgDrawable() {
        return null;
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    public void setSelectedPosition(int paramInt) {
    }

    public void setSelectViewByKey(String arg2) {
    }

    public void setSelectView(int paramInt) {
    }

    @Override
    public void setSearchBar(SearchBar searchBar) {
    }

    /**
     * Reports no selected row, so a child picker's onPickerDone falls back to getRowPosition,
     * which also returns -1 here, and ends without merging.
     */
    @Override
    public int getSelectedRowItemPosition() {
        return -1;
    }

    @Override
    public void setSelectedRowItemPosition(int paramInt) {
    }

    @Override
    public void setSelectionNavigation(boolean b) {
    }

    /**
     * Ignores row actions, so a child's handleDataValue routed to this control has no effect.
     */
    @Override
    public final void onRowAction(String transformationType, String selectionType, String eventType, int dataIndex, View view) {
    }

    @Override
    public final int getRowPosition(View listView) {
        return -1;
    }

    @Override
    public final View findRowView(int selectionType, String eventType) {
        return null;
    }

    /**
     * Returns the option at paramInt from the picker's list, or null when the list is null or
     * empty; an index outside a non-empty list throws IndexOutOfBoundsException.
     */
    @Override
    public final Object getItem(int paramInt) {
        if (getListData() != null && !getListData().isEmpty()) {
            return getListData().get(paramInt);
        }

        return null;
    }

    /**
     * Collects the parent row that holds the clicked view, if any, and reports it to the fragment
     * through onViewReady; with no parent or no matching row the list sent is empty.
     */
    @Override
    public void onClick(View paramView) {
        ArrayList selectedButtonList = new ArrayList<>();
        PickerOption option = coreFragment2.getControlByName(getCommonMelmeNixDetails().controlType);
        if (!isNullOrBlank(option.name)) {
            Object control = coreFragment2.getControlByName(option.name).extra;

            if (control instanceof ListControl) {
                ListControl listControl = (ListControl) control;
                int position = listControl.getRowPosition(paramView);
                // The position is stored on the parent even when it is -1.
                listControl.setSelectedRowItemPosition(position);
                if (position != -1) {
                    listControl.setSelectedRowItemPosition(position);
                    selectedButtonList.add(listControl.getItem(position));
                }
            }
        }
        // The fragment is notified before the picker opens. In load-after-click mode the picker is
        // opened not here but by the CLICK branch of handleApiResponse.
        coreFragment2.onViewReady(getId(), this, selectedButtonList);
        if (!shouldPickerDataLoadAfterClick) super.onClick(paramView);
    }

    public ListItemControlListener getListItemControlListner() {
        return null;
    }

    public void setListItemControlListner(ListItemControlListener listItemControlListener) {
    }

    public void setRowControlDetails(ControlRegistry rowControlDetails) {
    }

    public ControlRegistry getRowControlDetails() {
        return null;
    }

    @Override
    public final void attach(CITCoreActivity coreActivity, CITCoreFragment coreFragment) {
        // Both references are stored before init, so the getters already return them while init
        // runs.
        coreActivity2 = coreActivity;
        coreFragment2 = coreFragment;
        init(coreActivity, coreFragment);
    }

    @Override
    public final void clearSelection() {
    }

    @Override
    public void setDataForReceiver(String argData) {
        // After the superclass update, the value is forwarded to the receiver ids through the
        // fragment's navigation helper; with no fragment or no helper, only the superclass update
        // happens.
        super.setDataForReceiver(argData);
        CITGeneratorFragment citGeneratorFragment = this.coreFragment2;
        if (citGeneratorFragment != null && citGeneratorFragment.getNavigationHelper() != null) {
            this.coreFragment2.getNavigationHelper().sendDataToReceivers(this, getReceiverIds(), argData);
        }
    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return coreActivity2;
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return coreFragment2;
    }

    @Override
    public String getData() {
        return super.getData();
    }

    @Override
    public void setData(String data) {

        // When both displayValues and keyValues exist, selectedKey (read after super.setData)
        // replaces the incoming text unless it is empty. E.g. data "Large" with selectedKey "L"
        // sends "L", while an empty selectedKey keeps "Large".
        super.setData(data);
        String sendData;

        if (displayValues != null && keyValues != null) {
            sendData = this.selectedKey;
        } else {
            sendData = data;
        }

        if (!TextUtils.isEmpty(sendData)){
            data = sendData;
        }

        // With receiver ids the value goes to them and setText is not called here; otherwise the
        // value is shown as the text.
        if (!isNullOrBlank(getReceiverIds())) {
            setDataForReceiver(data);
        } else {
            setText(data);
        }
    }

    /**
     * Sets the list data of the picker.
     *
     * @param argListData list data
     */
    public void setData(ArrayList<Object> argListData) {
        super.setData(argListData);
    }

    @Override
    public String getKeyNameToData() {
        return super.getKeyNameToData();
    }

    @Override
    public CommonControlDetails getCommonMelmeNixDetails() {
        return commonDetails;
    }

    /**
     * set map data.
     *
     * @param argMapData data.
     */
    public void setMapData(LinkedHashMap<String, Object> argMapData) {
        this.mapData = argMapData;
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        // Creates the map on first use and refreshes this control's entry, keyed by controlType,
        // with getData() on every call; the stored map itself is returned.
        if (mapData == null)
            setMapData(new LinkedHashMap<>());

        mapData.put(getCommonMelmeNixDetails().controlType, getData());
        return mapData;
    }
}

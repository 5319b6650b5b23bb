/*
 * Wraps MultiSelectionPicker as a screen control whose settings are parsed from layout attributes
 * into commonMelmeNixDetails and applied through a ViewStyler. attach must bind an activity and
 * fragment before clicks or data arrive, because onClick, handleApiResponse and the picker-done
 * listener all read coreFragment3 directly. Data comes in through applyProperty, handleApiResponse
 * and handleControlData. These pull a list or a display string out of a response object and pass
 * it to the setData overloads. A string reaches receivers through the fragment's navigation helper
 * when receiver ids exist, and otherwise becomes the visible text.
 */
package com.renmetra.lib.uicontrols;

import app.controls.CommonControlDetails;
import app.controls.ControlAttributeParser;
import app.controls.ControlContract;
import app.controls.ControlRegistry;
import app.controls.ListItemControlListener;
import app.controls.PickerOption;
import app.controls.SearchBar;
import app.controls.ViewStyler;
import app.screen2.ControlHelper;
import controls.PickerDoneListener;
import logging.Logger2;
import app.picker.MultiSelectionPicker;
import app.media.AppUtils;
import app.media.ControlProperty;
import app.media.ControlProperty.Property;
import app.media.ControlProperty.ResponseType;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class HBMultipleSelectionPicker extends MultiSelectionPicker implements ControlContract, ListControl {

    /**
     * Exposed through getMapData, which adds or replaces this control's entry on each call; it
     * stays null until that call or setMapData.
     */
    public LinkedHashMap<String, Object> mapData;
    public PickerDoneListener pickerDoneListener;
    public CITCoreActivity coreActivity3;
    public CITCoreFragment coreFragment3;
    public CommonControlDetails commonMelmeNixDetails;
    public ViewStyler controlRenderer;

    /**
     * Holds the last list pulled out of a response by handleApiResponse or handleControlData; it
     * is only overwritten when a list is found, so a missing or non-list result keeps the previous
     * value.
     */
    public Object selectedData2;

    /**
     * This constructor only creates pickerDoneListener; unlike the attribute constructor it
     * neither registers it nor builds commonMelmeNixDetails or controlRenderer, so those stay null
     * until set elsewhere.
     */
    public HBMultipleSelectionPicker(Context context) {
        super(context);
        pickerDoneListener = new PickerDoneListener() {
            @Override
            public void onPickerDone(int requestBackId, String popUpWindowName, List selectedItems) {
                // Forwards the finished selection to the fragment only after attach has supplied a
                // fragment that has a location helper; otherwise the picker result is dropped.
                if (getCoreFragment() != null && getCoreFragment().getLocationHelper() != null) {
                    String pickerControlId = getCommonMelmeNixDetails().controlType;
                    if (!CITActivity.isNullOrBlank(pickerControlId)) {
                        getCoreFragment().getControlByName(pickerControlId);
                    }
                    coreFragment3.buildAlertResult(requestBackId, popUpWindowName, selectedItems);

                }
            }
        };
    }

    /**
     * Used when inflated from layout XML. The attributes become commonMelmeNixDetails, and the
     * same control code 205 goes to both the parser and the styler, so keep the two in step.
     */
    public HBMultipleSelectionPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        pickerDoneListener = new PickerDoneListener() {
            @Override
            public void onPickerDone(int requestBackId, String popUpWindowName, List selectedItems) {
                if (getCoreFragment() != null && getCoreFragment().getLocationHelper() != null) {
                    String pickerControlId = getCommonMelmeNixDetails().controlType;
                    if (!CITActivity.isNullOrBlank(pickerControlId)) {
                        getCoreFragment().getControlByName(pickerControlId);
                    }
                    coreFragment3.buildAlertResult(requestBackId, popUpWindowName, selectedItems);

                }
            }
        };
        // Any failure while parsing or styling is printed and swallowed, so the view still
        // inflates but every field assigned after the failing step stays null.
        try {
            String s = "";
            // Only a positive view id is looked up, so a view without an id passes an empty entry
            // name to the parser instead of failing the resource lookup.
            if (this.getId() > 0) {
                s = context.getResources().getResourceEntryName(this.getId());
            }
            commonMelmeNixDetails = new ControlAttributeParser(context, attrs).buildControlDetails(this.getId(), 205, s);
            controlRenderer = new ViewStyler(context, this, 205, commonMelmeNixDetails);
            setCommonMelmeNixDetails(commonMelmeNixDetails);
            setPickerDoneListener(pickerDoneListener);
            // Clears any text transformation so text later set through setText shows exactly as
            // given.
            this.setTransformationMethod(null);
            // The font is applied only when the layout supplied one; otherwise the default
            // typeface stays.
            if (!CITActivity.isNullOrBlank(commonMelmeNixDetails.fontType)) {
                controlRenderer.applyProperty(Property.FONT, commonMelmeNixDetails.fontType);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void attach(CITCoreActivity coreActivity, CITCoreFragment coreFragment) {
        // The activity and fragment are stored before init runs, and they must be present before
        // any click, response or picker result is handled.
        this.coreActivity3 = coreActivity;
        this.coreFragment3 = coreFragment;
        init(coreActivity, coreFragment);
    }

    @Override
    public final boolean isRequired() {
        return getCommonMelmeNixDetails().applyThemeBackgroundColor;
    }

    @Override
    public final boolean isHidden() {
        return getCommonMelmeNixDetails().applyThemeBorderColor;
    }

    @Override
    public final void applyProperty(Property property, Object value) {
        // VALUE, DATA and POSITION expect a String and POPULATE_DATA an ArrayList; every other
        // property is cast to String for controlRenderer, so a value of another type throws
        // ClassCastException to the caller.
        switch (property) {
            case VALUE:
                setData((String) value);
                break;
            case DATA:
                // The key is stored in the details first, so getKeyNameToData later returns it to
                // handleControlData.
                getCommonMelmeNixDetails().data = (String) value;
                setKeyNameToData(getCommonMelmeNixDetails().data);
                break;
            case POSITION:
                setBounds((String) value);
                break;
            case POPULATE_DATA:
                controlRenderer.populateData(this,(ArrayList)value);
                break;

            default:
                controlRenderer.applyProperty(property, (String) value);
                break;
        }
    }

    @Override
    public final void onRowAction(String viewName, String rowData, String controlId, int rowIndex, View rowView) {
    }

    public void setSelectViewByKey(String key) {
    }

    public String getKeyToDataSource() {
        return super.getKeyToDataSource();
    }

    public String getKeyNameToDataSource() {
        return null;
    }

    public void setDataForReceiver(String data) {
        super.setDataForReceiver(data);
        // Before attach, or without a navigation helper, only the superclass receives the data and
        // no receiver is notified.
        if (coreFragment3 != null && coreFragment3.getNavigationHelper() != null) {
            coreFragment3.getNavigationHelper().notifyReceivers(this, getReceiverIds(), data);
        }

    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        // The map is created lazily, and each call writes the current getData under the
        // controlType key, so repeated calls update one entry and keep entries added by others.
        if (mapData == null) {
            setMapData(new LinkedHashMap<String, Object>());
        }
        mapData.put(getCommonMelmeNixDetails().controlType, getData());
        return mapData;
    }

    public void setMapData(LinkedHashMap<String, Object> mData) {
        this.mapData = mData;
    }

    @Override
    public CommonControlDetails getCommonMelmeNixDetails() {
        return commonMelmeNixDetails;
    }

    @Override
    public Drawable getBgDrawable() {
        return null;
    }

    public String getKeyNameToData() {
        return getCommonMelmeNixDetails().data;
    }

    public void setData(String data) {
        super.setData(data);
        // When receiver ids are set, the string goes to the receivers through setDataForReceiver
        // and is not written to this view's text; without them it becomes the visible text.
        if (!CITActivity.isNullOrBlank(getReceiverIds())) {
            setDataForReceiver(data);
        } else {
            setText(data);
        }
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    @Override
    public void onClick(View view) {
        ArrayList selectedValues = new ArrayList();
        String pickerControlId = getCommonMelmeNixDetails().controlType;
        // The PickerOption stored under this control's controlType names, in its name field, the
        // list control that was tapped; that control is the extra of a second lookup.
        PickerOption option = coreFragment3.getControlByName(pickerControlId);
        String pickerSpView = option.name;
        if (!CITActivity.isNullOrBlank(pickerSpView)) {
            Object controlObject = coreFragment3.getControlByName(pickerSpView).extra;
            if (controlObject instanceof ListControl) {
                ListControl listcontrol = (ListControl) controlObject;
                int position = listcontrol.getRowPosition(view);
                listcontrol.setSelectedRowItemPosition(position);
                // A position of -1 adds nothing; a real position puts that row's item into
                // selectedValues.
                if (position != -1) {
                    listcontrol.setSelectedRowItemPosition(position);
                    Object listItem = listcontrol.getItem(position);
                    selectedValues.add(listItem);
                }
            }
        }
        if (coreFragment3 != null && coreFragment3.getLocationHelper() != null) {
            coreFragment3.getControlByName(pickerControlId);
            // The fragment is told this view is ready, with an empty list, only when it has a
            // location helper.
            coreFragment3.onViewReady(this.getId(), (View) getControlObject(), new ArrayList());
        }

        // With shouldLoadAfterClick the superclass click is skipped; handleApiResponse opens the
        // picker instead once a CLICK response arrives.
        if(!shouldLoadAfterClick)
        super.onClick(view);
    }

    public void setSelectionNavigation(boolean selectionNavigation) {
    }

    public CITListView.SelectionType getListSelectionType() {
        return null;

    }

    public final void handleApiResponse(Object selObject, ControlProperty.ResponseType responseType, String apiUrl) {
        try {
            // Only CLICK and LOAD responses are handled; any other type returns without changing
            // data.
            if (!(responseType == ResponseType.CLICK || responseType == ResponseType.LOAD)) {
                return;
            }
            AppUtils appUtils = new AppUtils();
            // On LOAD the raw response also goes to the CITListView named by this picker's option,
            // before the list is extracted below.
            if (responseType == ResponseType.LOAD) {
                PickerOption option = coreFragment3.getControlByName(getCommonMelmeNixDetails().controlType);
                if (!CITActivity.isNullOrBlank(option.name)) {
                    PickerOption option1 = coreFragment3.getControlByName(option.name);
                    Object object = option1.extra;
                    if (object instanceof CITListView) {
                        CITListView listView = (CITListView) object;
                        listView.setPickerDatainList(selObject);
                    }
                }
            }

            if (!CITActivity.isNullOrBlank(getKeyToDataSource())) {
                Object object = AppUtils.getChildMapData(selObject, getKeyToDataSource());
                ArrayList<Object> listData = new ArrayList<Object>();
                // getChildMapData reports a missing key as the ###KEY_NOTFOUND### marker. That
                // marker, a String or any other non-list value leaves listData empty, so the
                // control is still updated, with no rows.
                if (!String.class.isInstance(object) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(object))) {
                    if (ArrayList.class.isInstance(object)) {
                        selectedData2 = object;
                        ArrayList<Object> collections = (ArrayList<Object>) object;
                        listData = collections;
                    }
                }
                // Passing its own controlType with isInitialLoad false leads to
                // handleControlData's last branch. For example, a response {items:[a,b]} with
                // keyToDataSource items reaches setData([a,b]), and the display string is skipped
                // because the ids match.
                handleControlData(listData, getCommonMelmeNixDetails().controlType, false, "");
            } else {
                // Without a source key, the whole response is used only when it is itself an
                // ArrayList; anything else changes nothing.
                if (ArrayList.class.isInstance(selObject)) {
                    selectedData2 = selObject;
                    handleControlData(selObject, getCommonMelmeNixDetails().controlType, false, "");
                }
            }
            // The picker is opened last so that it shows the list just loaded.
            if (shouldLoadAfterClick)
                if (responseType == ResponseType.CLICK)
                    showPicker();
        } catch (Exception e) {
            // Exceptions from lookups or casts are only logged, leaving whatever data was already
            // set.
            Logger2.logError("HBMultipleSelectionPicker#handleApiResponse", e.getMessage());
        }
    }

    @Override
    public final void handleControlData(Object selectedObject, String controlId, boolean isInitialLoad, String version) {
        try {
            String pickerControlId = getCommonMelmeNixDetails().controlType;
            AppUtils appUtils = new AppUtils();
            // An initial load sets the list from keyToDataSource, then a display string.
            // keyToDataIndex takes precedence, and keyNameToData is read only when keyToDataIndex
            // is blank.
            if (isInitialLoad) {
                if (!CITActivity.isNullOrBlank(getKeyToDataSource())) {
                    Object object = AppUtils.getChildMapData(selectedObject, getKeyToDataSource());
                    if (!String.class.isInstance(object) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(object))) {
                        if (ArrayList.class.isInstance(object)) {
                            selectedData2 = object;
                            setData((ArrayList<Object>) object);
                        }
                    }
                }
                if (!CITActivity.isNullOrBlank(getKeyToDataIndex())) {
                    // The value is cast to String, so a non-string at that key throws, and the
                    // catch below ends the method.
                    String data = (String) AppUtils.getChildMapData(selectedObject, getKeyToDataIndex());
                    if (!CITActivity.isNullOrBlank(data) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(data))) {
                        setData(data);
                    }
                } else {
                    if (!CITActivity.isNullOrBlank(getKeyNameToData())) {
                        String data = (String) AppUtils.getChildMapData(selectedObject, getKeyNameToData());
                        if (!CITActivity.isNullOrBlank(data) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(data))) {
                            setData(data);
                        }
                    }
                }
            } else {
                // Data from another control, where controlId differs from this picker's non-blank
                // controlType, is first offered to ControlHelper.callFragmentHandler; when that
                // returns true, only the display string is updated.
                if(!CITActivity.isNullOrBlank(pickerControlId) && !pickerControlId.equalsIgnoreCase(controlId)){
                    boolean callResponseHandler=ControlHelper.callFragmentHandler(pickerControlId, getCoreFragment());
                    if(!callResponseHandler){
                        // Lists are applied here only when the picker is not deferred by
                        // shouldLoadAfterClick; a deferred picker gets only its display string,
                        // and non-list input changes nothing.
                        if(ArrayList.class.isInstance(selectedObject)&&!shouldLoadAfterClick) {
                            if (!CITActivity.isNullOrBlank(getKeyToDataSource())) {
                                Object object = AppUtils.getChildMapData(selectedObject, getKeyToDataSource());
                                if (!String.class.isInstance(object) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(object))) {
                                    if (ArrayList.class.isInstance(object)) {
                                        selectedData2 = object;
                                        ArrayList<Object> collections = (ArrayList<Object>) object;
                                        setData(collections);
                                    }
                                }
                            } else {
                                // Without a source key, the whole list is used only when
                                // ControlHelper.isSuccessResult accepts it and no bounds are set;
                                // otherwise the rows are cleared with an empty list.
                                if (ControlHelper.isSuccessResult((ArrayList) selectedObject) && CITActivity.isNullOrBlank(getHbBounds())) {
                                    ArrayList<Object> collections = (ArrayList<Object>) selectedObject;
                                    setData(collections);
                                } else {
                                    setData(new ArrayList<Object>());
                                }
                            }
                            if (!getCommonMelmeNixDetails().controlType.equalsIgnoreCase(controlId)) {
                                // The list is set before the display string, so the string from
                                // getKeyNameToDataDisplay is applied last and reaches the
                                // receivers or the text.
                                if (!CITActivity.isNullOrBlank(getKeyNameToDataDisplay())) {
                                    String data = AppUtils.getFormattedResponse(selectedObject, getKeyNameToDataDisplay());
                                    if (!CITActivity.isNullOrBlank(data)) {
                                        setData(data);
                                    }
                                }
                            }
                        }else {
                            if (shouldLoadAfterClick) {
                                if (!CITActivity.isNullOrBlank(getKeyNameToDataDisplay())) {
                                    String data = AppUtils.getFormattedResponse(selectedObject, getKeyNameToDataDisplay());
                                    if (!CITActivity.isNullOrBlank(data)) {
                                        setData(data);
                                    }
                                }
                            }
                        }
                    }else {
                        if (!CITActivity.isNullOrBlank(getKeyNameToDataDisplay())) {
                            String data = AppUtils.getFormattedResponse(selectedObject, getKeyNameToDataDisplay());
                            if (!CITActivity.isNullOrBlank(data)) {
                                setData(data);
                            }
                        }
                    }
                }
                else {
                    // Data addressed to this picker itself, or arriving when controlType is blank,
                    // replaces the list directly; a non-list input fails the cast and is only
                    // logged.
                    setData((ArrayList) selectedObject);
                    // The display string is skipped when controlId equals this control's own
                    // controlType, as in calls from handleApiResponse.
                    if (!getCommonMelmeNixDetails().controlType.equalsIgnoreCase(controlId)) {
                        if (!CITActivity.isNullOrBlank(getKeyNameToDataDisplay())) {
                            String data = AppUtils.getFormattedResponse(selectedObject, getKeyNameToDataDisplay());
                            if (!CITActivity.isNullOrBlank(data)) {
                                setData(data);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger2.logError("HBMultipleSelectionPicker#handleControlData", e.getMessage());
        }
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    public void setSelectedPosition(int position) {
    }

    @Override
    public String getJSONData() {
        return null;
    }

    public String getMultiSelectionKeysJSON() {
        return null;
    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return coreActivity3;
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return coreFragment3;
    }

    public String getHbMultipleSelectionSessionKey() {
        return null;
    }

    @Override
    public final void applyStyle(ColorStateList colorStateList, StateListDrawable divider, String pickerOptColor, String optionColor, String selecedOptColor) {
        // Only the colour state list and the divider reach the styler; the three colour strings
        // are not used.
        controlRenderer.applyTheme(colorStateList, divider);
    }

    public void setSelectView(int viewId) {
    }

    public ListItemControlListener getListItemControlListner() {
        return null;
    }

    public void setListItemControlListner(ListItemControlListener listItemControlListener) {
    }

    public String getListSelectionViewKey() {
        return null;
    }

    public String getListSelectionViewId() {
        return null;
    }

    public void setRowControlDetails(ControlRegistry rowControlDetails) {
    }

    public ControlRegistry getRowControlDetails() {
        return null;
    }

    @Override
    public ArrayList<Object> getListCollectionData() {
        // Casts the superclass list data to ArrayList, so list data of another type throws
        // ClassCastException.
        return (ArrayList<Object>) super.getListData();
    }

    public void setData(ArrayList<Object> listObjects) {
        super.setData(listObjects);
    }

    @Override
    public int getSelectedRowItemPosition() {
        return 0;
    }

    @Override
    public void setSelectedRowItemPosition(int position) {
    }

    @Override
    public final View findRowView(int position, String keyInSelctedView) {
        return null;
    }

    public final int getRowPosition(View selectView) {
        return 0;
    }

    public void setSearchBar(SearchBar searchBar) {
    }

    @Override
    public final void clearSelection() {
    }

    @Override
    public final boolean supportsMultiValue() {
        return false;
    }

}

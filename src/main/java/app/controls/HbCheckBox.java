/*
 * A check box control that keeps its checked state as a "1" or "0" string in data and shows one
 * title when checked and another when unchecked. The constructor reads layout attributes into
 * CommonControlDetails, hides the check mark and reads the key names later used to pull titles and
 * data out of responses. attach must run before the box is toggled: it stores the screen's
 * activity and fragment and registers checkedListener unless a list or grid already owns this
 * control's selection. On a toggle, checkedListener sets data, runs the configured control action
 * and reports the row to the fragment. Incoming responses go through handleControlData into the
 * titles and setData.
 */
package app.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.lib.uicontrols.CellGridView;
import com.renmetra.lib.uicontrols.ListControl;
import com.renmetra.lib.uicontrols.SectionListView;

import logging.Logger2;
import app.media.AppUtils;
import app.media.ControlProperty.Property;
import app.media.ControlProperty.ResponseType;
import app.screen2.ResourceHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class HbCheckBox extends CheckBox implements ControlContract {

    public HbCheckBox(final Context context) {
        super(context);
    }
    public static final String TAG = HbCheckBox.class.getName();
    public ControlAttributeParser styleHelper;
    public CommonControlDetails details;

    public String selectedTitle;

    public String normalTitle;

    public String data = "0";

    public CITCoreActivity coreActivity;

    public CITCoreFragment coreFragment;

    public ViewStyler detailsHelper;

    public Drawable bgDrawable;

    public String getNormalTitle() {
        return normalTitle;
    }

    public void setNormalTitle(final String normalTitle) {
        this.normalTitle = normalTitle;
    }

    public String getSelectedTitle() {
        return selectedTitle;
    }

    public void setSelectedTitle(final String selectedTitle) {
        this.selectedTitle = selectedTitle;
    }

    @SuppressLint("ResourceType")
    public HbCheckBox(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        try {
            styleHelper = new ControlAttributeParser(context, attrs);
            String name = "";
            // Only a view with a real id has a resource entry name; otherwise the name stays
            // empty.
            if (getId() > 0) {
                name = context.getResources().getResourceEntryName(getId());
            }
            details = styleHelper.buildControlDetails(getId(), 114, name);
            // Field initializers run only after super(context, attrs) returns, so any value
            // written into data by setChecked during that call has been reset to "0". This line
            // reads the state the layout applied back into data.
            if (isChecked()) {
                data = "1";
            }
            detailsHelper = new ViewStyler(context, this, 114, details);
            if (details.enableUnderline) {
                setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }
            // The layout's text becomes the unchecked title. The checked title comes from a custom
            // attribute and may be null.
            setNormalTitle(String.valueOf(getText()));

            setSelectedTitle(ResourceHelper.readAttributeString(context, attrs,
                    "http://schemas.android.com/apk/res-auto", "setSelectedTitle"));
            // A transparent button drawable hides the check mark, so only the text and background
            // show the state.
            setButtonDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            if (!CITActivity.isNullOrBlank(details.fontType))
                detailsHelper.applyProperty(Property.FONT, details.fontType);
            setIncludeFontPadding(false);

            // handleControlData later looks these key names up in responses; a null or blank key
            // leaves that title unchanged.
            setKeyNameToTitle(ResourceHelper.readAttributeString(context, attrs,
                    "http://schemas.android.com/apk/res-auto", "keyNameToNormalTitle"));

            setKeyNameToSelectedTitle(ResourceHelper.readAttributeString(context, attrs,
                    "http://schemas.android.com/apk/res-auto", "keyNameToSelectedTitle"));

        } catch (Exception e) {
            Logger2.logError(TAG + " HBCheckBox ", e.getMessage());
        } finally {
            // This runs even when attribute parsing threw, so the internal listener is always
            // stored. It is registered with the widget only later, in attach.
            onCheckedChangeListener = this.checkedListener;
        }
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    @Override
    public String getKeyToDataSource() {
        return "";
    }

    public String getKeyNameToDataSource() {
        return null;
    }

    public ListItemControlListener getListItemControlListner() {
        return null;
    }

    public void setListItemControlListner(ListItemControlListener listItemControlListner) {

    }

    @Override
    public boolean isRequired() {
        return getCommonMelmeNixDetails().applyThemeBackgroundColor;
    }

    @Override
    public boolean isHidden() {
        return getCommonMelmeNixDetails().applyThemeBorderColor;
    }

    @Override
    public boolean supportsMultiValue() {
        return false;
    }

    /**
     * Call this before any toggle, because checkedListener and isLinkedToSelection both use
     * coreFragment. When a list, grid or section list already handles selection for this control's
     * type, no listener is registered and that view handles the clicks.
     */
    @Override
    public void attach(CITCoreActivity ca, CITCoreFragment cf) {

        this.coreActivity = ca;
        this.coreFragment = cf;
        // controlItem is found by this control's own type. Its name later picks the container view
        // checked by isLinkedToSelection and getInputParams.
        this.controlItem = cf.getControlByName(getCommonMelmeNixDetails().controlType);
        if (!isLinkedToSelection(controlItem)) {
            setOnCheckedChangeListener(onCheckedChangeListener);
        }

    }
    public CompoundButton.OnCheckedChangeListener onCheckedChangeListener = null;

    /**
     * Handles user and programmatic toggles while it is registered. It looks the control item up
     * again on every change, so the fragment's current entry gets this box as its extra.
     */
    public CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            try {
                controlItem = coreFragment.getControlByName(getCommonMelmeNixDetails().controlType);
                controlItem.extra = HbCheckBox.this;
                if (!isLinkedToSelection(controlItem))

                {
                    // setData detaches this listener while it calls setChecked, so the toggle is
                    // not handled twice. The value passed is "1" or "0".
                    HbCheckBox checkbox = (HbCheckBox) buttonView;
                    String value = isChecked ? "1" : "0";
                    checkbox.setData(value);
                    // The data key is details.data. When it is blank no control action runs, but
                    // onViewReady is still called.
                    String datakey = checkbox.getKeyNameToData();
                    if (datakey != null && !CITActivity.isNullOrBlank(datakey)) {
                        AppUtils.invokeControlAction(coreFragment, value, datakey, buttonView, checkbox.getCommonMelmeNixDetails());
                    }
                    controlItem.extra = checkbox;
                    // The params hold the item of the list row that contains this box, or nothing
                    // when the box is not in a ListControl row.
                    coreFragment.onViewReady(buttonView.getId(), buttonView, getInputParams());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Replaces the internal listener and registers it. Passing null clears both the field and the
     * widget's listener.
     */
    public void setCheckedChangeListenter(
            CompoundButton.OnCheckedChangeListener listener) {
        checkedListener = listener;
        setOnCheckedChangeListener(checkedListener);
    }

    public String getKeyNameToTitle() {
        return keyNameToTitle;
    }

    /**
     * value must be non-null, since toString runs before the try. Title properties update the text
     * at once. VALUE checks only for "1", ignoring case, so "true" gives "0". SUBTITLE passes the
     * string to setData, which decides by AppUtils.isTruthy. DATA changes the response key used
     * for data, not the checked state.
     */
    @Override
    public void applyProperty(Property property, Object value) {
        String values = value.toString();
        try {
            switch (property) {
                case NORMAL_TITLE:
                    setNormalTitle(String.valueOf(value));
                    updateTitle();
                    break;
                case SELECTED_TITLE:
                    setSelectedTitle(String.valueOf(value));
                    updateTitle();
                    break;
                case VALUE:
                    setData("1".equalsIgnoreCase(values) ? "1" : "0");
                    break;
                case SUBTITLE:
                    setData(values);
                    break;
                case DATA:
                    getCommonMelmeNixDetails().data = values;
                    break;
                default:
                    detailsHelper.applyProperty(property, values);
                    break;
            }

        } catch (Exception e) {
            Logger2.logError(TAG, e.getMessage());
        }

    }

    public String keyNameToTitle;

    public void setKeyNameToTitle(String keyNameToTitle) {
        this.keyNameToTitle = keyNameToTitle;
    }

    public String keyNameToSelectedTitle;

    public String getKeyNameToSelectedTitle() {
        return keyNameToSelectedTitle;
    }

    public void setKeyNameToSelectedTitle(String keyNameToSelectedTitle) {
        this.keyNameToSelectedTitle = keyNameToSelectedTitle;
    }

    /**
     * The data key lives in the shared details, so DATA in applyProperty and this getter see the
     * same value.
     */
    @Override
    public String getKeyNameToData() {
        return details.data;
    }


    /**
     * Passes checkValue false, so blank values taken from the object still overwrite the titles
     * and data.
     */
    @Override
    public void handleControlData(Object object, String key,
                                  boolean serviceError, String msg) {
        handleControlData(object, false);
    }

    public Object apiResponse;

    /**
     * A response is ignored when no data key is set, even if title keys are set. Otherwise, blank
     * values taken from it are skipped rather than written.
     */
    @Override
    public void handleApiResponse(Object apiResponse, ResponseType responseType, String info) {
        try {
            if (!CITActivity.isNullOrBlank(getCommonMelmeNixDetails().data)) {
                this.apiResponse = apiResponse;
                handleControlData(apiResponse, true);

            }
        } catch (Exception e) {
            Logger2.logError(TAG + "#handleApiResponse", e.getMessage());
        }

    }


    /**
     * Each non-blank key is used to pull a string out of object. With checkValue true a blank
     * result keeps the old value; with false it is written anyway. Titles are set before setData
     * because setData ends with updateTitle, which shows the new title. If the data key is blank,
     * new titles are stored but not shown until the state changes or updateTitle runs.
     */
    public final void handleControlData(Object object, boolean checkValue) {
        try {
            new AppUtils();
            if (!CITActivity.isNullOrBlank(getKeyNameToTitle())) {
                String data = AppUtils.getFormattedResponse(object, getKeyNameToTitle());
                if (!checkValue || !CITActivity.isNullOrBlank(data)) {
                    setNormalTitle(data);
                }
            }
            if (!CITActivity.isNullOrBlank(getKeyNameToSelectedTitle())) {
                String data = AppUtils.getFormattedResponse(object, getKeyNameToSelectedTitle());
                if (!checkValue || !CITActivity.isNullOrBlank(data)) {
                    setSelectedTitle(data);
                }
            }
            if (!CITActivity.isNullOrBlank(getCommonMelmeNixDetails().data)) {
                String data = AppUtils.getFormattedResponse(object, getCommonMelmeNixDetails().data);
                if (!checkValue || !CITActivity.isNullOrBlank(data)) {
                    setData(data);
                }
            }
        } catch (Exception e) {
            Logger2.logError(TAG + "#handleControlData", e.getMessage());
        }
    }

    public PickerOption controlItem;


    public LinkedHashMap<String, Object> mapData;

    /**
     * The same map is reused. Each call overwrites this control's entry, keyed by its control
     * type, with "true" or "false" and leaves other entries in place.
     */
    @Override
    public LinkedHashMap<String, Object> getMapData() {
        if (mapData == null) {
            setMapData(new LinkedHashMap<String, Object>());
        }

        mapData.put(getCommonMelmeNixDetails().controlType, String.valueOf(isChecked()));

        return mapData;
    }

    /**
     * Returns true when the container named by controlItem is a CITListView, CellGridView or
     * SectionListView whose selection view id equals this control's type, ignoring case. The
     * fragment must hold a control under that name, since its extra is read without a null check.
     */
    public final boolean isLinkedToSelection(PickerOption controlItem) {
        if (controlItem != null
                && !CITActivity.isNullOrBlank(controlItem.name)) {
            if (coreFragment.getControlByName(controlItem.name).extra instanceof CITListView) {
                CITListView listView = ((CITListView) (coreFragment.getControlByName(controlItem.name).extra));
                // A non-blank multi-selection id takes precedence. With multi "chkA", single
                // "chkB" and type "chkB", the single id is never compared and the result is false.
                if (!CITActivity.isNullOrBlank(listView.getMultiSelectionViewId())) {
                    if (listView.getMultiSelectionViewId().equalsIgnoreCase(details.controlType)) {
                        return true;
                    }
                } else if (!CITActivity.isNullOrBlank(listView.getSingleSelectionViewId())) {
                    if (listView.getSingleSelectionViewId().equalsIgnoreCase(details.controlType)) {
                        return true;
                    }
                }
            } else if (coreFragment.getControlByName(controlItem.name).extra instanceof CellGridView) {
                CellGridView cellGrid = ((CellGridView) (coreFragment.getControlByName(controlItem.name).extra));
                if (!CITActivity.isNullOrBlank(cellGrid.getMultiSelectionViewId())) {
                    if (cellGrid.getMultiSelectionViewId().equalsIgnoreCase(details.controlType)) {
                        return true;
                    }
                } else if (!CITActivity.isNullOrBlank(cellGrid.getSingleSelectionViewId())) {
                    if (cellGrid.getSingleSelectionViewId().equalsIgnoreCase(details.controlType)) {
                        return true;
                    }
                }
            } else if (coreFragment.getControlByName(controlItem.name).extra instanceof SectionListView) {
                SectionListView sectionListView = (SectionListView) coreFragment.getControlByName(controlItem.name).extra;
                if (!CITActivity.isNullOrBlank(sectionListView.getMultiSelectionViewId())) {
                    if (sectionListView.getMultiSelectionViewId().equalsIgnoreCase(details.controlType)) {
                        return true;
                    }
                } else if (!CITActivity.isNullOrBlank(sectionListView.getSingleSelectionViewId())) {
                    if (sectionListView.getSingleSelectionViewId().equalsIgnoreCase(details.controlType)) {
                        return true;
                    }
                } else if (!CITActivity.isNullOrBlank(sectionListView.getInteractionbuttonId())) {
                    if (sectionListView.getInteractionbuttonId().equalsIgnoreCase(details.controlType)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Builds the arguments for onViewReady. When this box sits in a row of a ListControl, that row
     * becomes the selected row and its item is the only entry; otherwise the list is empty.
     * controlItem must be non-null here.
     */
    private ArrayList<Object> getInputParams() {
        ArrayList<Object> params = new ArrayList<Object>();
        if (!CITActivity.isNullOrBlank(controlItem.name)) {
            PickerOption controlItem = coreFragment.getControlByName(this.controlItem.name);
            if (controlItem != null) {
                if (controlItem.extra instanceof ListControl) {
                    ListControl listControl = (ListControl) controlItem.extra;
                    int position = listControl.getRowPosition(this);
                    // A position of -1 means this view is in no row, so nothing is selected or
                    // added.
                    if (position != -1) {
                        listControl.setSelectedRowItemPosition(position);
                        params.add(listControl.getItem(position));
                    }
                }
            }
        }

        return params;
    }

    @Override
    public void applyStyle(ColorStateList fontColorState, StateListDrawable backgroundDrawable, String fontFamily, String fontSize, String markup) {
        detailsHelper.applyTheme(fontColorState, backgroundDrawable);

    }

    /**
     * Shows the title for the current state as plain text. A blank title for that state leaves the
     * current text in place.
     */
    public final void updateTitle() {
        if (isChecked()) {
            if (!CITActivity.isNullOrBlank(getSelectedTitle()))
                setText(getSelectedTitle());
        } else {
            if (!CITActivity.isNullOrBlank(getNormalTitle()))
                setText(getNormalTitle());
        }
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String groupId;

    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    /**
     * bgDrawable has no field initializer, so a background set during the super constructor stays
     * recorded.
     */
    @Override
    public void setBackground(android.graphics.drawable.Drawable background) {
        super.setBackground(background);
        this.bgDrawable = background;
    }

    @Override
    public void setBackgroundDrawable(android.graphics.drawable.Drawable d) {
        super.setBackgroundDrawable(d);
        this.bgDrawable = d;
    }

    @Override
    public Drawable getBgDrawable() {
        return bgDrawable;
    }

    /**
     * Keeps data in step with every state change and renders titles as HTML. Unlike updateTitle, a
     * checked box with an empty selected title falls back to the normal title.
     */
    @Override
    public void setChecked(boolean checked) {
        try {
            super.setChecked(checked);
            this.data = checked ? "1" : "0";
            if (checked && !TextUtils.isEmpty(this.getSelectedTitle())) {
                this.setText(Html.fromHtml(getSelectedTitle()));
            } else {
                if (!TextUtils.isEmpty(this.getNormalTitle())) {
                    this.setText(Html.fromHtml(getNormalTitle()));
                }
            }
        } catch (Exception e) {
            Logger2.logError(TAG + " setChecked ", e.getMessage());
        }

    }

    @Override
    public CommonControlDetails getCommonMelmeNixDetails() {
        return details;
    }

    public void setCommonMelmeNixDetails(CommonControlDetails details) {
        this.details = details;
    }

    public OnCheckedChangeListener getOnCheckedChangeListener() {
        return onCheckedChangeListener;
    }

    // Any non-null listener is replaced by the internal checked listener.
    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        if (listener != null) {
            listener = checkedListener;
        }
        if (listener != null)
            listener = checkedListener;
        // The field mirrors what the widget holds, so setData can save it and put it back.
        onCheckedChangeListener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    @Override
    public String getData() {
        return data;
    }

    /**
     * Detaching the listener first stops setChecked from firing checkedListener, which would call
     * setData again and run the control action. The saved listener is restored at the end, so a
     * box that had no registered listener stays without one.
     */
    @Override
    public void setData(String data) {
        try {
            CompoundButton.OnCheckedChangeListener listener = onCheckedChangeListener;
            setOnCheckedChangeListener(null);
            this.data = data;
            // The checked state comes only from AppUtils.isTruthy(data). Whatever string was
            // passed in, data ends as "1" or "0".
            boolean isChecked = AppUtils.isTruthy(data);
            setChecked(isChecked);
            this.data = isChecked ? "1" : "0";
            // This runs once the state is final. For example, setData("1") checks the box and then
            // shows the selected title if one is set.
            updateTitle();
            setOnCheckedChangeListener(listener);
        } catch (Exception e) {
            Logger2.logError(TAG + "#setData", e.getMessage());
        }
    }


    @Override
    public CITCoreFragment getCoreFragment() {
        return coreFragment;
    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return coreActivity;
    }

}

/*
 * A toggle button that acts as a bound screen control whose checked state is its value, read as
 * "1"/"0" and written from any string AppUtils.isTruthy accepts. The attribute constructor builds
 * the shared CommonControlDetails and a ViewStyler from layout attributes. attach then links the
 * activity and fragment and looks up this control's PickerOption. Response data reaches the state
 * through handleApiResponse, handleControlData and setData. setData mutes the change listener, so
 * loaded state does not run ToggleCheckListener. When a click does run it, the new value goes to
 * the fragment's control action and the enclosing list row is selected.
 */
package app.controls;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import logging.Logger2;
import app.media.AppUtils;
import app.media.ControlProperty;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.renmetra.lib.uicontrols.ListControl;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class ToggleControl extends ToggleButton implements ControlContract {
    public final static String TAG = ToggleControl.class.getName();
    public CommonControlDetails commonDetails;
    public Drawable bgDrawable;
    public CITCoreActivity coreActivity;
    public CITCoreFragment coreFragment;
    public int checkedTextColor;
    public int uncheckedTextColor;
    public LinkedHashMap<String, Object> mapData;
    /**
     * The one listener ever registered on the button. It forwards changes to the fragment only
     * after attach has set coreFragment.
     */
    public ToggleCheckListener checkChangeHandler = new ToggleCheckListener();
    /**
     * Mirrors the listener currently registered, so setData can detach it and put it back.
     */
    public OnCheckedChangeListener checkedChangeListener;
    public Object responseData;
    public String groupId;
    public PickerOption sourceItem;
    public ViewStyler controlHelper;

    @Override
    public final boolean supportsMultiValue() {
        return false;
    }

    @Override
    public final boolean isHidden() {
        return getCommonMelmeNixDetails().applyThemeBorderColor;
    }

    @Override
    public final boolean isRequired() {
        return getCommonMelmeNixDetails().applyThemeBackgroundColor;
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        // The map is created lazily. Each call writes the current state under the controlType key,
        // so the map holds "true"/"false" (from String.valueOf) while getData reports "1"/"0".
        if (mapData == null)
            setMapData(new LinkedHashMap<>());

        mapData.put(getCommonMelmeNixDetails().controlType, String.valueOf(isChecked()));
        return mapData;
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    @Override
    public final void applyStyle(ColorStateList textColor, StateListDrawable listDrawable, String numOfLines, String fontFamily, String fontSize) {
        // Only the colour list and drawable reach the styler; numOfLines and the font arguments
        // are not applied here.
        controlHelper.applyTheme(textColor, listDrawable);
    }

    @Override
    public final void attach(CITCoreActivity coreActivity, CITCoreFragment coreFragment) {
        this.coreActivity = coreActivity;
        this.coreFragment = coreFragment;
        // Requires a non-null fragment and details. The lookup key is controlType, the same key
        // ToggleCheckListener uses to refresh sourceItem.
        this.sourceItem = coreFragment.getControlByName(commonDetails.controlType);
    }

    @Override
    public String getData() {
        return isChecked() ? "1" : "0";
    }

    @Override
    public final void applyProperty(ControlProperty.Property property, Object input) {
        try {
            switch (property) {
                case DATA:
                    // DATA leaves the state unchanged and only stores the key that
                    // handleControlData later uses with the response. A non-String input fails the
                    // cast and is only logged.
                    getCommonMelmeNixDetails().data = (String) input;
                    break;
                case UPDATE_DATA:
                    setData((String) input);
                    break;
                case VALUE:
                    setData((String) input);
                    break;
                default:
                    controlHelper.applyProperty(property, (String) input);
                    break;
            }
        } catch (Exception e) {
            Logger2.error(TAG, e.getMessage());
        }
    }

    @Override
    public final void handleControlData(Object respData, String screenName, boolean isRefreshScreen, String activeRowPosition) {
        try {
            new AppUtils();
            // Nothing happens until a DATA key is set. Otherwise, the string
            // AppUtils.getFormattedResponse builds from respData and that key goes to setData,
            // which checks the button if isTruthy accepts it.
            if (!CITActivity.isNullOrBlank(getCommonMelmeNixDetails().data)) {
                String formattedData = AppUtils.getFormattedResponse(respData,
                        getCommonMelmeNixDetails().data);
                setData(formattedData);
            }

        } catch (Exception e) {
            Logger2.error(TAG + "#handleControlData", e.getMessage());
        }
    }

    @Override
    public final void handleApiResponse(Object respData, ControlProperty.ResponseType type, String screenName) {
        try {
            if (!CITActivity.isNullOrBlank(getCommonMelmeNixDetails().data)) {
                // The response is kept only when a DATA key exists. controlType is passed in the
                // screen-name slot, which handleControlData does not read.
                responseData = respData;
                handleControlData(respData, getCommonMelmeNixDetails().controlType, false, "");
            }
        } catch (Exception e) {
            Logger2.error(TAG + "#handleApiResponse", e.getMessage());
        }
    }

    @Override
    public String getKeyNameToData() {
        // The DATA key doubles as the field name ToggleCheckListener reports changes under. It may
        // be null or blank, which the listener checks.
        return commonDetails.data;
    }

    @Override
    public String getKeyToDataSource() {
        return "";
    }

    @Override
    public Drawable getBgDrawable() {
        return this.bgDrawable;
    }

    @Override
    public CommonControlDetails getCommonMelmeNixDetails() {
        return this.commonDetails;
    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return coreActivity;
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return coreFragment;
    }

    public String getKeyNameToDataSource() {
        return null;
    }

    public ListItemControlListener getListItemControlListner() {
        return null;
    }

    public void setListItemControlListner(ListItemControlListener listner) {

    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        // Remembers the last background set through either setter so getBgDrawable can return it.
        this.bgDrawable = background;
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        this.bgDrawable = background;
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        try {
            // Text colour follows the state: checkedTextColor when on, uncheckedTextColor when
            // off. Both are 0 (transparent) until the attribute constructor assigns them.
            if (isChecked())
                setTextColor(checkedTextColor);
            else
                setTextColor(uncheckedTextColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCommonMelmeNixDetails(CommonControlDetails paramMelmeNixDetails) {
        this.commonDetails = paramMelmeNixDetails;
    }

    @Override
    public void setData(String baseData) {
        try {
            // The listener is removed while the state is set, so loading data sends no control
            // action back to the fragment, and is then restored. Because the setter only ever
            // stores checkChangeHandler or null, restoring reinstalls the same handler.
            OnCheckedChangeListener originalListener = this.checkedChangeListener;
            setOnCheckedChangeListener(null);
            setChecked(AppUtils.isTruthy(baseData));
            setOnCheckedChangeListener(originalListener);
        } catch (Exception e) {
            Logger2.error(TAG + "#setData ", e.getMessage());
        }
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setMapData(LinkedHashMap<String, Object> paramLinkedHashMap) {
        mapData = paramLinkedHashMap;
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // Any non-null listener is replaced by the control's own handler
        listener = listener != null ? this.checkChangeHandler : null;
        this.checkedChangeListener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /**
     * This constructor leaves commonDetails and controlHelper null. Methods that read them need
     * setCommonMelmeNixDetails or the attribute constructor.
     */
    public ToggleControl(Context context) {
        super(context);
    }


    public ToggleControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            checkedTextColor = Color.parseColor("#727272");
            uncheckedTextColor = Color.parseColor("#848384");
            // Builds the details from the view id and its resource entry name, and passes the same
            // type code 121 to ViewStyler. getResourceEntryName throws for a view without an id;
            // any exception is logged and leaves the later fields unset.
            commonDetails = new ControlAttributeParser(context, attrs).buildControlDetails(getId(),
                    121,
                    context.getResources().getResourceEntryName(getId()));
            controlHelper = new ViewStyler(context, this, 121, this.commonDetails);
            controlHelper.applyProperty(ControlProperty.Property.FONT, commonDetails.fontType);
            String textOn = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textOn");
            String textOff = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textOff");
            // An absent or empty android:textOn or android:textOff becomes an empty caption rather
            // than the theme's default one.
            if (TextUtils.isEmpty(textOn))
                setTextOn("");
            if (TextUtils.isEmpty(textOff))
                setTextOff("");
            // Re-applies the current state through the override so the colours assigned above take
            // effect.
            setChecked(isChecked());
            // Registers the internal handler; any non-null argument gives the same result.
            setOnCheckedChangeListener(checkChangeHandler);
            if (!CITActivity.isNullOrBlank(this.commonDetails.fontType))
                controlHelper.applyProperty(ControlProperty.Property.FONT, commonDetails.fontType);
        } catch (Exception e) {
            Logger2.error(TAG,e.getMessage());
        }
    }

    /**
     * Builds at most one parameter: the row item of the ListControl registered under
     * sourceItem.name that contains this toggle, selecting that row on the way. A failed lookup, a
     * non-ListControl extra or position -1 leaves the list empty.
     */
    private ArrayList<Object> getInputParams() {
        ArrayList<Object> params = new ArrayList<>();
        if (!CITActivity.isNullOrBlank(sourceItem.name)) {
            PickerOption masterItem = coreFragment.getControlByName(sourceItem.name);
            if (masterItem != null) {
                Object control = masterItem.extra;
                if (control instanceof ListControl) {
                    ListControl listView = (ListControl) control;
                    int position = listView.getRowPosition(this);
                    if (position != -1) {
                        listView.setSelectedRowItemPosition(position);
                        params.add(listView.getItem(position));
                    }
                }
            }
        }
        return params;
    }

    private class ToggleCheckListener implements OnCheckedChangeListener {
        ToggleCheckListener() {
        }

        @Override
        public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Clicks before attach do nothing, since coreFragment is still null.
            if (coreFragment != null) {
                String value = isChecked ? "1" : "0";
                String fieldName = getKeyNameToData();
                // For example, checking the button sends value "1" with the DATA key as field
                // name. A blank key skips the action, but the row selection below still runs.
                if (fieldName != null && !CITActivity.isNullOrBlank(fieldName))
                    AppUtils.invokeControlAction(coreFragment, value, fieldName, button,getCommonMelmeNixDetails());
                // sourceItem is fetched again and its extra pointed at this control, so the
                // registry entry refers to this view before the list row is resolved.
                sourceItem = coreFragment.getControlByName(commonDetails.controlType);
                sourceItem.extra = ToggleControl.this;
                // Selects the list row that holds this toggle.
                getInputParams();
            }

        }
    }
}

/*
 * Lays out child views in a RelativeLayout while acting as a data-bound container control that the
 * screen framework styles and fills from API responses. The attribute constructor reads the
 * control details, the sliding-view ids, the swipe flag and the data-source key from XML. attach
 * must then supply the activity and fragment before data arrives or before a background color is
 * applied. handleApiResponse hands off to handleControlData, which narrows the response by
 * keyToDataSource and forwards it to each child control that the fragment's loader lists for this
 * control. It also records every background drawable it is given, and it provides the
 * SingleTapListener callback type that other layouts accept.
 */
package com.renmetra.lib.uicontrols;

import app.controls.CommonControlDetails;
import app.controls.ControlAttributeParser;
import app.controls.ControlContract;
import app.controls.ListItemControlListener;
import app.controls.PickerOption;
import app.controls.ViewStyler;
import app.media.ControlProperty.Property;
import app.media.ControlProperty.ResponseType;
import app.media.AppUtils;
import app.screen2.ControlHelper;
import app.screen2.ResourceHelper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

import logging.Logger2;
import util.TagBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HBRelativeLayout extends RelativeLayout implements
        ControlContract {

    public static final String TAG = HBRelativeLayout.class.getName();

    /**
     * Callback that receives the tapped view. HBLinearLayout takes this type in
     * setSingleTapListner.
     */
    public interface SingleTapListener {
        void onSingleTap(View v);
    }

    /**
     * Applies properties, themes and control-level data. It stays null when the one-argument
     * constructor is used or when the attribute constructor throws before its last step.
     */
    public ViewStyler propertyHelper;

    /**
     * Built by buildControlDetails. Its controlType names this control in child lookups, is the
     * dataSource passed to children, and is the key under which getMapData stores this control's
     * value.
     */
    public CommonControlDetails commonMelmeNixDetails;
    /**
     * Set by both background setters so that getBgDrawable can return the last drawable applied.
     * Because it has no field initializer, a value stored during the superclass constructor is not
     * reset afterwards.
     */
    public Drawable bgDrawable;
    /**
     * attribute helper class object
     */
    public ControlAttributeParser controlHelper;

    /**
     * Path into the response that handleControlData uses to select a sub-object. When it is null
     * or blank, the whole response is passed on.
     */
    public String keyToDataSource = "";

    /**
     * actions for various events
     */
    public LinkedHashMap<String, String> actions;

    /**
     * Activity
     */
    public CITCoreActivity coreActivity;


    /**
     * Actual data from the API response
     */
    public Object responseData;

    public String rightSlidingViewId;
    public String leftSlidingViewId;

    /**
     * Only makes the layout clickable. This class builds no gesture handler, so the flag does not
     * change touch handling.
     */
    public boolean swipeEnable = false;

    public Object listViewObject;

    public LinkedHashMap<String, Object> mapData;

    public CITCoreFragment coreFragment;

    public HBRelativeLayout(Context context) {
        super(context);
        actions = new LinkedHashMap<String, String>();
    }

    /**
     * Every step runs inside one try block, so an exception is logged and construction still
     * completes, possibly leaving propertyHelper null.
     */
    public HBRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        try {
            actions = new LinkedHashMap<String, String>();
            controlHelper = new ControlAttributeParser(context, attrs);

            int id = getId();
            String controlname = "";
            // getResourceEntryName is called only for a positive id, because a view without an id
            // reports View.NO_ID (-1). In that case controlname stays empty.
            if (id > 0) {
                controlname = context.getResources().getResourceEntryName(id);
            }

            this.commonMelmeNixDetails = controlHelper.buildControlDetails(
                    this.getId(), 1, controlname);
            setSwipeEnable(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isSwipeEnable", false));
            this.rightSlidingViewId = ResourceHelper.readAttributeString(
                    context, attrs, "http://schemas.android.com/apk/res-auto",
                    "rightSlidingViewId");

            setRightSlidingViewId(this.rightSlidingViewId);

            this.leftSlidingViewId = ResourceHelper.readAttributeString(
                    context, attrs, "http://schemas.android.com/apk/res-auto",
                    "leftSlidingViewId");
            setLeftSlidingViewId(this.leftSlidingViewId);

            setTabsEnable(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isTabsEnable", false));

            setKeyToDataSource(ResourceHelper.resolveString(context, ResourceHelper.readAttributeString(
                    context, attrs, "http://schemas.android.com/apk/res-auto", "hbDataSourceKey")));

            // Reads the same attribute as the earlier call, so the flag ends with the XML value
            // either way.
            setSwipeEnable(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isSwipeEnable", false));

            // Making the layout clickable causes View.onTouchEvent to consume touch events, so the
            // gesture stream is delivered to this layout.
            if (swipeEnable)
                setClickable(true);
            // Created last, so it receives the fully built control details.
            this.propertyHelper = new ViewStyler(context, this,
                    1, commonMelmeNixDetails);

        } catch (Exception e) {
            Logger2.error(TAG, e.getMessage());
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void applyProperty(Property property, Object value) {
        // value must suit the case: a String for 26 and for the default, an ArrayList for 48. A
        // mismatch throws ClassCastException, which is logged, and the property is skipped.
        try {
            // ordinal 20 sets the background color, 26 the data key, 48 populates control level data
            switch (property.ordinal()) {
                case 26:
                    getCommonMelmeNixDetails().data = (String) value;
                    break;
                case 20:
                    // Null or non-String values are ignored and the background is left unchanged.
                    if (value!=null && value instanceof String) {
                        // The color name is resolved through coreActivity, so attach must have run
                        // first.
                        setBackgroundColor(ResourceHelper
                                .getColorFromNameOrZero(this.coreActivity,(String) value));
                    }
                    break;

                case 48:
                    propertyHelper.populateData(this, (ArrayList) value);
                    break;
                default:
                    propertyHelper.applyProperty(property, (String) value);
                    break;
            }
        } catch (Exception Ex) {
            // An IllegalArgumentException is logged twice, once under the changeObjectProperty tag
            // and once under TAG.
            if (Ex instanceof IllegalArgumentException) {
                IllegalArgumentException iae = (IllegalArgumentException) Ex;
                Logger2.error(TagBuilder.build(new StringBuilder(), TAG, " changeObjectProperty "), iae.getMessage());
            }
            Logger2.error(TAG, Ex.getMessage());
        }
    }


    @Override
    public void applyStyle(ColorStateList colors, StateListDrawable drawables,
                           String primaryValue, String secondaryValue, String tertiaryValue) {
        // Only the colors and drawables are used; the three string values are ignored.
        this.propertyHelper.applyTheme(colors, drawables);
    }


    @Override
    public void setBackground(Drawable background) {
        // super is called first, and then the drawable is recorded. The same applies to the
        // deprecated setter below, so either path keeps bgDrawable current.
        super.setBackground(background);
        this.bgDrawable = background;
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        this.bgDrawable = background;
    }

    @Override
    public Drawable getBgDrawable() {
        return this.bgDrawable;
    }


    @Override
    public CommonControlDetails getCommonMelmeNixDetails() {
        return this.commonMelmeNixDetails;
    }

    public void setCommonMelmeNixDetails(
            CommonControlDetails commonMelmeNixDetails) {
        this.commonMelmeNixDetails = commonMelmeNixDetails;
    }

    @Override
    public void setData(String keyToBind) {
    }

    @Override
    public String getData() {

        // Always empty; getMapData stores this empty string as the layout's own value.
        return "";
    }

    @Override
    public boolean supportsMultiValue() {
        return false;
    }


    @Override
    public CITCoreActivity getCoreActivity() {
        return coreActivity;
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return this.coreFragment;
    }

    @Override
    public String getKeyNameToData() {
        // Read live from the control details, so it reflects the key set by applyProperty case 26.
        return this.getCommonMelmeNixDetails().data;
    }



    public String getKeyNameToDataSource() {
        // Same value as getKeyToDataSource.
        return this.getKeyToDataSource();
    }

    @Override
    public void handleApiResponse(Object data, ResponseType responseType,
                                  String warnMessage) {
        try {
            this.responseData = data;
            // Passes this control's controlType as the dataSource and false for refresh, so
            // children take the non-refresh branch.
            handleControlData(data,getCommonMelmeNixDetails().controlType, false, "");

        } catch (Exception exMessage) {
            Logger2.error(TagBuilder.build(new StringBuilder(), TAG, "#handleApiResponse"), exMessage.getMessage());
        }

    }

    @SuppressWarnings("rawtypes")
    @Override
    public void handleControlData(Object data, String dataSource, boolean refresh, String dataSourceType) {
        // Any exception, including one thrown by a child, stops the loop at that point, is logged,
        // and leaves any remaining children without data.
        try {
            AppUtils aObjAppUtils = new AppUtils();
            this.responseData = data;
            // Example: for data {"user": {...}} and keyToDataSource "user", the inner object goes
            // to the children. If the lookup yields a String, or a value whose text equals
            // ###KEY_NOTFOUND### ignoring case, the full data is kept. A null result replaces the
            // data with null.
            if (!CITActivity.isNullOrBlank(this.getKeyToDataSource())) {
                Object currentDataObject = aObjAppUtils.getChildMapData((Object) this.responseData, this.getKeyToDataSource());
                if ((!(currentDataObject instanceof String)) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(currentDataObject))) {
                    this.responseData = currentDataObject;
                }
            }
            // Needs attach to have set coreFragment first. Otherwise a NullPointerException is
            // caught and logged, and no child receives data.
            List<String> childControls = this.coreFragment.getControlLoader()
                    .getChildIds(
                            getCommonMelmeNixDetails().controlType);
            for (String childControlName : childControls) {
                PickerOption hmControlTmp = this.coreFragment
                        .getControlByName(childControlName);
                if (hmControlTmp == null) {

                    continue;
                }
                Object controlTmpObj = hmControlTmp.extra;
                if (controlTmpObj == null)
                    continue;
                // extra must implement ControlContract. A ClassCastException here ends the whole
                // loop through the outer catch.
                ControlContract contractControl = (ControlContract) controlTmpObj;
                // On refresh, only children with a non-blank data key are refreshed. Keyless
                // children fall through to the type checks below.
                if (refresh && !CITActivity.isNullOrBlank(contractControl.getKeyNameToData())) {
                    contractControl.handleControlData(this.responseData, getCommonMelmeNixDetails().controlType, refresh, dataSourceType);

                } else {
                    // Skips an entry named like this control itself, which would otherwise call
                    // back into this method. Containers, input controls and select controls always
                    // receive the data; other controls receive it only when they have a non-blank
                    // data key.
                    if (!childControlName.equalsIgnoreCase(getCommonMelmeNixDetails().controlType)) {
                        int controlType = contractControl.getCommonMelmeNixDetails().position;
                        if (ControlHelper.isContainerType(contractControl)) {
                            contractControl.handleControlData(this.responseData, getCommonMelmeNixDetails().controlType, refresh, dataSourceType);
                        } else if (ControlHelper.isInputControl(contractControl)) {
                            contractControl.handleControlData(this.responseData, getCommonMelmeNixDetails().controlType, refresh, dataSourceType);
                        } else if (ControlHelper.isSelectControl(contractControl)) {
                            contractControl.handleControlData(this.responseData, getCommonMelmeNixDetails().controlType, refresh, dataSourceType);
                        } else {
                            if (!CITActivity.isNullOrBlank(contractControl.getKeyNameToData())) {
                                contractControl.handleControlData(this.responseData, getCommonMelmeNixDetails().controlType, refresh, dataSourceType);
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            Logger2.error(TagBuilder.build(new StringBuilder(), TAG, "#handleControlData"), e.getMessage());
        }
    }

    public void setKeyToDataSource(String keyToDataSource) {
        this.keyToDataSource = keyToDataSource;

    }

    @Override
    public String getKeyToDataSource() {
        return this.keyToDataSource;
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    @Override
    public void attach(CITCoreActivity parent,
                       CITCoreFragment coreFragment) {
        this.coreActivity = parent;
        this.coreFragment = coreFragment;
    }

    @Override
    public boolean isHidden() {
        return getCommonMelmeNixDetails().applyThemeBorderColor;
    }

    @Override
    public boolean isRequired() {
        return getCommonMelmeNixDetails().applyThemeBackgroundColor;
    }

    public void setTabsEnable(boolean tabsEnable) {
    }

    public void setAction(String action) {
        // The action serves as both key and value, so a repeated action is stored once and
        // first-insertion order is kept. Null and empty strings are ignored.
        if (null != action && !TextUtils.isEmpty(action)) {
            actions.put(action, action);
        }
    }

    public void setRightSlidingViewId(String rightSlidingViewId) {
        this.rightSlidingViewId = rightSlidingViewId;
    }

    public String getRightSlidingViewId() {
        return this.rightSlidingViewId;
    }

    public void setLeftSlidingViewId(String leftSlidingViewId) {
        this.leftSlidingViewId = leftSlidingViewId;
    }

    public String getLeftSlidingViewId() {
        return this.leftSlidingViewId;
    }

    public void setListViewId(Object id) {
        this.listViewObject = id;
    }

    public Object getListViewObject() {
        return this.listViewObject;
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }

    /**
     * Ignored, because this layout builds no gesture handler to pass the listener to.
     */
    public void setSingleTapListner(SingleTapListener tapListener) {
    }

    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        // Creates the map on first use, so the result is never null.
        if (this.mapData == null) {
            setMapData(new LinkedHashMap<String, Object>());
        }
        // Overwrites this control's entry on every call. For a controlType of "box", the map holds
        // "box" mapped to "" after each call, next to any entries set through setMapData.
        mapData.put(getCommonMelmeNixDetails().controlType, getData());
        return this.mapData;
    }

    public ListItemControlListener getListItemControlListner() {
        return null;
    }

    public void setListItemControlListner(ListItemControlListener listItemControlListner) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // this layout has no gesture handler, so swipe touches pass straight through
        return super.onTouchEvent(event);
    }
}

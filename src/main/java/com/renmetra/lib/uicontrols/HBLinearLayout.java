/*
 * Lays out child views in a RelativeLayout-free linear arrangement while acting as a data-bound
 * container control that the screen framework styles and fills from API responses. The attribute
 * constructor reads the control details, the data-source key, the sliding-view ids and the swipe
 * flag from XML. attach must then supply the activity and fragment before any data arrives.
 * handleApiResponse hands off to handleControlData, which narrows the response by keyToDataSource
 * and forwards it to each child control that the fragment's loader lists for this control. When
 * swipe is enabled, each touch goes first to a SwipeGestureListener and then to normal
 * LinearLayout handling.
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
import android.widget.LinearLayout;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

import logging.Logger2;
import util.TagBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HBLinearLayout extends LinearLayout implements
        ControlContract {

    public static final String TAG = HBLinearLayout.class.getName();


    /**
     * Applies properties, themes and control-level data. It stays null when the one-argument
     * constructor is used or when the attribute constructor throws before reaching its last step.
     */
    public ViewStyler propertyHelper;

    /**
     * Built by buildControlDetails. Its controlType serves both as this control's name in child
     * lookups and as the dataSource passed down to children.
     */
    public CommonControlDetails commonMelmeNixDetails;
    /**
     * attribute helper class object
     */
    public ControlAttributeParser controlHelper;
    /**
     * Data to be bind from the service response
     */
    public String keyNameToData;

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
     * response data for this layout
     */
    public Object responseData;

    public String rightSlidingViewId;
    public String leftSlidingViewId;
    public Object listViewObject;

    /**
     * Read from XML in the constructor before the gesture-handler check, and consulted again on
     * every touch.
     */
    public boolean swipeEnable = false;

    /**
     * Built by the attribute constructor when isSwipeEnable is true, or on the first touch while
     * swipe is enabled; null until then.
     */
    public SwipeGestureListener gestureHandler = null;
    /**
     * Listener handed to every SwipeGestureListener this layout creates. Its onSwipe does nothing.
     */
    public NoOpTapListener tapListener = new NoOpTapListener();

    public LinkedHashMap<String, Object> mapData;

    public CITCoreFragment coreFragment;

    public HBLinearLayout(Context context) {
        super(context);
        actions = new LinkedHashMap<String, String>();
    }

    /**
     * Every step runs inside one try block, so an exception is logged and construction still
     * completes, possibly leaving later fields such as propertyHelper null.
     */
    public HBLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            actions = new LinkedHashMap<String, String>();


            controlHelper = new ControlAttributeParser(context, attrs);
            // getResourceEntryName is called only for a positive id, because a view without an id
            // reports View.NO_ID (-1). In that case controlname stays empty.
            int id = getId();
            String controlname = "";
            if (id > 0) {
                controlname = context.getResources().getResourceEntryName(id);
            }

            this.commonMelmeNixDetails = controlHelper.buildControlDetails(
                    getId(), 4, controlname);
            // Copied once here. A later change to details.data, for example through applyProperty,
            // is not reflected in this field or in getKeyNameToData.
            this.keyNameToData = this.commonMelmeNixDetails.data;
            setKeyToDataSource(ResourceHelper.resolveString(context, ResourceHelper.readAttributeString(
                    context, attrs, "http://schemas.android.com/apk/res-auto", "hbDataSourceKey")));

            // Must run before the swipeEnable check below; otherwise no handler would be created
            // in the constructor.
            setSwipeEnable(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isSwipeEnable", false));

            this.rightSlidingViewId = ResourceHelper.readAttributeString(
                    context, attrs, "http://schemas.android.com/apk/res-auto",
                    "rightSlidingViewId");

            setRightSlidingViewId(this.rightSlidingViewId);

            this.leftSlidingViewId = ResourceHelper.readAttributeString(
                    context, attrs, "http://schemas.android.com/apk/res-auto",
                    "leftSlidingViewId");
            setLeftSlidingViewId(this.leftSlidingViewId);
            if (swipeEnable) {
                // View.onTouchEvent consumes ACTION_DOWN only for clickable views, so making the
                // layout clickable lets the rest of the gesture reach it.
                setClickable(true);
                gestureHandler = new SwipeGestureListener(context, tapListener, this);
            }

            setTabsEnable(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isTabsEnable", false));


            // Created last, so it receives the fully built control details.
            this.propertyHelper = new ViewStyler(context, this, 4, commonMelmeNixDetails);

        } catch (Exception e) {
            Logger2.error(TAG, e.getMessage());
        }

    }

    @Override
    public void applyProperty(Property property, Object value) {
        // value must suit the case: a String for 26 and for the default, an ArrayList for 48. A
        // mismatch throws ClassCastException, which is logged, and the property is skipped.
        try {
            // ordinal 26 sets the data key, 48 populates control level data
            switch (property.ordinal()) {
                case 26:
                    getCommonMelmeNixDetails().data = (String) value;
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
        // The layout holds no value of its own, so it reports null data, no multi-value support
        // and no tracked background.
        return null;
    }

    @Override
    public boolean supportsMultiValue() {
        return false;
    }

    @Override
    public Drawable getBgDrawable() {
        return null;
    }


    @Override
    public CITCoreActivity getCoreActivity() {
        return this.coreActivity;
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return this.coreFragment;
    }

    @Override
    public String getKeyNameToData() {
        return this.keyNameToData;
    }



    public String getKeyNameToDataSource() {
        // Returns null whatever keyToDataSource holds; getKeyToDataSource gives the configured
        // key.
        return null;
    }

    @Override
    public void handleApiResponse(Object data, ResponseType responseType,
                                  String warnMessage) {
        try {
            this.responseData = data;
            // Passes this control's controlType as the dataSource and false for refresh, so
            // children take the non-refresh branch.
            handleControlData(data, getCommonMelmeNixDetails().controlType, false, "");
        } catch (Exception e) {
            Logger2.error(TagBuilder.build(new StringBuilder(), TAG, "#handleApiResponse"), e.getMessage());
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
            // Example: for data {"user": {...}} and keyToDataSource "user", getChildMapData
            // returns the inner object and the children receive that. If the lookup yields a
            // String, or a value whose text equals ###KEY_NOTFOUND### ignoring case, the full data
            // is kept. A null result replaces the data with null.
            if (!CITActivity.isNullOrBlank(this.getKeyToDataSource())) {
                Object currentDataObject = aObjAppUtils.getChildMapData(this.responseData, this.getKeyToDataSource());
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
                // Skips names with no registered control, and controls that have no object
                // attached in extra.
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

                    // Children receive this control's controlType as their dataSource, not the
                    // dataSource this method was given.
                    contractControl.handleControlData(this.responseData, getCommonMelmeNixDetails().controlType, refresh, dataSourceType);
                } else {

                    // Skips an entry named like this control itself, which would otherwise make
                    // the control call back into its own handleControlData.
                    if (!childControlName.equalsIgnoreCase(getCommonMelmeNixDetails().controlType)) {
                        int controlType = contractControl.getCommonMelmeNixDetails().position;

                        // Containers, input controls and select controls always receive the data.
                        // Other controls receive it only when they have a non-blank data key.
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

    /**
     * The action serves as both key and value, so a repeated action is stored once and
     * first-insertion order is kept. Null and empty strings are ignored.
     */
    public void setAction(String action) {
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

    public void setListViewId(Object listViewId) {
        this.listViewObject = listViewId;
    }

    public Object getListViewObject() {
        return this.listViewObject;
    }

    /**
     * Setter for single tap listner which will be called from our swipe
     * gesture listener
     *
     * @param singleTapListner
     */
    public void setSingleTapListner(HBRelativeLayout.SingleTapListener singleTapListner) {
        // Takes effect only once a gesture handler exists. Before that the call is ignored, and a
        // handler built later in onTouchEvent still uses tapListener.
        if (null != gestureHandler) {
            gestureHandler.tapListener = singleTapListner;
        }
    }

    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    public LinkedHashMap<String, Object> getMapData() {
        return this.mapData;
    }

    /**
     * Setter for swipe enable
     */
    public void setSwipeEnable(boolean swipeEnable) {
        // Changing this after construction does not build a handler right away. onTouchEvent
        // creates one on the next touch while the flag is true.
        this.swipeEnable = swipeEnable;
    }

    public ListItemControlListener getListItemControlListner() {
        return null;
    }

    public void setListItemControlListner(ListItemControlListener listItemControlListner) {
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (swipeEnable) {
            // Created lazily, so a layout enabled for swipe after construction gets a handler on
            // its first touch.
            if (gestureHandler == null)
                gestureHandler = new SwipeGestureListener(getContext(), tapListener, this);
            gestureHandler.filterTouch(event);
        }
        // super is always called, so normal click handling still runs after the gesture handler
        // has seen the event. The result returned comes from LinearLayout, not from the handler.
        return super.onTouchEvent(event);
    }
}

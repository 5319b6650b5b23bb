/*
 * Implements a FrameLayout container control that configures itself from layout attributes and
 * passes response data on to the child controls registered under its controlType. Incoming data is
 * first stored, then narrowed to the value under keyToDataSource when that lookup gives a
 * non-String result. The result is handed to each child through the child's own handleControlData.
 * The layout holds no value of its own: getData returns an empty string, setData ignores its input
 * and getMapData returns null. attach must run before data arrives, because the child lookup uses
 * coreFragment directly.
 */
package com.renmetra.lib.uicontrols;

import app.controls.CommonControlDetails;
import app.controls.ControlAttributeParser;
import app.controls.ControlContract;
import app.controls.ListItemControlListener;
import app.controls.PickerOption;
import app.controls.ViewStyler;
import app.screen2.ControlHelper;
import app.screen2.ResourceHelper;
import app.media.AppUtils;
import app.media.ControlProperty;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

import logging.Logger2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import static com.teldavo.navigation.CITActivity.isNullOrBlank;

/**
 * Swipe layout control that passes its data on to its linked controls.
 */
public final class SwipeLayoutControl extends FrameLayout implements
        ControlContract {

    public static final String TAG = SwipeLayoutControl.class.getName();
    /**
     * Action names added by setAction, each stored as its own value, so a repeated name keeps a
     * single entry in first-added order.
     */
    public LinkedHashMap<String, String> actions = new LinkedHashMap<>();
    public CITCoreActivity coreActivity;
    public boolean swipeEnable = false;
    public String rightSlidingViewId;
    public String leftSlidingViewId;

    public CITCoreFragment coreFragment;
    public ControlAttributeParser detailsBuilder;
    /**
     * Last data received, replaced by the value under keyToDataSource when that lookup succeeds.
     */
    public Object data;
    /**
     * Copied from the details' data at construction and returned by getKeyNameToData, so a later
     * applyProperty that sets the details' data does not change it.
     */
    public String keyNameToData;
    /**
     * Its onSwipe does nothing, so swipes are detected but have no effect.
     */
    public SwipeCallback swipeListener = new SwipeCallback();
    /**
     * Empty by default; the attribute constructor sets it from the hbDataSourceKey attribute.
     */
    public String keyToDataSource = "";
    public CommonControlDetails commonDetails;
    public ViewStyler controlHelper;
    public Object listViewObject;

    /**
     * Builds no details or styler; methods that read commonDetails or controlHelper expect the
     * attribute constructor.
     */
    public SwipeLayoutControl(Context context) {
        super(context);
    }

    /**
     * Unlike the picker's constructor, nothing here catches exceptions, so a failing attribute
     * read stops construction.
     */
    public SwipeLayoutControl(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        detailsBuilder = new ControlAttributeParser(paramContext, paramAttributeSet);

        String controlName = "";
        // Only a view with a positive id has a resource entry name to use as the control name.
        if (getId() > 0) {
            controlName = paramContext.getResources().getResourceEntryName(getId());
        }
        // 3 is the control type code of the swipe layout
        setCommonMelmeNixDetails(detailsBuilder.buildControlDetails(this.getId(), 3, controlName));
        // The details must be set first, because the key name is read from them.
        keyNameToData = getCommonMelmeNixDetails().data;
        // Custom attributes are read from the app's res-auto namespace.
        String swipeEnableString = "http://schemas.android.com/apk/res-auto";
        setSwipeEnable(paramAttributeSet.getAttributeBooleanValue(swipeEnableString, "isSwipeEnable", false));
        setRightSlidingViewId(ResourceHelper.readAttributeString(paramContext, paramAttributeSet, "http://schemas.android.com/apk/res-auto", "rightSlidingViewId"));
        setLeftSlidingViewId(ResourceHelper.readAttributeString(paramContext, paramAttributeSet, "http://schemas.android.com/apk/res-auto", "leftSlidingViewId"));
        setTabsEnable(paramAttributeSet.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isTabsEnable", false));
        // The data-source key attribute is resolved through ResourceHelper.resolveString before it
        // is stored.
        setKeyToDataSource(ResourceHelper.resolveString(paramContext, ResourceHelper.readAttributeString(paramContext, paramAttributeSet, "http://schemas.android.com/apk/res-auto", "hbDataSourceKey")));
        setSwipeEnable(paramAttributeSet.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isSwipeEnable", false));

        // The gesture listener is created only when swiping is enabled, and the layout is made
        // clickable so its default touch handling keeps receiving the gesture's events.
        if (swipeEnable) {
            setClickable(true);
            new SwipeGestureListener(paramContext, swipeListener, this);
        }
        // The styler is built last, from the details stored above.
        controlHelper = new ViewStyler(paramContext, this, 3, commonDetails);
    }

    public ListItemControlListener getListItemControlListner() {
        return null;
    }

    public void setListItemControlListner(ListItemControlListener listItemControlListener) {
    }

    /**
     * Ignores values; the layout keeps no value of its own.
     */
    @Override
    public void setData(String data) {
    }

    @Override
    public String getData() {
        return "";
    }

    @Override
    public String getKeyNameToData() {
        return keyNameToData;
    }

    @Override
    public String getKeyToDataSource() {
        return this.keyToDataSource;
    }

    public void setKeyToDataSource(String paramString) {
        this.keyToDataSource = paramString;
    }

    public String getKeyNameToDataSource() {
        return null;
    }

    /**
     * This method is used to set Swipe enable
     *
     * @param paramSwipeEnable true to enable and false to disable the swipe
     *                         gesture.
     */
    public void setSwipeEnable(boolean paramSwipeEnable) {
        this.swipeEnable = paramSwipeEnable;
    }


    /**
     * Accepts the isTabsEnable attribute but stores nothing.
     */
    public void setTabsEnable(boolean isTabsEnable) {
    }

    /**
     * This method is used to get right Sliding View Id
     *
     */
    public String getRightSlidingViewId() {
        return this.rightSlidingViewId;
    }

    /**
     * This method is used to set right Sliding View Id
     *
     * @param paramrightSlidingViewId right sliding view id
     */
    public void setRightSlidingViewId(String paramrightSlidingViewId) {
        this.rightSlidingViewId = paramrightSlidingViewId;
    }

    /**
     * This method is used to get left Sliding View Id
     *
     */
    public String getLeftSlidingViewId() {
        return this.leftSlidingViewId;
    }

    /**
     * This method is used to set left Sliding View Id
     *
     * @param paramleftSlidingViewId left sliding view id
     */
    public void setLeftSlidingViewId(String paramleftSlidingViewId) {
        this.leftSlidingViewId = paramleftSlidingViewId;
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
    public final boolean supportsMultiValue() {
        return false;
    }

    /**
     * Applies a control property value to this layout.
     *
     * @param paramCITControlProperty property to apply
     * @param paramObject             value of the property
     */
    @Override
    public final void applyProperty(
            ControlProperty.Property paramCITControlProperty,
            Object paramObject) {
        try {
            // cases are ordinals of the control property
            switch (paramCITControlProperty.ordinal()) {
                case 48:
                    handleListData(paramObject);
                    break;

                case 26:
                    getCommonMelmeNixDetails().data = (String) paramObject;
                    break;

                default:
                    controlHelper.applyProperty(paramCITControlProperty, (String) paramObject);
                    break;
            }
        } catch (Exception ex) {
            // An IllegalArgumentException gets an extra log line with the changeObjectProperty
            // label, before the common TAG line that every failure gets.
            if (ex instanceof IllegalArgumentException) {
                Logger2.error(new StringBuilder().append(TAG).append(" changeObjectProperty ").toString(), ex.getMessage());
            }
            Logger2.error(TAG, ex.getMessage());
        }
    }

    /**
     * handleListData method is used to set list data to control.
     *
     * @param paramObject list data
     */
    private void handleListData(Object paramObject) {
        controlHelper.populateData(this, (ArrayList) paramObject);
    }

    /**
     * handleResponse method is used to handle controls events on response.
     *
     * @param paramObject       it contains response data.
     * @param paramResponseType it contains what type of events on control.
     * @param paramStringData   extra response data
     */
    @Override
    public final void handleApiResponse(Object paramObject,
                                        ControlProperty.ResponseType paramResponseType, String paramStringData) {
        try {
            // The response type is ignored; every response is stored and forwarded with this
            // control's own controlType as the sender name and parent mode off.
            data = paramObject;
            handleControlData(paramObject, getCommonMelmeNixDetails().controlType,
                    false, "");
        } catch (Exception ex) {
            Logger2.error(new StringBuilder().append(TAG).append("#handleApiResponse").toString(), ex.getMessage());
        }
    }

    /**
     * handleControlData method passes the data on to the linked controls.
     *
     * @param paramData     it contains response data
     * @param paramStrName  control name
     * @param paramIsParent true to handle parent control events, else false
     * @param paramString   passed on to the linked controls
     */
    @Override
    public final void handleControlData(Object paramData,
                                        String paramStrName, boolean paramIsParent, String paramString) {
        try {
            String controlName = this.getCommonMelmeNixDetails().controlType;

            AppUtils localAppUtils = new AppUtils();

            // The raw data is stored first, so a failed narrowing below leaves the whole data to
            // forward.
            this.data = paramData;

            // Narrowing example: data {"rows": [...]} with keyToDataSource "rows" forwards the
            // list. If "rows" is absent, so that the not-found marker comes back, or if it holds a
            // String, the whole data is forwarded.
            if (!isNullOrBlank(getKeyToDataSource())) {
                Object objData = AppUtils.getChildMapData(this.data, getKeyToDataSource());
                if (!String.class.isInstance(objData) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(objData))) {
                    this.data = objData;
                }
            }

            // The children are the ids that the fragment's control loader lists for this control's
            // controlType.
            java.util.List<String> likedControlList = coreFragment.getControlLoader()
                    .getChildIds(controlName);
            Iterator loopLikedIDs = likedControlList.iterator();

            while (loopLikedIDs.hasNext()) {
                String likedControlID = (String) loopLikedIDs.next();
                PickerOption likedPickerOption = coreFragment.getControlByName(likedControlID);
                // Entries with no registry option or no control object are skipped. A control
                // object that is not a ControlContract throws ClassCastException, which is caught
                // and logged below and stops the remaining children.
                if (likedPickerOption != null && likedPickerOption.extra != null) {
                    ControlContract extraControl = (ControlContract) likedPickerOption.extra;

                    // Parent mode reaches only children with a key name. Any other child, like
                    // every child outside parent mode, falls through to the checks below, which
                    // skip an id equal to this control's own.
                    if (paramIsParent && !isNullOrBlank(extraControl.getKeyNameToData())) {
                        // Each child receives this control's controlType as the sender name, with
                        // the parent flag and the string passed on unchanged.
                        extraControl.handleControlData(this.data, getCommonMelmeNixDetails().controlType, paramIsParent, paramString);
                    } else if (!likedControlID.equalsIgnoreCase(controlName)) {
                        int likedControlposition = extraControl.getCommonMelmeNixDetails().position;

                        // Container, input and select controls always get the data; any other
                        // child gets it only when it has a key name, so a child with a blank key
                        // name is skipped.
                        if (ControlHelper.isContainerType(extraControl)) {
                            extraControl.handleControlData(this.data, getCommonMelmeNixDetails().controlType, paramIsParent, paramString);
                        } else if (ControlHelper.isInputControl(extraControl)) {
                            extraControl.handleControlData(this.data, getCommonMelmeNixDetails().controlType, paramIsParent, paramString);
                        } else if (ControlHelper.isSelectControl(extraControl)) {
                            extraControl.handleControlData(this.data, getCommonMelmeNixDetails().controlType, paramIsParent, paramString);
                        } else if (!isNullOrBlank(extraControl.getKeyNameToData())) {
                            extraControl.handleControlData(this.data, getCommonMelmeNixDetails().controlType, paramIsParent, paramString);
                        }
                    }
                }
            }

        } catch (
                Exception ex) {
            Logger2.error(new StringBuilder().append(TAG).append("#handleControlData").toString(), ex.getMessage());

        }
    }

    @Override
    public Drawable getBgDrawable() {
        return null;
    }

    @Override
    public final void attach(CITCoreActivity paramCITCoreActivity,
                             CITCoreFragment paramCITCoreFragment) {
        // Only stores the references, which handleControlData needs for the child lookup.
        this.coreActivity = paramCITCoreActivity;
        this.coreFragment = paramCITCoreFragment;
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
    public final void applyStyle(ColorStateList paramColorStateList,
                                 StateListDrawable paramStateListDrawable, String paramString1,
                                 String paramString2, String paramString3) {

        controlHelper.applyTheme(paramColorStateList, paramStateListDrawable);
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    /**
     * This method is used to get the common control
     * details.
     *
     */
    @Override
    public CommonControlDetails getCommonMelmeNixDetails() {
        return commonDetails;
    }

    /**
     * This method is used to set the common control
     * details.
     *
     */
    public void setCommonMelmeNixDetails(
            CommonControlDetails cControlDetails) {
        this.commonDetails = cControlDetails;
    }


    public void setListViewId(Object listViewObj) {
        this.listViewObject = listViewObj;
    }

    public Object getListViewObject() {

        return this.listViewObject;
    }

    public void setAction(String argAction) {
        // Null and empty names are ignored; the name serves as both key and value.
        if (argAction != null && !TextUtils.isEmpty(argAction)) {
            actions.put(argAction, argAction);
        }
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        // Contributes nothing to map data; setMapData below likewise ignores its argument.
        return null;
    }

    public void setMapData(LinkedHashMap<String, Object> map) {
    }

}

/*
 * A Button that takes its styling, data key and navigation role from XML attributes and joins a
 * screen's fragment through ControlContract. attach must supply the activity and fragment before
 * anything else works: until then clicks are ignored, and at that point navigation buttons
 * register with the CellGridView, CitCalendarView or HBViewPager that findControl resolves from
 * the parent id. A click resolves the enclosing list control and row, collects that row's item and
 * reports it to the fragment's onViewReady. Text comes in through setData, either directly, from a
 * map, or from an API response formatted with the data key in commonMelmeNixDetails.
 */
package com.renmetra.lib.uicontrols;

import app.controls.CommonControlDetails;
import app.controls.ControlAttributeParser;
import app.controls.ControlContract;
import app.controls.ListItemControlListener;
import app.controls.PickerOption;
import app.controls.ViewStyler;
import app.calendar.CitCalendarView;
import app.media.AppUtils;
import app.media.ControlProperty;
import app.screen2.ResourceHelper;
import logging.Logger2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class HBButton extends Button implements ControlContract {

    public CommonControlDetails commonMelmeNixDetails;
    public String placeHolderImage;
    public CITCoreActivity coreActivity;
    public CITCoreFragment coreFragment;
    public Drawable bgDrawable;
    public ViewStyler controlHelper;
    public ControlProperty.ButtonType hbButtonType;
    public boolean navigationButton = false;
    public LinkedHashMap<String, Object> mapData;
    /**
     * When navigationButton is set, true makes clicks and attach use forward selection navigation
     * and false backward.
     */
    public boolean forwardNavButton = false; // forward or backward navigation
    public Object apiResponse;
    /**
     * Clicks do nothing until attach has set coreFragment, so a button that is inflated but never
     * attached stays inert.
     */
    public View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (coreFragment != null) {
                handleClick(v);
            }
        }
    };

    public HBButton() {
        super(null);
    }

    public HBButton(Context context) {
        super(context);
    }

    public HBButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        try {
            final String ns = "http://schemas.android.com/apk/res-auto";
            // A view inflated without an id makes getResourceEntryName throw here. The catch below
            // then logs it, and the rest of the setup is skipped.
            commonMelmeNixDetails = new ControlAttributeParser(context, attrs).buildControlDetails(getId(), 100, context.getResources().getResourceEntryName(getId()));
            placeHolderImage = attrs.getAttributeValue(ns, "hbPlaceHolderImage");
            // Initialize the navigation button attributes
            setNavigationButton(attrs.getAttributeBooleanValue(ns, "isNavigationButton", false));
            setForwardNavButton(attrs.getAttributeBooleanValue(ns, "isForwardNavButton", false));
            if (!TextUtils.isEmpty(placeHolderImage)) {
                ResourceHelper.getDrawableResource(context, placeHolderImage);
            }
            Drawable drawable = getBackground();

            if (!TextUtils.isEmpty(getText())) {
                String title = String.valueOf(getText());
            }
            controlHelper = new ViewStyler(context, this, 100, commonMelmeNixDetails);
            if (commonMelmeNixDetails.enableUnderline) {
                setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }
            // The attribute value indexes ButtonType.values() directly. A missing attribute gives
            // index 1, the second constant. An index past the last constant throws, which is
            // caught below and skips the font and padding setup that follows.
            setHbButtonType(ControlProperty.ButtonType.values()[attrs.getAttributeIntValue(ns, "hbButtonType", 1)]);
            if (getHbButtonType() != null) {
                controlHelper.setButtonType(getHbButtonType().name());
            }

            setFocusable(false);

            if (!TextUtils.isEmpty(getText()))
                setText(Html.fromHtml(String.valueOf(getText())));
            // Clearing the transformation method keeps the text as written and stops any all-caps
            // transform that the theme gives buttons.
            setTransformationMethod(null);
            // setStateListAnimator exists only from API 21, so older devices skip the call that
            // removes the default press animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.setStateListAnimator(null);
            }
            if (!CITActivity.isNullOrBlank(commonMelmeNixDetails.fontType)) {
                controlHelper.applyProperty(ControlProperty.Property.FONT, commonMelmeNixDetails.fontType);
            }
            setIncludeFontPadding(false);
        } catch (Exception e) {
            Logger2.error("HBButton", e.getMessage());
        } finally {
            // Running in finally means the click listener is installed even when attribute parsing
            // fails partway.
            setOnClickListener(clickListener);
        }
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    @Override
    public Drawable getBgDrawable() {
        return bgDrawable;
    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return coreActivity;
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return coreFragment;
    }

    @Override
    public CommonControlDetails getCommonMelmeNixDetails() {
        return commonMelmeNixDetails;
    }

    @Override
    public String getKeyToDataSource() {
        return "";
    }

    public String getKeyNameToDataSource() {
        return null;
    }

    @Override
    public String getKeyNameToData() {
        return getCommonMelmeNixDetails().data;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        setClickable(true);
    }

    /**
     * Reports a click to the fragment with the item of the row it came from. The list passed on is
     * never null and may be empty.
     */
    public void handleClick(View v) {
        CITCoreFragment fragment = coreFragment;
        if (fragment != null) {
            // The fragment's entry for this control gets a reference to this button in extra, so
            // code that reads it can reach the clicked instance.
            PickerOption controlObject = fragment.getControlByName(commonMelmeNixDetails.controlType);
            if (controlObject != null) {
                controlObject.extra = this;
            }
            ArrayList<Object> arrayList = null;
            ListControl grid = findControl(getCommonMelmeNixDetails().parentId);

            if (grid != null) {
                // For navigation buttons, the three positions checked below are containers that
                // are handled directly. Any other parent is treated as a row inside a grand-parent
                // list, and selection moves on the matching control in the clicked row.
                if (navigationButton) {
                    // Handle logic for navigation buttons
                    if (!(grid.getCommonMelmeNixDetails().position == 1199 ||
                            grid.getCommonMelmeNixDetails().position == 126 ||
                            grid.getCommonMelmeNixDetails().position == 113)) {

                        ListControl listControl = findControl(grid.getCommonMelmeNixDetails().parentId);
                        if (listControl != null) {
                            int rowPosition = listControl.getRowPosition(v);
                            if (rowPosition != -1) {
                                // The row view is searched by the parent grid's controlType, so
                                // the grid must be named the same in every row for this lookup to
                                // succeed.
                                View findViewById = listControl.findRowView(rowPosition, grid.getCommonMelmeNixDetails().controlType);
                                if (findViewById != null && findViewById instanceof ListControl) {
                                    ((ListControl) findViewById).setSelectionNavigation(forwardNavButton);  // Use forward or backward navigation

                                }
                                arrayList = new ArrayList<Object>();
                                arrayList.add(listControl.getItem(rowPosition));
                            }
                        }
                    } else {


                        grid.setSelectionNavigation(forwardNavButton);  // Use forward or backward navigation
                    }
                } else {
                    // A plain button selects its own row in the parent grid before that row's item
                    // is collected.
                    int rowPosition = grid.getRowPosition(v);
                    if (rowPosition != -1) {
                        grid.setSelectedRowItemPosition(rowPosition);
                        arrayList = new ArrayList<Object>();
                        arrayList.add(grid.getItem(rowPosition));
                    }
                }
            }

            // This fallback covers navigation buttons on a direct container and clicks whose row
            // could not be found. It retries with this button's own row, so onViewReady always
            // receives a list.
            if (arrayList == null) {
                arrayList = new ArrayList<Object>();
                if (grid != null) {
                    int rowPosition = grid.getRowPosition(this);
                    if (rowPosition != -1) {
                        arrayList.add(grid.getItem(rowPosition));
                    }
                }
            }

            coreFragment.onViewReady(getId(), this, arrayList);
        }
    }

    public void setHbBackgroundColor(String color) {

        try {
            setBackgroundColor(ResourceHelper.getColorFromNameOrZero(getContext(), color));
        } catch (Exception e) {
            Logger2.error("HBButton setHbBackgroundColor ", e.getMessage());
        }
    }

    public void setHbTextColor(String color) {
        try {
            setTextColor(ResourceHelper.getColorFromNameOrZero(getContext(), color));
        } catch (Exception e) {
            Logger2.error("HBButton setHbTextColor ", e.getMessage());
        }
    }

    public ControlProperty.ButtonType getHbButtonType() {
        return hbButtonType;
    }

    public void setHbButtonType(ControlProperty.ButtonType hbBtnType) {
        this.hbButtonType = hbBtnType;
    }

    public void setNavigationButton(boolean navigationButton) {
        this.navigationButton = navigationButton;
    }

    public void setForwardNavButton(boolean forwardNavButton) {
        this.forwardNavButton = forwardNavButton;
    }

    // Looks up a list control by name, resolving it to the row's view when it sits inside a CITListView
    public final ListControl findControl(String parentId) {
        if (!CITActivity.isNullOrBlank(parentId)) {
            PickerOption listControl = getCoreFragment().getControlByName(parentId);
            if (listControl != null && listControl.extra instanceof ListControl) {
                // When the entry names a parent that is a CITListView, the control is looked up
                // inside the row holding this button, using listControl.level as the view id.
                if (!TextUtils.isEmpty(listControl.name)) {
                    PickerOption parent = getCoreFragment().getControlByName(listControl.name);
                    if (parent != null && parent.extra instanceof CITListView) {
                        int rowPosition = ((CITListView) parent.extra).getRowPosition(this);
                        View view = ((CITListView) parent.extra).getRecyclerView().getLayoutManager().r(rowPosition);
                        if (view != null) {
                            View controlView = view.findViewById(listControl.level);
                            if (controlView != null) {
                                // The found row view replaces extra in the fragment's entry. Later
                                // lookups for the same name therefore return the row-specific
                                // control.
                                listControl.extra = controlView;
                            }
                        }
                    }
                }
                return (ListControl) listControl.extra;
            }

        }
        return null;
    }

    @Override
    public void setData(String text) {
        try {
            // Text is trimmed, so "  OK " shows as "OK". A null argument throws, is logged, and
            // leaves the current text unchanged.
            setText(text.trim());
        } catch (Exception e) {
            Logger2.error("HBButton#setData", e.getMessage());
        }
    }

    public void setData(LinkedHashMap<String, Object> mapData) {


        // Before the constructor has built commonMelmeNixDetails there is no data key, so map data
        // is ignored.
        if (commonMelmeNixDetails == null)
            return;
        // The value is looked up in the map under the data key, which may be a nested path
        // resolved by getNestedValue.
        setData(getCommonMelmeNixDetails().getNestedValue(commonMelmeNixDetails.data, mapData));

    }

    @Override
    public String getData() {
        // A navigation button reports no text. Under a position-113 parent it returns that
        // CellGridView's current page, for example "2", and otherwise an empty string.
        if (navigationButton) {
            ListControl grid = findControl(getCommonMelmeNixDetails().parentId);
            if (grid != null) {
                if (grid.getCommonMelmeNixDetails().position == 113) {
                    return String.valueOf(((CellGridView) (grid.getControlObject())).getCurrentPage());
                }
            }
            return "";
        }
        return String.valueOf(getText());
    }

    @Override
    public boolean supportsMultiValue() {
        return getCommonMelmeNixDetails().applyThemeTextColor;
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
    public LinkedHashMap<String, Object> getMapData() {
        // The map is created lazily and kept, so the returned instance is shared and every call
        // adds to the same map.
        if (mapData == null)
            setMapData(new LinkedHashMap<>());
        // The entry keyed by controlType is overwritten with the current text on each call, so a
        // stale value is never returned for this button.
        mapData.put(getCommonMelmeNixDetails().controlType, String.valueOf(getText()));
        return mapData;
    }

    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    public void setImageURL(String imageURL) {

    }

    @Override
    public void handleApiResponse(Object data, ControlProperty.ResponseType responseType, String requestKey) {

        try {
            // With no data key there is nothing to extract, so the response is not stored either.
            if (CITActivity.isNullOrBlank(getCommonMelmeNixDetails().data))
                return;
            apiResponse = data;
            handleControlData(apiResponse, getCommonMelmeNixDetails().controlType, false, "");
        } catch (Exception e) {
            Logger2.error("HBButton#handleApiResponse", e.getMessage());
        }
    }

    @Override
    public void handleControlData(Object data, String itemParent, boolean isExecute, String key) {
        try {
            new AppUtils();
            // The response is formatted with the data key from commonMelmeNixDetails, and the
            // result becomes the button text through setData.
            String response = AppUtils.getFormattedResponse(data, getCommonMelmeNixDetails().data);
            setData(response);
        } catch (Exception e) {
            Logger2.error("HBButton#handleControlData", e.getMessage());
        }
    }

    @Override
    public void applyProperty(ControlProperty.Property propertyType, Object value) {
        try {
            // Data and data-key properties are handled here, the rest by the styler
            int ordinal = propertyType.ordinal();
            // The ordinals are matched directly, so reordering the Property enum changes which
            // properties land in these branches. Every value is cast to String, and a non-String
            // value throws and is logged.
            if (ordinal == 9) {
                setData((String) value);
            } else if (ordinal == 26) {
                getCommonMelmeNixDetails().data = (String) value;
            } else {
                controlHelper.applyProperty(propertyType, (String) value);
            }
        } catch (Exception e) {
            Logger2.error("HBButton", e.getMessage());
        }
    }

    public void setListItemControlListner(ListItemControlListener listItemControlListner) {

    }

    public ListItemControlListener getListItemControlListner() {
        return null;
    }

    @Override
    public void attach(CITCoreActivity hbActivity, CITCoreFragment fragment) {
        // Both references must be set before findControl runs below, because it reads the fragment
        // through getCoreFragment.
        this.coreActivity = hbActivity;
        this.coreFragment = fragment;

        // Navigation buttons register with their container and trigger its refresh, so the
        // container can update its navigation buttons. A parent that is not one of the three types
        // is followed to its own parent, and nothing is registered when neither level matches.
        if (navigationButton) {
            ListControl grid = findControl(commonMelmeNixDetails.parentId);

            if (grid != null) {
                if (grid.getCommonMelmeNixDetails().position == 113) {
                    CellGridView cellGridView = (CellGridView) grid.getControlObject();
                    cellGridView.deleteButtons.add(this);
                    cellGridView.updateNavigationButtons();
                } else if (grid.getCommonMelmeNixDetails().position == 1199) {
                    CitCalendarView calendarView = (CitCalendarView) grid.getControlObject();
                    calendarView.dayButtons.add(this);
                    calendarView.updateButtonStates();
                } else if (grid.getCommonMelmeNixDetails().position == 126) {
                    HBViewPager viewPager = (HBViewPager) grid.getControlObject();
                    viewPager.navigationButtons.add(this);
                    viewPager.updateNavButtons();
                } else {
                    ListControl listControl = findControl(grid.getCommonMelmeNixDetails().parentId);
                    if (listControl != null) {
                        if (listControl.getCommonMelmeNixDetails().position == 113) {
                            CellGridView cellGridView = (CellGridView) listControl.getControlObject();
                            cellGridView.deleteButtons.add(this);
                            cellGridView.updateNavigationButtons();
                        } else if (listControl.getCommonMelmeNixDetails().position == 1199) {
                            CitCalendarView calendarView = (CitCalendarView) listControl.getControlObject();
                            calendarView.dayButtons.add(this);
                            calendarView.updateButtonStates();
                        } else if (listControl.getCommonMelmeNixDetails().position == 126) {
                            HBViewPager viewPager = (HBViewPager) listControl.getControlObject();
                            viewPager.navigationButtons.add(this);
                            viewPager.updateNavButtons();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void applyStyle(ColorStateList textColor, StateListDrawable stateListDrawable, String fontName, String fontSize, String fontAttributes) {
        // Only the text colours and state drawable are applied. The font name, size and attributes
        // are ignored.
        controlHelper.applyTheme(textColor, stateListDrawable);
    }

    @Override
    public void setBackground(Drawable background) {
        // bgDrawable mirrors every background set through either setter, which is what
        // getBgDrawable returns. Because the field has no initializer, a value set while the
        // superclass constructor runs is kept.
        super.setBackground(background);
        bgDrawable = background;
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        bgDrawable = background;
    }

    public void setCommonMelmeNixDetails(CommonControlDetails commonMelmeNixDetails) {
        this.commonMelmeNixDetails = commonMelmeNixDetails;
    }

}

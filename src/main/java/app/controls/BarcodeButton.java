/*
 * A Button that reads its control details and two barcode target ids from XML attributes, styles
 * itself through a ViewStyler, and on click hands the row item it sits in to its fragment before
 * requesting scanner permission. The fragment and activity come from attach, which must run before
 * a click does anything; attach and each click both look up controlDetails by the control type
 * held in commonDetails. Data reaches the button either as plain text through setData or as a
 * response object whose value is picked by the key stored in commonDetails.data.
 */
package app.controls;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import logging.Logger2;
import app.media.AppUtils;
import app.media.ControlProperty.Property;
import app.media.ControlProperty.ResponseType;
import app.permissions.PermissionLists;
import app.screen.PermissionCallback;
import app.screen2.ResourceHelper;
import util.TagBuilder;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.renmetra.lib.uicontrols.HBButton;
import com.renmetra.lib.uicontrols.HbAutoTextView;
import com.renmetra.lib.uicontrols.ListControl;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class BarcodeButton extends Button implements ControlContract {

    // Listeners
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // coreFragment is only set by attach, so until then a click does nothing.
            if (coreFragment != null) {

                // Set the current control
                controlDetails = coreFragment.getControlByName(commonDetails.controlType);

                // set the button control as extra to controlDetails; later can find which control is selected
                controlDetails.extra = BarcodeButton.this;

                ArrayList<Object> arrayList = null;
                // controlDetails.name can name another control whose extra is a ListControl; the
                // button is then treated as sitting in one of its rows.
                if (!CITActivity.isNullOrBlank(controlDetails.name)) {
                    final PickerOption control = coreFragment.getControlByName(controlDetails.name);

                    if (control != null && control.extra instanceof ListControl) {
                        final ListControl listControl = (ListControl) control.extra;

                        // Get current selected position and add to the result
                        int pos = listControl.getRowPosition(v);
                        // The selection is set even when pos is -1, before that value is checked.
                        listControl.setSelectedRowItemPosition(pos);

                        // A position of -1 means the clicked view was not found in a row, which
                        // leaves arrayList null so the fallback below runs.
                        if (pos != -1) {
                            arrayList = new ArrayList<Object>();
                            arrayList.add(listControl.getItem(pos));
                        }
                    }
                }

                // getInputParams never returns null, so onViewReady always receives a list,
                // possibly empty.
                if (arrayList == null) {
                    arrayList = getInputParams();
                }

                // The fragment is told about the click and its parameters before the permission
                // request starts the scanner.
                coreFragment.onViewReady(getId(), BarcodeButton.this, arrayList);

                // Start the barcode scanner
                final String title = controlDetails.title;
                // Both ids come from the hbBarCodeTextId and hbBarCodeImageId attributes and are
                // handed to PermissionCallback along with the title.
                final String barcodeTextId = getBarcodeTextId();
                final String barcodeImageId = getBarcodeImageId();
                try {
                    // If no control is registered under the title, reading .level throws inside
                    // the try; the error is logged under #startBarcodeScanner and no permission is
                    // requested.
                    coreFragment.getLocationHelper().selectedControl = coreFragment.getControlByName(title);
                    coreFragment.requestPermissions(coreFragment.getControlByName(title).level, PermissionLists.SCANNER,
                            new PermissionCallback(coreFragment, title, barcodeTextId, barcodeImageId));
                } catch (Exception e) {
                    Logger2.log("LOG",
                            TagBuilder.start("#startBarcodeScanner ").append(e.getMessage()).toString());
                }
            }
        }
    };

    // Properties
    public PickerOption controlDetails;
    /**
     * Holds the last drawable passed to either background setter. The field has no initializer, so
     * a value stored while the superclass constructor runs is kept.
     */
    public Drawable background;
    public ViewStyler handler;
    public CommonControlDetails commonDetails;
    public String barcodeImageId;
    public String barcodeTextId;
    public CITCoreActivity coreActivity;
    public CITCoreFragment coreFragment;
    public LinkedHashMap<String, Object> mapData;

    /**
     * Constants
     */
    public static final String LOG_TAG = HBButton.class.getName();

    /**
     * Sets up no details, styler or click listener, so clicks do nothing and
     * getCommonMelmeNixDetails returns null.
     */
    public BarcodeButton(Context context) {
        super(context);
    }

    /**
     * Any exception in this setup is logged, and the steps after it are skipped; if building the
     * details fails, the click listener is never registered.
     */
    public BarcodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // Initialize common properties
            ControlAttributeParser parser = new ControlAttributeParser(context, attrs);

            // Initialize hypix common control details
            commonDetails =
                    parser.buildControlDetails(getId(), 202,
                            context.getResources().getResourceEntryName(getId()));

            // Apply theme
            handler = new ViewStyler(context, this, 202,
                    commonDetails);

            // barcode image id
            final String barcodeImageId = ResourceHelper.readAttributeString(context, attrs, "http://schemas.android.com/apk/res-auto", "hbBarCodeImageId");
            setBarcodeImageId(barcodeImageId);

            // barcode text id
            final String barcodeTextId = ResourceHelper.readAttributeString(context, attrs, "http://schemas.android.com/apk/res-auto", "hbBarCodeTextId");
            setBarcodeTextId(barcodeTextId);

            // Set click listener
            setOnClickListener(clickListener);

            // Apply font
            handler.applyProperty(Property.FONT, commonDetails.fontType);
        } catch (Exception e) {
            Logger2.log(LOG_TAG, e.getMessage());
        }
    }

    @Override
    public final void applyStyle(ColorStateList fontColor, StateListDrawable bg, String bg_rouded_corner_radius, String bg_stroke_color, String bg_stroke_width) {
        // handler exists only after the two-argument constructor, so styling a button made with
        // the one-argument constructor throws.
        handler.applyTheme(fontColor, bg);
    }

    @Override
    public final void applyProperty(Property property, Object value) {
        try {
            // Branches follow the enum's ordinal positions, so reordering Property changes which
            // branch runs; unmatched properties go to the styler.
            switch (property.ordinal()) {
                case 26:
                    // This stored key is what handleControlData and getKeyNameToData later read.
                    getCommonMelmeNixDetails().data = (String) value;
                    break;

                case 21:
                    String isEnabledStr = (String) value;
                    // Only "1", in any case, enables the button; "true" or any other text disables
                    // it, and a null value throws and is logged.
                    if (isEnabledStr.equalsIgnoreCase("1")) {
                        setEnabled(true);
                    } else {
                        setEnabled(false);
                    }
                    break;
                case 9:
                    setData((String) value);
                    break;

                default:
                    // Non-String values fail this cast and are only logged.
                    handler.applyProperty(property, (String) value);
                    break;
            }
        } catch (Exception e) {
            Logger2.log(LOG_TAG, e.getMessage());
        }
    }

    @Override
    public final boolean isRequired() {
        return this.getCommonMelmeNixDetails().applyThemeBackgroundColor;
    }

    @Override
    public final boolean isHidden() {
        return this.getCommonMelmeNixDetails().applyThemeBorderColor;
    }

    public void setListItemControlListner(ListItemControlListener listItemControlListner) {
        // Do nothing.
    }

    public ListItemControlListener getListItemControlListner() {
        return null;
    }

    @Override
    public final void attach(CITCoreActivity coreActivity, CITCoreFragment coreFragment) {
        // Call once the owning screen exists; the click listener, getMapData and the string
        // background setter rely on these references.
        this.coreActivity = coreActivity;
        this.coreFragment = coreFragment;

        // Look up this control's details
        controlDetails = coreFragment.getControlByName(commonDetails.controlType);
    }

    @Override
    public void setData(String defaultValue) {
        try {
            // Blank input or the word "null" shows as empty. The check runs before trimming, so "
            // null " is not matched and is shown as "null", while " 42 " shows as "42".
            defaultValue = TextUtils.isEmpty(defaultValue)
                    || defaultValue.equalsIgnoreCase("null") ? "" : defaultValue;
            setText(defaultValue.trim());

        } catch (Exception e) {
            Logger2.log(LOG_TAG, e.getMessage());
        }
    }

    public void setData(LinkedHashMap<String, Object> data) {
        // Without details there is no key to look up in the map.
        if (commonDetails == null) {
            return;
        }

        // commonDetails.data is the key used to pull this control's value out of the map.
        String defaultValue = getCommonMelmeNixDetails().getNestedValue(commonDetails.data, data);
        setData(defaultValue);
    }

    @Override
    public String getData() {
        return String.valueOf(getText());
    }

    @Override
    public final void handleApiResponse(Object data, ResponseType responseType, String resultDataKey) {

        try {
            // Check if data exists
            if (!CITActivity.isNullOrBlank(getCommonMelmeNixDetails().data)) {
                handleControlData(data, getCommonMelmeNixDetails().controlType, false, "");

            }
        } catch (Exception e) {
            Logger2.log(TagBuilder.build(new StringBuilder(), LOG_TAG, "#handleApiResponse"), e.getMessage());
        }
    }

    @Override
    public final void handleControlData(Object data, String keyToControlData, boolean isProgressEnabled, String progressText) {

        // The value is extracted from the response by the stored data key and then shown through
        // setData(String), which blanks empty or "null" results.
        try {
            new AppUtils();
            // Check if data exists
            if (!CITActivity.isNullOrBlank(getCommonMelmeNixDetails().data)) {
                // Populate control data
                setData(AppUtils.getFormattedResponse(data, getCommonMelmeNixDetails().data));
            }
        } catch (Exception exception) {
            Logger2.log(TagBuilder.build(new StringBuilder(), LOG_TAG, "#handleControlData"), exception.getMessage());
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
    }


    @Override
    public Object getControlObject() {
        return this;
    }

    @Override
    public void setBackgroundDrawable(Drawable bg) {
        super.setBackgroundDrawable(bg);
        // Recording the drawable lets getBgDrawable return it; both background setters keep this
        // field in step.
        this.background = bg;
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        this.background = background;
    }

    @Override
    public Drawable getBgDrawable() {
        return this.background;
    }

    @Override
    public CommonControlDetails getCommonMelmeNixDetails() {
        return this.commonDetails;
    }

    public View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    public void setCommonMelmeNixDetails(CommonControlDetails commonMelmeNixDetails) {
        this.commonDetails = commonMelmeNixDetails;
    }

    @Override
    public String getKeyToDataSource() {
        return "";
    }

    public String getKeyNameToDataSource() {
        return null;
    }

    public String getBarcodeImageId() {
        return this.barcodeImageId;
    }

    public void setBarcodeImageId(final String barcodeImageId) {
        this.barcodeImageId = barcodeImageId;
    }

    public String getBarcodeTextId() {
        return this.barcodeTextId;
    }

    public void setBarcodeTextId(final String barcodeTextId) {
        this.barcodeTextId = barcodeTextId;
    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return this.coreActivity;
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return this.coreFragment;
    }

    /**
     * Gets the key to the control data
     */
    @Override
    public String getKeyNameToData() {
        return getCommonMelmeNixDetails().data;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setBackgroundDrawable(String path) {
        try {
            // An empty path leaves the background unchanged. Otherwise the path is cut to its base
            // name and resolved as a drawable through the core activity, which is null before
            // attach, so that case is only logged.
            if (!TextUtils.isEmpty(path)) {
                path = AppUtils.baseName(path);
                Drawable drawable = getCoreActivity().getAppResources().getDrawable(
                        ResourceHelper.getDrawableResource(getCoreActivity(), path));
                setBackground(drawable);
            }
        } catch (Exception e) {
            Logger2.log(TagBuilder.build(new StringBuilder(), LOG_TAG, " setBackgroundDrawableStr "), e.getMessage());
        }
    }

    /**
     * Gets the map data holder
     */
    @Override
    public LinkedHashMap<String, Object> getMapData() {
        // The map is created on first use, and each call writes the current text under the control
        // type, replacing any earlier value.
        if (mapData == null) {
            setMapData(new LinkedHashMap<String, Object>());
        }

        mapData.put(getCommonMelmeNixDetails().controlType, getText());

        return mapData;
    }

    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    /**
     * Repeats the click's row lookup but locates this button itself, does not change the list's
     * selection, and returns an empty list rather than null.
     */
    private ArrayList<Object> getInputParams() {
        final ArrayList<Object> arrayList = new ArrayList<Object>();
        if (!CITActivity.isNullOrBlank(controlDetails.name)) {
            final PickerOption control = coreFragment.getControlByName(controlDetails.name);
            if (control != null) {
                if (control.extra instanceof ListControl) {
                    final ListControl listControl = (ListControl) control.extra;
                    // Get current selected position and add to the result
                    int pos = listControl.getRowPosition(BarcodeButton.this);
                    // When the button is not in any row, the list is returned empty.
                    if (pos != -1) {
                        final Object item = listControl.getItem(pos);
                        arrayList.add(item);
                    }
                }
            }
        }

        return arrayList;
    }

    public void setStartScannerOnClick(boolean isStartScannerOnClick) {
        // nothing to do
    }

    @Override
    public final boolean supportsMultiValue() {
        // The button holds a single text value.
        return false;
    }
}

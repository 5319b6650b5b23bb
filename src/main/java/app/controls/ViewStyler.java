/*
 * Applies style and behavior properties, given as strings, to one control view: colors,
 * backgrounds, fonts, visibility, enablement, alpha and input validation. A ViewStyler is built
 * for a view that also implements ControlContract and keeps the view, its context, a numeric
 * control type and its CommonControlDetails; applyProperty then sends each property to the
 * matching setter. applyTheme sets state colors and refreshes table and grid adapters. Validation
 * rules become this package's character filters or a length filter. Most failures are caught and
 * logged or printed instead of thrown.
 */
package app.controls;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.melmenix.HbEditText;
import app.media.AppUtils;
import app.media.ControlProperty;
import app.screen2.ResourceHelper;
import app.util.CompatHelper;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.lib.uicontrols.CITMultiDataSourcePicker;
import com.renmetra.lib.uicontrols.CellGridView;
import com.renmetra.lib.uicontrols.HBButton;
import com.renmetra.lib.uicontrols.HBMultipleSelectionPicker;
import com.renmetra.lib.uicontrols.HBTextView;
import com.renmetra.lib.uicontrols.HbAutoTextView;
import com.renmetra.lib.uicontrols.PickerListView;
import com.onesignal.t3_2;
import app.enums.AlarmTypes;
import logging.Logger2;
import util.TagBuilder;
import util.MiscUtils;

import java.util.ArrayList;
import java.util.Locale;

public final class ViewStyler {

    public Context context;
    public View view;
    public CommonControlDetails details;
    /**
     * Type code chosen by the caller; only FONT_FAMILY switches on it, while applyTheme and
     * BACKGROUND_COLOR read the details' position instead.
     */
    public int controlType;
    /**
     * The same object as view, seen through ControlContract; stays null when the constructor's
     * cast fails.
     */
    public ControlContract control;


    public ViewStyler(Context context, View view, int controlType, CommonControlDetails details) {
        // Fields are assigned before the cast, so a view that is not a ControlContract keeps view,
        // context and details, prints the ClassCastException and leaves control null.
        try {
            this.context = context;
            this.view = view;
            this.controlType = controlType;
            this.details = details;
            control = (ControlContract) view;
            if (view.getBackground() != null && GradientDrawable.class.isInstance(view.getBackground())) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Tries the name with ".otf" first and falls back to ".ttf", so "Title" loads "Title.otf" or
     * else "Title.ttf"; returns null for an empty name or when neither loads.
     */
    public static Typeface loadTypeface(final String fontPath) {
        Typeface tfont = null;

        if (!TextUtils.isEmpty(fontPath)) {

            tfont = CITCoreFragment.loadTypeface(fontPath + ".otf");
            if (tfont == null) {
                tfont = CITCoreFragment.loadTypeface(fontPath + ".ttf");
            }
        }
        return tfont;
    }


    /**
     * Text colors are applied only when the control supports multi-value and its position is not
     * 104; the background selector only for a required control, or a hidden one with a non-blank
     * theme background color. Any exception, including a failed adapter cast, is logged and ends
     * the method.
     */
    public void applyTheme(final ColorStateList colorStateList, final StateListDrawable stateListDrawable) {

        try {

            if (colorStateList != null && (control.supportsMultiValue()) && control.getCommonMelmeNixDetails().position != 104) {
                if (view != null && TextView.class.isInstance(view)) {
                    ((TextView) view).setTextColor(colorStateList);
                }
            }

            if (stateListDrawable != null) {
                if (control.isRequired()) {
                    AppUtils.setViewBackground(view, stateListDrawable);
                } else {
                    if (control.isHidden()) {
                        if (!CITActivity.isNullOrBlank(control.getCommonMelmeNixDetails().themeBgColor)) {
                            AppUtils.setViewBackground(view, stateListDrawable);
                        }
                    }
                }
            }
            // Table (107) and grid (113) controls reload colors in their adapters and notify them,
            // so already bound rows and cells are redrawn with the theme.
            switch (control.getCommonMelmeNixDetails().position) {
                case 107:
                    CITListView tableView = (CITListView) control.getControlObject();
                    if (tableView.getListAdapter() != null) {
                        tableView.getListAdapter().applyColorDefaults();
                        tableView.getListAdapter().notifyDataSetChanged();
                    }
                    break;
                case 113:
                    CellGridView gridView = (CellGridView) control.getControlObject();
                    if (gridView.getGridAdapter() != null) {
                        gridView.getGridAdapter().loadColors();
                        gridView.getGridAdapter().notifyDataSetChanged();
                    }
                    break;

            }

        } catch (Exception e) {
            Logger2.error(TagBuilder.build("a9.t", "#applyTheme"), e.getMessage());

        }
    }

    /**
     * An empty or null value is ignored, so every case below sees a non-empty string. Flags treat
     * "0" as on: visible for STATE, enabled for ENABLE_INTERACTION.
     */
    public void applyProperty(ControlProperty.Property property, String value) {
        if (TextUtils.isEmpty(value))
            return;


        switch (property) {

            case BACKGROUND_COLOR:
                try {
                    CommonControlDetails details = control.getCommonMelmeNixDetails();
                    // Position 103, the code ControlTypeCodes gives IMAGE_VIEW, has its drawable
                    // tinted or rebuilt with a border; other positions recolor their background in
                    // place.
                    if (details.position != 103) {
                        if (control.getBgDrawable() != null) {
                            try {
                                // The color is set through each drawable class's own API so the
                                // shape, corners and stroke survive; a drawable of any other class
                                // is left unchanged.
                                Drawable background = control.getBgDrawable();
                                int color = ResourceHelper.getColorFromNameOrZero(context, value);
                                if (background instanceof ShapeDrawable) {
                                    ((ShapeDrawable) background).getPaint().setColor(color);
                                } else if (background instanceof GradientDrawable) {
                                    ((GradientDrawable) background).setColor(color);
                                } else if (background instanceof ColorDrawable) {
                                    ((ColorDrawable) background).setColor(color);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            view.setBackgroundColor(ResourceHelper.getColorFromNameOrZero(context, value));
                        }
                    } else {
                        // With a border, the background is rebuilt as a state selector carrying
                        // the border color, radius, width and dash settings from details.
                        if (control.getCommonMelmeNixDetails().hasBorder && !CITActivity.isNullOrBlank(value)) {
                            final StateListDrawable colorSelector = ResourceHelper.createColorSelectorWithStroke(ResourceHelper.getColorFromNameOrZero(context, value), details.borderColor, details.borderRadius,
                                    details.borderWidth, details.borderDashWidth, details.borderSpaceWidth);
                            AppUtils.setViewBackground(view, colorSelector);
                        } else {
                            if (control.getBgDrawable() != null) {
                                try {
                                    int color = ResourceHelper.getColorFromNameOrZero(context, value);
                                    // mutate() gives this view its own drawable state, so the
                                    // SRC_IN tint does not spread to other views sharing the
                                    // resource; SRC_IN keeps the drawable's shape and fills it
                                    // with the color.
                                    control.getBgDrawable().mutate().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                view.setBackgroundColor(ResourceHelper.getColorFromNameOrZero(context, value));
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger2.error(TagBuilder.build("a9.t", " setHbBackgroundColor "), e.getMessage());
                }
                break;
            // HIDE ignores its value and toggles: a shown view is hidden via "1", a hidden one
            // shown via "0". isShown also requires visible ancestors, so a view under a hidden
            // parent is set visible.
            case HIDE: {
                if (view.isShown()) {
                    setVisibleState("1");
                } else {
                    setVisibleState("0");
                }
            }
            break;
            case ENABLE_INTERACTION: {
                // Only "0", in any case, enables the view; "1", "true" or any other value disables
                // it.
                view.setEnabled(value.equalsIgnoreCase("0"));
            }
            break;
            case COLOR:
            case TITLE_COLOR:
                // Text Color
                if (!TextUtils.isEmpty(value)) {
                    int color = ResourceHelper.getColorFromNameOrZero(context, value);
                    if (view != null && TextView.class.isInstance(view)) {
                        ((TextView) view).setTextColor(color);
                    }
                }
                break;
            case RESPONDER: {
                details.getClass();
            }
            break;
            // The value is not read: any non-empty value makes the view focusable, and none turns
            // focus off.
            case FOCUSABLE: {
                if (view != null) {
                    view.setFocusable(true);
                }
            }
            break;
            case BUTTON_TYPE:
                setButtonType(value);
                break;
            case FOCUS: {
                if (view != null) {
                    // Focus is requested as a click, so the view's click listener runs.
                    view.performClick();
                }
            }
            break;
            case STATE: {
                setVisibleState(value);

            }
            break;

            case ALPHA:
                try {
                    // A value that is not a float, such as "half", throws NumberFormatException
                    // and is logged with the value; an error while setting the alpha is only
                    // printed.
                    Float alpha = Float.valueOf(value);
                    try {
                        CompatHelper.setViewAlpha(view, alpha);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    Logger2.error("changeObjectProperty#setAlpha", TagBuilder.start("Number Format Error( ", value, " ) ").append(e.getMessage()).toString());
                }


                break;
            case IMAGE_FILE:
            case BACKGROUND_FILE:
                setBackgroundDrawableByName(value);
                break;
            case FONT_FAMILY:
                // View family
                if (!TextUtils.isEmpty(value)) {
                    try {
                        Typeface tfont = loadTypeface(value);
                        if (tfont != null) {
                            // Dispatch uses the constructor's controlType. Codes 124 and 203 set
                            // the font on an inner text field, 129 and 105 check the class first,
                            // and the rest cast directly, so a view of the wrong class throws
                            // ClassCastException, caught below and logged as not found. Unlisted
                            // codes are ignored.
                            switch (controlType) {

                                case 124:
                                    HbAutoTextView autoTextView = (HbAutoTextView) view;
                                    if (autoTextView != null) {
                                        if (autoTextView.getMultiAutoCompletionTextView() != null) {
                                            autoTextView.getMultiAutoCompletionTextView().setTypeface(tfont);
                                        }
                                    }
                                    break;

                                case 203:
                                    SearchBar searchBar = (SearchBar) view;
                                    if (searchBar != null) {
                                        if (searchBar.getSearchEditText() != null) {
                                            searchBar.getSearchEditText().setTypeface(tfont);
                                        }
                                    }
                                    break;
                                case 129:
                                case 105:

                                    if (view instanceof ControlTextInputLayout) {
                                        ((ControlTextInputLayout) view).setTypeface(tfont);
                                    } else if (view instanceof HbEditText) {
                                        ((HbEditText) view).setTypeface(tfont);
                                    }
                                    break;
                                case 104:
                                    ((HBTextView) view).setTypeface(tfont);
                                    break;
                                case 206:
                                    ((PickerListView) view).setTypeface(tfont);
                                    break;
                                case 210:
                                    ((CITMultiDataSourcePicker) view).setTypeface(tfont);
                                    break;
                                case 205:
                                    ((HBMultipleSelectionPicker) view).setTypeface(tfont);
                                    break;
                                case 202:
                                    ((BarcodeButton) view).setTypeface(tfont);
                                    break;
                                case 207:
                                    ((DateTimePickerButton) view).setTypeface(tfont);
                                    break;
                                case 121:
                                    ToggleControl toggleControl = (ToggleControl) view;
                                    toggleControl.setTypeface(tfont);
                                    break;
                                case 118:
                                    HbRadioButton radioButton = (HbRadioButton) view;
                                    radioButton.setTypeface(tfont);
                                    break;
                                case 100:
                                    HBButton button = (HBButton) this.view;
                                    button.setTypeface(tfont);
                                    break;
                                case 114:
                                    ((HbCheckBox) view).setTypeface(tfont);
                                    break;
                                default:
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        Logger2.error(TagBuilder.build(TagBuilder.start("a9.t"), details.controlType, " "), TagBuilder.start(value, " Not Found ").append(e.getMessage()).toString());

                    }
                }
                break;

            case VALIDATION: {
                // Each rule is either MAX_LENGTH(n) or the name of a character set filter
                if (!TextUtils.isEmpty(value)) {
                    // Commas take precedence: "a,b|||c" splits on commas only, and a value with
                    // neither delimiter is one rule.
                    String[] rules;
                    if (value.contains(",")) {
                        rules = MiscUtils.splitByDelimiter(",", value);
                    } else if (value.contains("|||")) {
                        rules = MiscUtils.splitByDelimiter("|||", value);
                    } else {
                        rules = new String[]{value};
                    }
                    if (rules != null && rules.length != 0) {
                        ArrayList<InputFilter> filters = new ArrayList<>();
                        for (String rule : rules) {
                            InputFilter filter = null;
                            try {
                                if (!TextUtils.isEmpty(rule)) {
                                    Locale locale = Locale.US;
                                    // Matched case-insensitively. Trace: "max_length(12)" is
                                    // trimmed, loses its final ")" to give "max_length(12", and
                                    // the text after "(" is "12", so LengthFilter(12) is added.
                                    // Without "(" the length is "0", giving LengthFilter(0) that
                                    // blocks all typing; "max_length( 12 )" leaves " 12 ", fails
                                    // isDigitsOnly and adds nothing; a digit string too large for
                                    // int makes parseInt throw.
                                    if (rule.toUpperCase(locale).contains("MAX_LENGTH")) {
                                        String maxLength;
                                        if (!TextUtils.isEmpty(rule)) {
                                            String trimmed = rule.trim();
                                            if (trimmed.endsWith(")")) {
                                                trimmed = trimmed.substring(0, trimmed.lastIndexOf(")"));
                                            }
                                            if (trimmed.contains("(")) {
                                                maxLength = trimmed.substring(trimmed.indexOf("(") + 1, trimmed.length());
                                            } else {
                                                maxLength = "0";
                                            }
                                        } else {
                                            maxLength = "0";
                                        }
                                        if (!TextUtils.isEmpty(maxLength) && TextUtils.isDigitsOnly(maxLength)) {
                                            filter = new InputFilter.LengthFilter(Integer.parseInt(maxLength));
                                        }
                                    } else {
                                        int filterType;
                                        try {
                                            // Other rules are upper-cased with Locale.US so the
                                            // result does not depend on the device locale; an
                                            // IllegalArgumentException from t3_2.d yields 0, which
                                            // adds no filter.
                                            filterType = t3_2.d(rule.toUpperCase(locale));
                                        } catch (IllegalArgumentException e) {
                                            filterType = 0;
                                        }
                                        if (filterType != 0) {
                                            // The ordinal picks the filter: 0 or 5 digits only, 1
                                            // letters only, 2 letters and digits; any other
                                            // ordinal adds nothing.
                                            int ordinal = AlarmTypes.ordinal(filterType);
                                            if (ordinal == 0 || ordinal == 5) {
                                                filter = new DigitsInputFilter();
                                            } else if (ordinal == 1) {
                                                filter = new AlphabeticInputFilter();
                                            } else if (ordinal == 2) {
                                                filter = new AlphanumericInputFilter();
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // A failing rule is printed and skipped; the remaining rules are
                                // still parsed.
                                e.printStackTrace();
                            }
                            if (filter != null) {
                                filters.add(filter);
                            }
                        }
                        // setFilters replaces the view's whole filter array, dropping filters set
                        // earlier; when no rule produced a filter, the current ones stay.
                        if (filters.size() > 0) {
                            if (TextView.class.isInstance(view)) {
                                ((TextView) view).setFilters(filters.toArray(new InputFilter[filters.size()]));
                            } else if (ControlTextInputLayout.class.isInstance(view)) {
                                ((ControlTextInputLayout) view).setFilters(filters.toArray(new InputFilter[filters.size()]));
                            } else if (HbEditText.class.isInstance(view)) {
                                ((HbEditText) view).setFilters(filters.toArray(new InputFilter[filters.size()]));
                            }
                        }
                    }
                }
            }
            break;

            default:
                break;
        }
    }

    /**
     * Shows the view and, when the control belongs to a core fragment, has it load a screen into
     * this view's id, passing the details' controlType string and data2, which is null when called
     * from setVisibleState; without a fragment only the visibility changes.
     */
    public void populateData(final ControlContract control, final ArrayList<Object> data2) {
        this.view.setVisibility(View.VISIBLE);
        final CITCoreFragment containerFragment = control.getCoreFragment();
        if (containerFragment != null) {
            final String theme = control.getCommonMelmeNixDetails().controlType;
            containerFragment.loadScreen(view.getId(), theme, data2);
        }
    }

    /**
     * Looks up a drawable resource by the name AppUtils.baseName returns and sets it as
     * background; an empty name does nothing and a failed lookup is logged. View.setBackground
     * needs API 16, hence the annotation.
     */
    @TargetApi(16)
    @SuppressWarnings("deprecation")
    public void setBackgroundDrawableByName(final String fileName) {
        try {
            if (view != null && !TextUtils.isEmpty(fileName)) {
                String baseName = AppUtils.baseName(fileName);
                view.setBackground(context.getResources().getDrawable(ResourceHelper.getDrawableResource(context, baseName)));

            }
        } catch (Exception e) {
            Logger2.error(TagBuilder.build("a9.t", " setBackgroundDrawableStr "), e.getMessage());

        }
    }

    /**
     * DISCLOSUREBUTTONTYPE, CONTACTADD and INFOLIGHT each set a built-in drawable; other types
     * leave the background unchanged. A name that is not a ButtonType makes valueOf throw
     * IllegalArgumentException, which is logged.
     */
    public void setButtonType(final String value) {
        try {
            if (TextUtils.isEmpty(value)) {
                return;
            }
            final ControlProperty.ButtonType buttonType = ControlProperty.ButtonType.valueOf(value.toUpperCase(Locale.US));
            if (buttonType != null) {
                String drawableName = "";
                switch (buttonType) {

                    case DISCLOSUREBUTTONTYPE: {
                        drawableName = "detail_disclosure";
                    }
                    break;
                    case CONTACTADD: {
                        drawableName = "create_contact";
                    }
                    break;
                    case INFOLIGHT: {
                        drawableName = "ic_menu_info_details";
                    }
                    break;
                }
                if (!TextUtils.isEmpty(drawableName)) {
                    setBackgroundDrawableByName(drawableName);
                }
            }
        } catch (Exception e) {
            Logger2.error(TagBuilder.build("a9.t", " #setButtonType"), e.getMessage());
        }
    }


    /**
     * "0", in any case, makes the view VISIBLE and anything else GONE. Visibility is read before
     * the change so populateData runs only on a hidden-to-visible switch: two calls with "0" load
     * data once.
     */
    public void setVisibleState(final String value) {
        boolean isVisible = view.getVisibility() == View.VISIBLE;
        if (value.equalsIgnoreCase("0")) {
            view.setVisibility(View.VISIBLE);
            if (!isVisible) {
                if (control != null) {
                    populateData(control, null);
                }
            }
        } else {
            view.setVisibility(View.GONE);
        }
        // The inner list of a CITListView takes the outer view's visibility so both stay in step.
        if (CITListView.class.isInstance(view)) {
            CITListView listView = (CITListView) view;
            listView.getListView().setVisibility(listView.getVisibility());
        }
    }
}

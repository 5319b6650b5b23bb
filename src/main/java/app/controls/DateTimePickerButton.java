/*
 * Turns an Android button into a date, time or date-and-time field: tapping it opens a picker
 * dialog, and the chosen value is shown in one pattern (displayDateFormat) and handed to the back
 * end in another (outputBackEndFormat). The XML constructor reads every setting from attributes
 * and installs the click listener. attach then supplies the activity and fragment and applies the
 * default date, and it must run before anything that uses coreFragment, such as showPicker,
 * setTextData with a receiver, or the picker callback. Incoming values pass through setData, which
 * parses with either pattern and reformats for display. Outgoing values pass through getData,
 * which parses the current text, clamps it to the min/max limits and formats it for the back end.
 * Limits may be fixed dates or the names of other date controls, which resolveDateFromKey reads on
 * demand.
 */
package app.controls;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import app.media.AppUtils;
import app.media.ControlProperty;
import app.media.DateUtils;
import app.navigation.ResponseHandler2;
import app.screen2.ResourceHelper;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.renmetra.lib.pickerview.CITDateTimePickerDialog;
import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.lib.uicontrols.HBImageView;
import com.renmetra.lib.uicontrols.ListControl;

import dateformat.DateTextFormatter;
import app.enums.AlarmTypes;
import logging.Logger2;
import app.files.FileValue;
import util.MiscUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements ControlContract so the screen framework can push values, styles, API responses and
 * control data into it and read its value back. State lives in public fields shared by the
 * constructor, the setters, the data methods and the picker callback.
 */
public final class DateTimePickerButton extends Button implements ControlContract {
    /**
     * displayDateFormat is the pattern used for the visible text and for parsing typed values.
     * When receiverId is set, setTextData sends the text to that control instead of this button,
     * and getTextData reads from it.
     */
    public String displayDateFormat, receiverId;
    /**
     * Static, so it is shared by every instance: setPopOverTintColor writes it only while it is
     * still 0, which means the first instance with a resolvable color wins.
     */
    public static int popOverTintColor = 0;
    /**
     * currentText is the last value set or picked, in display form; getData, getTextData and
     * setData all read or replace it. outputBackEndFormat is the pattern getData returns.
     */
    public String pickerDialogTitle = "", currentText, outputBackEndFormat;
    public CommonControlDetails controlDetails;
    public ControlProperty.ButtonType hbButtonType;
    public ViewStyler styleHelper;
    public Locale locale;
    /**
     * The date the dialog opens at; parseDate, setData, applyDefaultDate and the picker callback
     * all overwrite it.
     */
    public Date currentDate = null;
    /**
     * initialText is the button text captured by attach, and applyProperty compares values against
     * it. The limit strings are stored raw and may hold a date in either pattern or the name of
     * another date control.
     */
    public String initialText, minDate, maxDate, minTime, maxTime;
    /**
     * Placeholder built from the XML text; setData shows it for empty input, and getData returns
     * an empty string while currentText still equals it.
     */
    public Spanned defaultText = null;
    /**
     * Filled by showPicker and read by the picker callback to clamp the selection. Calendar.before
     * and after return false for a null argument, so a null calendar means no clamp on that side.
     */
    public Calendar minCalendar, maxCalendar;
    /**
     * Set from the minuteInterval attribute by setMinuteInterval and passed to the dialog as the
     * step values.
     */
    public int intervalMinutes = 1, intervalHours = 1;
    public boolean todayDateAsText = false, timeAs24Format;
    /**
     * Defaults to DATE_TIME; the mode attribute read in the XML constructor can change it.
     */
    public CITDateTimePickerDialog.Mode pickerMode = CITDateTimePickerDialog.Mode.DATE_TIME;
    public String okButtonTitle = "Set";
    public String cancelButtonTitle = "Cancel";
    public CITCoreActivity coreActivity;
    public CITCoreFragment coreFragment;
    /**
     * Created lazily by getMapData.
     */
    public LinkedHashMap<String, Object> mapData;

    /**
     * Sets up nothing beyond the Button itself: controlDetails, styleHelper and the click listener
     * stay unset, so only the XML constructor yields a working picker.
     */
    public DateTimePickerButton(Context context) {
        super(context);
    }

    /**
     * Reads all res-auto attributes in a fixed order inside one try block, so an exception stops
     * the remaining setup. The finally block still installs the click listener.
     */
    public DateTimePickerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // Builds the shared control details with type code 207 and the view's resource entry
            // name. If the id has no resource entry, Resources throws here and every later step in
            // the try is skipped.
            controlDetails = new ControlAttributeParser(context, attrs).buildControlDetails(getId(), 207, context
                .getResources().getResourceEntryName(getId()));

            // The mode attribute defaults to 1 and indexes AlarmTypes.values(3). That entry's
            // ordinal chooses TIME for 0, DATE for 1 and DATE_TIME for 2; any other ordinal leaves
            // pickerMode at DATE_TIME.
            int mode = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "mode",
                1);
            switch (AlarmTypes.ordinal(AlarmTypes.values(3)[mode])) {
                case 0: {
                    setPickerMode(CITDateTimePickerDialog.Mode.TIME);
                    break;
                }
                case 1: {
                    setPickerMode(CITDateTimePickerDialog.Mode.DATE);
                    break;
                }
                case 2: {
                    setPickerMode(CITDateTimePickerDialog.Mode.DATE_TIME);
                    break;
                }
            }

            final String localeName = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto",
                "locale");
            if (!TextUtils.isEmpty(localeName)) {
                // Lowercasing with Locale.US keeps the result independent of the device's default
                // locale rules.
                final String language = localeName.trim().toLowerCase(Locale.US);
                try {
                    setLocale(new Locale(language));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            final String formatterPattern = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto",
                "outputFormat");

            // In SimpleDateFormat Y means week year, so every Y becomes y: YYYY-MM-dd turns into
            // yyyy-MM-dd.
            if (!TextUtils.isEmpty(formatterPattern)) {
                setOutputBackEndFormat(formatterPattern.replaceAll("Y", "y"));
            }

            // May store null; the mode switch below replaces a null or empty title with a
            // mode-specific default.
            setPickerDialogTitle(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto",
                    "hbToolBarTitle"));
            // hbButtonType defaults to 1 and indexes ButtonType.values(); an index past the end
            // throws into the catch and skips the rest of the setup.
            int hbBtnType = attrs.getAttributeIntValue(
                    "http://schemas.android.com/apk/res-auto", "hbButtonType", 1);
            setHbButtonType(ControlProperty.ButtonType.values()[hbBtnType]);

            final String pattern = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto",
                "format");

            if (!TextUtils.isEmpty(pattern)) {
                // As "YYYY" is not applicable here
                setDisplayDateFormat(pattern.replaceAll("Y", "y"));
            }

            // The XML text, read as HTML, becomes both the placeholder and the visible text; its
            // string form is what getData compares currentText against.
            setText(defaultText = Html.fromHtml(String.valueOf(getText())));

            // picker mode ordinals
            switch (getPickerMode().ordinal()) {
                // In every case an empty back-end format falls back to the display format; the
                // cases differ only in the default dialog title resource and its English fallback.
                case 0: {
                    setOutputBackEndFormat(getOutputBackEndFormat() == null
                        || TextUtils.isEmpty(getOutputBackEndFormat()) ? getDisplayDateFormat()
                            : getOutputBackEndFormat());
                    setPickerDialogTitle(getPickerDialogTitle() == null
                            || TextUtils.isEmpty(getPickerDialogTitle()) ? ResourceHelper.resolveStringOrDefault(context,
                            "select_date_label", "Select Date") : getPickerDialogTitle());
                    break;
                }
                case 1: {
                    setOutputBackEndFormat(getOutputBackEndFormat() == null
                        || TextUtils.isEmpty(getOutputBackEndFormat()) ? getDisplayDateFormat()
                            : getOutputBackEndFormat());
                    setPickerDialogTitle(getPickerDialogTitle() == null
                            || TextUtils.isEmpty(getPickerDialogTitle()) ? ResourceHelper.resolveStringOrDefault(context,
                            "select_time_label", "Select Time") : getPickerDialogTitle());
                    break;
                }
                case 2: {
                    setOutputBackEndFormat(getOutputBackEndFormat() == null
                        || TextUtils.isEmpty(getOutputBackEndFormat()) ? getDisplayDateFormat()
                            : getOutputBackEndFormat());
                    setPickerDialogTitle(getPickerDialogTitle() == null
                            || TextUtils.isEmpty(getPickerDialogTitle()) ? ResourceHelper.resolveStringOrDefault(context,
                            "select_date_and_time_label", "Select Date & Time") : getPickerDialogTitle());
                    break;
                }
            }

            // Resolves a color name only for the first instance, because the field is static.
            setPopOverTintColor(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto",
                "popOverTintColor"));

            // Splits the minute count into hour and minute steps; see setMinuteInterval.
            setMinuteInterval(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto",
                "minuteInterval"));

            // Limits are stored as raw strings and resolved each time parseDate or showPicker
            // runs, so a limit that names another control follows that control's current value.
            setMinDate(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbMinDate"));
            setMaxDate(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbMaxDate"));
            setMinTime(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbMinTime"));
            setMaxTime(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbMaxTime"));

            // The attribute is read first, and a missing or empty value is then replaced by the
            // default label; the cancel title below works the same way.
            setOkButtonTitle(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "setOkButtonTitle"));
            setOkButtonTitle(getOkButtonTitle() == null || TextUtils.isEmpty(getOkButtonTitle()) ?
                "Set" : getOkButtonTitle());

            setCancelButtonTitle(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "setCancelButtonTitle"));
            setCancelButtonTitle(getCancelButtonTitle() == null || TextUtils.isEmpty(getCancelButtonTitle()) ?
                "Cancel" : getCancelButtonTitle());

            setTodayDateAsText(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "setTodayAsText", false));

            setReceiverId(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "receiverId"));

            // The attribute's fallback is the field's current value, which is false here.
            setTimeAs24Format(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isTime24Format", timeAs24Format));

            // A back-end format that is still null falls back to yyyy-MM-dd.
            if (getOutputBackEndFormat() == null && TextUtils.isEmpty(getOutputBackEndFormat())) {
                setOutputBackEndFormat("yyyy-MM-dd");
            }

            // Starts currentDate at now, taken from a calendar in the control's locale (US unless
            // one was set).
            final Calendar calendar = getCurrentLocalCalendar();
            currentDate = new Date(calendar.getTimeInMillis());

            // Built only after controlDetails exists; it must be ready before the FONT property is
            // applied below and before applyProperty's default branch uses it.
            styleHelper = new ViewStyler(context, this, 207, controlDetails);

            // setTodayDate goes through setData, so the visible text is today's date in the
            // display format rather than the placeholder.
            if (todayDateAsText) {
                setTodayDate();
            }
            // Records whatever text is now shown, whether the placeholder or today's date, as
            // currentText.
            if (!TextUtils.isEmpty(getText())) {
                currentText = String.valueOf(getText());
            }

            styleHelper.applyProperty(ControlProperty.Property.FONT, controlDetails.fontType);
            setIncludeFontPadding(false);
            // On API 21 and up, Buttons carry a default state list animator that raises them on
            // press; clearing it keeps the field flat.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setStateListAnimator(null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Set up in finally so the button still opens the picker when attribute parsing failed
            // partway.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPicker();
                }
            });
        }
    }

    /**
     * A FileValue gives its text value; any other value is cast to String, and a value of another
     * type throws before the switch.
     */
    @Override
    public final void applyProperty(ControlProperty.Property control, Object value) {
        String sValue = FileValue.class.isInstance(value) ? ((FileValue) value).value : (String) value;
        // ordinals of ControlProperty.Property
        switch (control.ordinal()) {
        // This case treats the value as data. A value equal to initialText, ignoring case,
        // restores the default date. Otherwise a control inside a parent listing passes the value
        // to its receivers before storing it, and a standalone control just calls setData.
        case 9:
            if (sValue.equalsIgnoreCase(initialText)) {
                applyDefaultDate();
                break;
            }
            // Looks up this control's entry by its controlType; a non-blank name means a parent
            // listing owns this control.
            final String controlListingName = coreFragment.getControlByName(
                    getCommonMelmeNixDetails().controlType).name;
            if (!CITActivity.isNullOrBlank(controlListingName)) {
                // List control handling: pass the value on to every receiver
                ResponseHandler2 navigationHelper = coreFragment.getNavigationHelper();
                String receiverIds = getReceiverId();
                try {
                    if (!TextUtils.isEmpty(receiverIds)) {
                        // A single id has "|||" appended so the split still works: "dateA" becomes
                        // "dateA|||". Any empty pieces the split produces are skipped in the loop.
                        String[] ids = MiscUtils.splitByDelimiter("|||",
                                !receiverIds.contains("|||") ? receiverIds + "|||" : receiverIds);
                        if (ids.length > 0) {
                            FileValue mediaDetails = null;
                            String text;
                            if (FileValue.class.isInstance(value)) {
                                mediaDetails = (FileValue) value;
                                text = mediaDetails.value;
                            } else {
                                text = sValue;
                            }
                            for (String id : ids) {
                                if (!TextUtils.isEmpty(id)) {
                                    PickerOption option = navigationHelper.fragment.getControlByName(id);
                                    if (option != null) {
                                        if (ControlContract.class.isInstance(option.extra)) {
                                            Object extra = option.extra;
                                            ControlContract contract = (ControlContract) extra;
                                            // For a media value, receivers with codes 107, 113 or
                                            // 126 get the response data through handleControlData
                                            // only when they are ListControls. Either way,
                                            // continue skips the text assignment for those
                                            // receivers.
                                            if (mediaDetails != null && mediaDetails.isMedia) {
                                                int code = option.code;
                                                if (107 == code || 113 == code || 126 == code) {
                                                    if (ListControl.class.isInstance(extra)) {
                                                        ListControl listControl = (ListControl) option.extra;
                                                        contract.handleControlData(mediaDetails.responseData, "", false, "");
                                                    }
                                                    continue;
                                                }
                                            }
                                            // Every other registered receiver gets the text
                                            // through setData. Receivers at position 103 whose
                                            // control object is an HBImageView also get the first
                                            // file's path and the media details.
                                            ControlContract receiver = (ControlContract) extra;
                                            receiver.setData(String.valueOf(text));
                                            if (receiver.getCommonMelmeNixDetails().position == 103
                                                    && HBImageView.class.isInstance(receiver.getControlObject())) {
                                                HBImageView imageView = (HBImageView) receiver.getControlObject();
                                                if (mediaDetails != null && mediaDetails.isMedia) {
                                                    List<File> files = mediaDetails.files;
                                                    if (files != null && !files.isEmpty()) {
                                                        imageView.setData(mediaDetails.files.get(0).getAbsolutePath());
                                                        imageView.setSelectedMediaDetails(mediaDetails);
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // not a registered control: look the id up as a plain TextView
                                        CITCoreActivity activity = navigationHelper.activity;
                                        // An id that is not a registered control is treated as a
                                        // view resource name; 0 means no such view, and views that
                                        // are not TextViews are ignored.
                                        int viewId = ResourceHelper.getViewId(activity, id);
                                        if (viewId != 0) {
                                            View view = navigationHelper.fragment.contentView.findViewById(viewId);
                                            if (TextView.class.isInstance(view)) {
                                                ((TextView) view).setText(String.valueOf(text));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception stops the remaining receivers, but this control's own value is
                    // still stored on the next line.
                    Logger2.logError("m8.d" + "#setReceiverIdData", e.getMessage());
                }
                // Unlike setData, this does not treat "0000-00-00" specially and leaves all state
                // unchanged for an empty or unparseable value.
                setDateIntoCurrent(sValue);
            } else {
                setData(sValue);
            }
            break;
        // These cases replace the raw limit strings, which take effect on the next parseDate or
        // showPicker.
        case 36:
            setMaxDate(sValue);
            break;
        case 4:
            setMinDate(sValue);
            break;
        // Every other property reaches the style helper as a string.
        default:
            styleHelper.applyProperty(control, sValue);
            break;
        }
    }

    /**
     * Treats controlDetails.data as a date in the display format. When that is empty or does not
     * parse, currentDate becomes now and the text goes back to initialText. Otherwise the parsed
     * date is reformatted and shown through setTextData, which goes to the receiver when one is
     * set.
     */
    public final void applyDefaultDate() {
        try {
            String initialDate = controlDetails.data;
            if (!TextUtils.isEmpty(initialDate)) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getDisplayDateFormat(), getLocale());
                Date tmpDate = DateUtils.parseWithFormat(initialDate, simpleDateFormat);
                if (tmpDate == null) {
                    currentDate = new Date();
                    setText(initialText);
                } else {
                    currentDate = tmpDate;
                    SimpleDateFormat df = new SimpleDateFormat(getDisplayDateFormat(), getLocale());
                    currentText = String.valueOf(df.format(currentDate));
                    setTextData(currentText);
                }
            } else {
                currentDate = new Date();
                setText(initialText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Date getCurrentDateInstance() {
        return currentDate;
    }

    /**
     * A calendar for the current moment in the control's locale; every calendar in this class
     * comes from here.
     */
    public Calendar getCurrentLocalCalendar() {
        return Calendar.getInstance(getLocale());
    }

    /**
     * Returns the value in the back-end format. currentText, or the shown text when that is empty,
     * is parsed by parseDate, which also clamps it to the min/max limits, and the result is
     * formatted with a US locale so the output does not depend on the UI language.
     */
    @Override
    public String getData() {
        try {
            // The placeholder still showing means no date was chosen, so the result is empty.
            if (!TextUtils.isEmpty(currentText) && currentText.equalsIgnoreCase(String.valueOf(defaultText))) {
                return "";
            }
            Date curDate;
            final SimpleDateFormat df;
            String outputClientFormat = getOutputBackEndFormat();
            if (TextUtils.isEmpty(outputClientFormat)) {
                outputClientFormat = getDisplayDateFormat(); // default assigned with display format
            }
            df = new SimpleDateFormat(outputClientFormat, getUsLocale());
            if (TextUtils.isEmpty(currentText)) {
                currentText = getText().toString();
            }
            // Empty text makes parseDate return null; formatting null then throws into the catch,
            // and the method returns an empty string.
            curDate = parseDate(currentText);
            final String dateString = df.format(curDate);
            if (!TextUtils.isEmpty(dateString)) {
                return dateString;
            }
        } catch (Exception e) {
            Logger2.logError("CITCustomDatePicker", "Error in get data from control >> " + e.getMessage());
        }
        return "";
    }

    public String getDisplayDateFormat() {
        return displayDateFormat;
    }

    public ControlProperty.ButtonType getHbButtonType() {
        return hbButtonType;
    }

    /**
     * Falls back to Locale.US the first time no locale has been set, and stores it.
     */
    public Locale getLocale() {
        if (locale == null) {
            locale = Locale.US;
        }
        return locale;
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        if (mapData == null)
            setMapData(new LinkedHashMap<String, Object>());
        mapData.put(getCommonMelmeNixDetails().controlType, getText());
        return mapData;
    }

    public String getMaxDate() {
        return maxDate;
    }

    public String getMaxTime() {
        return maxTime;
    }

    public String getMinDate() {
        return minDate;
    }

    public String getMinTime() {
        return minTime;
    }

    public String getOkButtonTitle() {
        return okButtonTitle;
    }

    public String getOutputBackEndFormat() {
        return outputBackEndFormat;
    }

    public String getPickerDialogTitle() {
        return pickerDialogTitle;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public String getCancelButtonTitle() {
        return cancelButtonTitle;
    }

    public CITDateTimePickerDialog.Mode getPickerMode() {
        return pickerMode;
    }

    /**
     * Parses with the display pattern in the control's locale, falls back to now when that fails,
     * and then passes the date through DateUtils.normalize with the display pattern.
     */
    private void setCurrentDateInstance(String date) {
        try {
            String inputFormat = getDisplayDateFormat();
            SimpleDateFormat sdf = new SimpleDateFormat(inputFormat, getLocale());
            Date tmpDate = null;
            try {
                tmpDate = sdf.parse(date);
            } catch (Exception e) {
                tmpDate = new Date();
            }
            currentDate = tmpDate;
            currentDate = DateUtils.normalize(currentDate, getDisplayDateFormat(), getLocale());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses first with the display pattern, then with the back-end pattern, both in a US locale;
     * the first success is reformatted with the display pattern in the control's locale and shown.
     * When neither parses, nothing changes.
     */
    private void setDateIntoCurrent(String date) {
        if (!TextUtils.isEmpty(date)) {
            SimpleDateFormat outputFormat = new SimpleDateFormat(getDisplayDateFormat(), getLocale());
            Date newDate = null;
            String inputFormat = getDisplayDateFormat();
            SimpleDateFormat sdf = new SimpleDateFormat(inputFormat, getUsLocale());
            try {
                newDate = sdf.parse(date);
            } catch (Exception e) {
                newDate = null;
            }
            if (newDate == null) { // Input format issue, so parse input
// with
                // default format & apply new format
// view in GUI
                inputFormat = getOutputBackEndFormat();
                sdf = new SimpleDateFormat(inputFormat, getUsLocale());
                try {
                    newDate = sdf.parse(date);
                } catch (Exception e) {
                    newDate = null;
                }
                if (newDate != null) {
                    currentText = outputFormat.format(newDate);
                    setTextData(currentText);
                    setCurrentDateInstance(currentText);
                }
            } else { // Input format correct, so apply new format view in GUI
                currentText = outputFormat.format(newDate);
                setTextData(currentText);
                setCurrentDateInstance(currentText);
            }
        }
    }

    public Locale getUsLocale() {
        return Locale.US;
    }

    public void setCancelButtonTitle(String cancelButtonTitle) {
        this.cancelButtonTitle = cancelButtonTitle;
    }

    /**
     * Accepts a value in either the display or the back-end pattern and shows it in display form;
     * empty input or "0000-00-00" shows the placeholder and clears currentText.
     */
    @Override // ControlContract
    public void setData(String data) {
        try {
            // Assigned before parsing, so when neither pattern parses, currentText keeps the raw
            // input while the visible text stays as it was.
            currentText = data;
            if (!TextUtils.isEmpty(data)) {
                if ("0000-00-00".equalsIgnoreCase(currentText)) {
                    currentText = "";
                    setText(defaultText);
                } else {
                    SimpleDateFormat outputFormat = new SimpleDateFormat(getDisplayDateFormat(), getLocale());
                    Date newDate = null;
                    String inputFormat = getDisplayDateFormat();
                    // Parsing uses a US locale while output uses the control's locale, so a
                    // display pattern with month or day names in another language fails this first
                    // attempt and falls to the back-end pattern.
                    SimpleDateFormat sdf = new SimpleDateFormat(inputFormat, getUsLocale());
                    try {
                        newDate = sdf.parse(currentText);
                    } catch (Exception e) {
                        newDate = null;
                    }
                    if (newDate == null) { // Input format issue, so parse input
// with
                        // default format & apply new format
// view in GUI
                        inputFormat = getOutputBackEndFormat();
                        sdf = new SimpleDateFormat(inputFormat, getUsLocale());
                        try {
                            newDate = sdf.parse(currentText);
                        } catch (Exception e) {
                            newDate = null;
                        }
                        if (newDate != null) {
                            currentText = outputFormat.format(newDate);
                            setTextData(currentText);
                            setCurrentDateInstance(currentText);
                        }
                    } else { // Input format correct, so apply new format view
// in GUI
                        currentText = outputFormat.format(newDate);
                        setTextData(currentText);
                        setCurrentDateInstance(currentText);
                    }
                }
            } else {
                currentText = "";
                setText(defaultText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a receiver id the text goes to that receiver through the fragment's navigation helper
     * and this button's own text is left alone; that path needs coreFragment, so it only works
     * after attach.
     */
    private void setTextData(String textData) {
        try {
            currentText = textData;
            if (!TextUtils.isEmpty(getReceiverId())) {
                ResponseHandler2 nh = coreFragment
                        .getNavigationHelper();
                nh.setTextForReceiver(this, getReceiverId(), textData);
            } else {
                setText(textData);
            }
        } catch (Exception e) {
            Logger2.logError("CITCustomDatePicker", "Error in set text data >> " + textData);
        }
    }

    /**
     * Building a SimpleDateFormat checks the pattern. An invalid pattern throws
     * IllegalArgumentException and a null one throws NullPointerException; both fall back to
     * yyyy-MM-dd.
     */
    public void setDisplayDateFormat(String displayDateFormat) {
        this.displayDateFormat = displayDateFormat;
        try {
            new SimpleDateFormat(displayDateFormat, getLocale());
        } catch (Exception e) {
            // changing to local non-crash format
            Log.e("DATE_PICKER", "Invalid display date format");
            this.displayDateFormat = "yyyy-MM-dd";
        }
    }

    public void setHbButtonType(ControlProperty.ButtonType hbButtonType) {
        this.hbButtonType = hbButtonType;
    }

    /**
     * This also sets the JVM default locale, which any default-locale formatting then uses.
     */
    public void setLocale(Locale locale) {
        this.locale = locale;
        if (locale != null) {
            Locale.setDefault(locale);
        }
    }

    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    public void setMaxDate(String maxDate) {
        this.maxDate = maxDate;
    }

    public void setMaxTime(String maxTime) {
        this.maxTime = maxTime;
    }

    public void setMinDate(String minDate) {
        this.minDate = minDate;
    }

    public void setMinTime(String minTime) {
        this.minTime = minTime;
    }

    public void setOkButtonTitle(String okButtonTitle) {
        this.okButtonTitle = okButtonTitle;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }

    /**
     * Checked the same way as the display pattern: an invalid or null pattern becomes yyyy-MM-dd.
     */
    public void setOutputBackEndFormat(String outputFormat) {
        this.outputBackEndFormat = outputFormat;
        try {
            new SimpleDateFormat(outputFormat, getLocale());
        } catch (Exception e) {
            // changing to local non-crash format
            Log.e("DATE_PICKER", "Invalid selected date format");
            outputBackEndFormat = "yyyy-MM-dd";
        }
    }

    public void setPickerDialogTitle(String pickerDialogTitle) {
        this.pickerDialogTitle = pickerDialogTitle;
    }

    public void setPickerMode(CITDateTimePickerDialog.Mode pickerMode) {
        this.pickerMode = pickerMode;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public void setTimeAs24Format(boolean timeAs24Format) {
        this.timeAs24Format = timeAs24Format;
    }

    public void setTodayDateAsText(boolean todayDateAsText) {
        this.todayDateAsText = todayDateAsText;
    }

    /**
     * Only runs while the shared color is still 0, so later instances with their own color name
     * leave it unchanged.
     */
    private void setPopOverTintColor(String colorName) {
        if (popOverTintColor == 0 && !TextUtils.isEmpty(colorName)) {
            try {
                popOverTintColor = ResourceHelper.getColorFromNameOrZero(getContext(), colorName);
            } catch (Exception e) {
                Logger2.logWarning("setPopOverTintColor", "Invalid color >> " + colorName);
            }
        }
    }

    /**
     * Splits a minute count into hour and minute steps, each at least 1. For example, 90 gives 1
     * hour and 30 minutes, 45 gives 0 raised to 1 hour and 45 minutes, and 120 gives 2 hours and 0
     * raised to 1 minute. Non-numeric text is logged and the previous steps stay.
     */
    private void setMinuteInterval(String minuteInterval) {
        try {
            if (!TextUtils.isEmpty(minuteInterval)) {
                int totalInCommon = Integer.parseInt(minuteInterval);
                intervalHours = totalInCommon / 60;
                intervalMinutes = totalInCommon % 60;
                if (intervalHours < 1) intervalHours = 1;
                if (intervalMinutes < 1) intervalMinutes = 1;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets today's date as the control's data, in the display format.
     */
    public final void setTodayDate() {
        // Formats today with the display pattern and a US locale, then lets setData parse it with
        // that same pattern and locale, so the text round-trips.
        Calendar todayCal = getCurrentLocalCalendar();
        String todayString = DateTextFormatter.format(getDisplayDateFormat(),
                todayCal.getTimeInMillis(), getUsLocale());
        currentDate = new Date(todayCal.getTimeInMillis());
        setData(todayString);
    }

    /**
     * Resolves the max limit by trying three sources in order: a named date control, then the
     * back-end pattern, then the display pattern. The result goes through normalize with the
     * back-end pattern. Errors are logged and the method returns whatever was resolved before the
     * failure, null when nothing was.
     */
    private Date getMaxUtilDate() {
        Date maxUtilDate = null;
        try {
            if (!TextUtils.isEmpty(getMaxDate())) {
                SimpleDateFormat outputFormat = new SimpleDateFormat(
                        getDisplayDateFormat(), getLocale());
                SimpleDateFormat backEndOutputFormat = new SimpleDateFormat(
                        getOutputBackEndFormat(), getLocale());
                try {
                    maxUtilDate = resolveDateFromKey(getMaxDate());
                    if (maxUtilDate == null) {
                        maxUtilDate = DateUtils.parseLimit(
                                getMaxDate(), backEndOutputFormat, 3);
                    }
                    if (maxUtilDate == null) {
                        maxUtilDate = DateUtils.parseLimit(getMaxDate(),
                                outputFormat, 3);
                    }
                    maxUtilDate = DateUtils.normalize(maxUtilDate,
                            getOutputBackEndFormat(), getLocale());
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("error", "parsing date in CITCustomDatePicker");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return maxUtilDate;
    }

    /**
     * Mirrors getMaxUtilDate for the min limit, passing 2 to parseLimit where the max passes 3.
     */
    private Date getMinUtilDate() {
        Date minUtilDate = null;
        try {
            if (!TextUtils.isEmpty(getMinDate())) {
                SimpleDateFormat outputFormat = new SimpleDateFormat(
                        getDisplayDateFormat(), getLocale());
                SimpleDateFormat backEndOutputFormat = new SimpleDateFormat(
                        getOutputBackEndFormat(), getLocale());
                try {
                    minUtilDate = resolveDateFromKey(getMinDate());
                    if (minUtilDate == null) {
                        minUtilDate = DateUtils.parseLimit(
                                getMinDate(), backEndOutputFormat, 2);
                    }
                    if (minUtilDate == null) {
                        minUtilDate = DateUtils.parseLimit(getMinDate(),
                                outputFormat, 2);
                    }
                    minUtilDate = DateUtils.normalize(minUtilDate,
                            getOutputBackEndFormat(), getLocale());
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("error", "parsing date in CITCustomDatePicker");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return minUtilDate;
    }

    /**
     * Finds the text to parse before opening the dialog. Inside a parent with code 107 it is the
     * row field named by receiverId (empty when the row is not found); with only a receiver id it
     * is that control's getData; otherwise it is currentText.
     */
    private String getTextData() {
        CommonControlDetails controlDetailsTemp = getCommonMelmeNixDetails();
        PickerOption controlModel = coreFragment.getControlByName(controlDetailsTemp.controlType);
        final String controlListingName = controlModel.name;
        // List
        // Control is parent and to be handled
        // properly
        if (!CITActivity.isNullOrBlank(controlListingName)) {
            PickerOption control = coreFragment.getControlByName(controlListingName);
            // A parent with any other code falls through and returns currentText.
            if (control.code == 107) {
                // List Control has position >> LIST_CONTROL
                // position.
                CITListView listControlToBeHandled = (CITListView) control.extra;
                String key = getReceiverId();
                int position = listControlToBeHandled.getRowPosition(this);
                return position != AdapterView.INVALID_POSITION
                        ? listControlToBeHandled.getRowFieldValue(this, position, key) : "";
            }
        } else if (!TextUtils.isEmpty(getReceiverId())) {
            try {
                return ((ControlContract) coreFragment.getControlByName(getReceiverId())
                    .extra).getData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return currentText;
    }

    /**
     * Parses with the display pattern and clamps to the min and max limits, storing the result in
     * currentDate as a side effect. When parsing fails, the earlier currentDate is clamped and
     * returned instead. Only empty input returns null.
     */
    public final Date parseDate(String date) {
        Date dateText = null;
        if (!TextUtils.isEmpty(date)) {
            SimpleDateFormat df2 = new SimpleDateFormat(getDisplayDateFormat(), getLocale());
            try {
                Date newDate = df2.parse(date);
                currentDate = DateUtils.normalize(newDate, getDisplayDateFormat(), getLocale());
            } catch (ParseException e1) {
                Logger2.logError("CITCustomDatePicker", "Error in parse date >> " + date);
            }
            final Date MIN_DATE = getMinUtilDate();
            if (currentDate != null && MIN_DATE != null) {
                if (currentDate.before(MIN_DATE)) {
                    currentDate = MIN_DATE;
                }
            }
            final Date MAX_DATE = getMaxUtilDate();
            if (currentDate != null && MAX_DATE != null) {
                if (currentDate.after(MAX_DATE)) {
                    currentDate = MAX_DATE;
                }
            }
            dateText = currentDate;
        }
        return dateText;
    }

    /**
     * Registers this button as its entry's extra and tells the fragment it is ready. It then
     * parses the current text, resolves and stores the limit calendars, and opens the dialog
     * through coreActivity with pickerListener as the callback.
     */
    public final void showPicker() {
        CommonControlDetails commonMelmeNixDetails = getCommonMelmeNixDetails();
        PickerOption controllerData = coreFragment.getControlByName(commonMelmeNixDetails.controlType);
        controllerData.extra = this;

        CITCoreFragment fragment = coreFragment;
        if (fragment != null) {
            fragment.onViewReady(getId(), this, new ArrayList<Object>());
        }

        final String controlData = getTextData();
        Date parsedDate = parseDate(controlData);
        if (parsedDate != null) {
            currentDate = parsedDate;
        }

        // create calendar instance
        final Calendar calInstance = getCurrentLocalCalendar();
        // currentDate is either the freshly parsed date or the last value kept when parsing gave
        // null.
        calInstance.setTime(currentDate);

        SimpleDateFormat sdfPrimary = new SimpleDateFormat(getDisplayDateFormat(), getLocale());
        SimpleDateFormat sdfSecondary = new SimpleDateFormat(getOutputBackEndFormat(), getLocale());

        // code for max value
        Date DATE_MAX = null;
        // Resolution order matches getMaxUtilDate, but through a DateUtils instance tied to the
        // fragment and its resolveLimit.
        if (!TextUtils.isEmpty(getMaxDate())) {
            try {
                Date tmpMax = resolveDateFromKey(getMaxDate());
                if (tmpMax == null) {
                    tmpMax = new DateUtils(coreFragment).resolveLimit(getMaxDate(), sdfSecondary, 3);
                }
                if (tmpMax == null) {
                    tmpMax = new DateUtils(coreFragment).resolveLimit(getMaxDate(), sdfPrimary, 3);
                }
                DATE_MAX = tmpMax;
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("error", "parsing date in CITCustomDatePicker");
            }
            if (DATE_MAX != null) {
                // The calendars are filled before normalize below, so the callback clamps against
                // the limits as resolved, not normalized.
                maxCalendar = getCurrentLocalCalendar();
                maxCalendar.setTime(DATE_MAX);
            }
        }

        // code for min value
        Date DATE_MIN = null;
        if (!TextUtils.isEmpty(getMinDate())) {
            try {
                Date tmpMin = resolveDateFromKey(getMinDate());
                if (tmpMin == null) {
                    tmpMin = new DateUtils(coreFragment).resolveLimit(getMinDate(), sdfSecondary, 2);
                }
                if (tmpMin == null) {
                    tmpMin = new DateUtils(coreFragment).resolveLimit(getMinDate(), sdfPrimary, 2);
                }
                DATE_MIN = tmpMin;
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("error", "parsing date in CITCustomDatePicker");
            }
            if (DATE_MIN != null) {
                minCalendar = getCurrentLocalCalendar();
                minCalendar.setTime(DATE_MIN);
            }
        }

        // The dialog receives the normalized limits.
        DATE_MAX = DateUtils.normalize(DATE_MAX, getOutputBackEndFormat(), getLocale());
        DATE_MIN = DateUtils.normalize(DATE_MIN, getOutputBackEndFormat(), getLocale());

        // a min date that is not before the max date clears both limits
        if (DATE_MIN != null
                && DATE_MAX != null
                && DATE_MIN.compareTo(DATE_MAX) >= 0) {
            DATE_MIN = null;
            DATE_MAX = null;
            minCalendar = null;
            maxCalendar = null;
            Logger2.logError("CITCustomDatePicker", "Mid date always less than max date. Here min date is null and max date is null");
        }

        // start the dialog at the nearest limit when the current date is outside the range
        if (DATE_MIN != null && !DATE_MIN.before(currentDate)) {
            calInstance.setTime(DATE_MIN);
        } else if (DATE_MAX != null && !DATE_MAX.after(currentDate)) {
            calInstance.setTime(DATE_MAX);
        }

        // Passes the step sizes, 24-hour flag, mode and locale to the activity, which shows the
        // dialog; selection returns through pickerListener.
        coreActivity.showDateTimePicker(controllerData, calInstance.getTime(), DATE_MIN, DATE_MAX, intervalHours, intervalMinutes, timeAs24Format, getPickerMode(), getLocale(), pickerListener);
    }

    /**
     * Forwards to setTextData for the picker callback.
     */
    private static void applyTextData(DateTimePickerButton dateTimePickerButton, String formattedDate) {
        dateTimePickerButton.setTextData(formattedDate);
    }

    /**
     * Calls getInputParams for the picker callback; the returned list is not kept.
     */
    private static void refreshInputParams(DateTimePickerButton customDateField) {
        customDateField.getInputParams();
    }

    /**
     * Returns a one-element list holding the parent list's item for this row, or an empty list
     * when there is no list parent or the row is not found.
     */
    private ArrayList<Object> getInputParams() {
        final PickerOption controlModel =
            coreFragment.getControlByName(controlDetails.controlType);
        ArrayList<Object> inputParams = new ArrayList<>();
        if (!CITActivity.isNullOrBlank(controlModel.name)) {
            final String controlListingName = controlModel.name;
            final PickerOption cdChild =
                    coreFragment.getControlByName(controlListingName);
            if (cdChild != null) {
                // List Control is parent and to be handled properly
                if (cdChild.extra instanceof ListControl) {
                    final ListControl listControl = (ListControl) cdChild.extra;
                    final int position = listControl.getRowPosition(this);
                    if (position != AdapterView.INVALID_POSITION) {
                        inputParams.add(listControl.getItem(position));
                    }
                }
            }
        }
        return inputParams;
    }

    @Override
    public Drawable getBgDrawable() {
        return null;
    }

    @Override
    public CommonControlDetails getCommonMelmeNixDetails() {
        return controlDetails;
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
    public Object getControlObject() {
        return this;
    }

    @Override
    public String getKeyNameToData() {
        // The same data key serves as the default date in applyDefaultDate and as the lookup path
        // for responses in handleApiResponse and handleControlData.
        return controlDetails.data;
    }

    public String getKeyNameToDataSource() {
        // return null as not applicable.
        return null;
    }

    @Override
    public String getKeyToDataSource() {
        return "";
    }

    public ListItemControlListener getListItemControlListner() {
        return null;
    }

    @Override
    public final void applyStyle(ColorStateList titleStateList, StateListDrawable bgStateList,
                                 String borderSide, String color, String cornerRadius) {
        // Only the title colors and background states reach the style helper; border side, color
        // and corner radius are not used.
        styleHelper.applyTheme(titleStateList, bgStateList);
    }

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

    public void setListItemControlListner(ListItemControlListener listItemControlListener) {

    }

    /**
     * Receives the dialog's result; it relies on coreFragment and on the min/max calendars that
     * showPicker just filled.
     */
    public CITDateTimePickerDialog.Callback pickerListener = new CITDateTimePickerDialog.Callback() {
        /**
         * Applies the date chosen in the dialog, kept within the min/max limits.
         */
        @Override
        public void onDateSelected(Date date) {
            final Calendar calSelected = getCurrentLocalCalendar();
            calSelected.setTime(date);
            try {
                if (getPickerMode() == CITDateTimePickerDialog.Mode.TIME) {
                    // In TIME mode the min and max calendars take the selected day, so the check
                    // below compares time of day only.
                    if (minCalendar != null) {
                        minCalendar.set(calSelected.get(Calendar.YEAR),
                                calSelected.get(Calendar.MONTH), calSelected
                                        .get(Calendar.DATE));
                    }
                    if (maxCalendar != null) {
                        maxCalendar.set(calSelected.get(Calendar.YEAR),
                                calSelected.get(Calendar.MONTH), calSelected
                                        .get(Calendar.DATE));
                    }
                }

                // Clamps the selection: a time earlier than the min calendar moves to the min, and
                // one later than the max moves to the max.
                if (calSelected.before(minCalendar)) {
                    calSelected.setTime(minCalendar.getTime());
                } else if (calSelected.after(maxCalendar)) {
                    calSelected.setTime(maxCalendar.getTime());
                }
                // The chosen date is formatted twice, once with the display pattern and once with
                // the back-end pattern, both in the control's locale.
                currentDate = new Date(calSelected.getTimeInMillis());
                SimpleDateFormat df = new SimpleDateFormat(
                        getDisplayDateFormat(), getLocale());
                SimpleDateFormat dfReserve = new SimpleDateFormat(
                        getOutputBackEndFormat(), getLocale());
                final String displayDate = df
                        .format(currentDate);
                final String backendDate = dfReserve
                        .format(currentDate);
                final CommonControlDetails commonMelmeNixDetails =
                    getCommonMelmeNixDetails();
                final PickerOption controlModel =
                    coreFragment.getControlByName(commonMelmeNixDetails.controlType);

                final String controlListingName = controlModel.name;
                // Inside a parent list, the row receives the display text through onRowAction with
                // the data key, the receiver id and -1. Otherwise the text goes through
                // setTextData, to the receiver or onto this button.
                if (!CITActivity.isNullOrBlank(controlListingName)) {
                    final Object extra =
                        coreFragment.getControlByName(controlListingName).extra;
                    if (extra instanceof ListControl) {
                        ListControl listControl =
                                (ListControl) extra;
                        listControl.onRowAction(getKeyNameToData(),
                                displayDate, getReceiverId(), -1, DateTimePickerButton.this);
                    }
                } else {
                    applyTextData(DateTimePickerButton.this, displayDate);
                }
                currentDate = new Date(calSelected.getTimeInMillis());
                // Re-registers this button as its entry's extra, as showPicker did.
                controlModel.extra = DateTimePickerButton.this;
                Integer.parseInt("1");
                refreshInputParams(DateTimePickerButton.this);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("error", "exception in formating date to String in CustomDateTimePicker");
            }
        }
    };

    /**
     * Reads the value stored under the receiver id and parses it with the display format.
     */
    private Date getReceiverIdDate() {
        Date date = null;
        if (!TextUtils.isEmpty(getReceiverId())) {
            try {
                final Object oObject = getCoreFragment().getStorageManager().
                        getControlValue(receiverId, false);
                // A stored value that is not a String throws ClassCastException into the catch,
                // and the method returns null.
                if (!TextUtils.isEmpty((String)oObject)) {
                    final SimpleDateFormat df = new SimpleDateFormat(
                            getDisplayDateFormat(), getLocale());
                    date = df.parse((String) oObject);
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    /**
     * Guards resolveDateFromKey against loops. If A's limit names B and B's names A, resolving A
     * parses B, B resolves A, and A, already resolving, returns null there, ending the chain. A
     * control that names itself stops the same way.
     */
    private boolean resolvingKey = false;

    /**
     * Returns the date held by another date control registered under the key, parsed from that
     * control's own text. parseDate also updates that control's currentDate and clamps it to its
     * own limits. Returns null for an unknown key, a control of another type, or while a
     * resolution is already running on this instance.
     */
    public final Date resolveDateFromKey(String key) {
        Date date = null;
        if (resolvingKey) {
            return null;
        }
        Map<String, PickerOption> namedWidgets = coreFragment.namedWidgets;
        if (!TextUtils.isEmpty(key) && namedWidgets != null &&
            namedWidgets.containsKey(key)) {
            final PickerOption optionModel = namedWidgets.get(key);
            if (optionModel != null &&
                ControlContract.class.isInstance(optionModel.extra)) {
                final ControlContract controlContract =
                    (ControlContract) optionModel.extra;
                // 207 is the type code of this date/time control
                if (207 == controlContract.getCommonMelmeNixDetails().position) {
                    final DateTimePickerButton editText =
                        (DateTimePickerButton) controlContract
                            .getControlObject();
                    if (editText != null) {
                        resolvingKey = true;
                        try {
                            date = editText
                                .parseDate(editText.getTextData());
                        } finally {
                            resolvingKey = false;
                        }
                    }
                }
            }
        }
        return date;
    }

    @Override
    public final void handleApiResponse(Object response, ControlProperty.ResponseType responseType, String receiverId) {
        try {
            AppUtils appUtils = new AppUtils();
            final CommonControlDetails controlDetails = getCommonMelmeNixDetails();
            if (!CITActivity.isNullOrBlank(controlDetails.data)) {
                final String resutValue;
                resutValue =
                    appUtils.getFormattedResponse(response, controlDetails.data);
                if (!CITActivity.isNullOrBlank(resutValue)) {
                    this.setData(resutValue);
                }
            }
        } catch (Exception e) {
            Logger2.logError("DatePicker#handleApiResponse", e.getMessage());
        }
    }

    @Override
    public final void handleControlData(Object data, String receiverId, boolean refreshInputs, String eventSender) {
        try {
            final AppUtils appUtils = new AppUtils();
            final String resolvedData =
                appUtils.getFormattedResponse(data, getCommonMelmeNixDetails().data);
            final String controlData = getCommonMelmeNixDetails().data;
            // For "today", "{today}" or a data value containing [+-/], an empty resolution keeps the
            // current date. Any other data applies even an empty result, which resets the
            // placeholder.
            if (!TextUtils.isEmpty(resolvedData) ||
                !(controlData.equalsIgnoreCase("{today}") ||
                    controlData.equalsIgnoreCase("today") ||
                    controlData.matches(".*[+-/].*"))) {
                this.setData(resolvedData);
            }
        } catch (Exception e) {
            Logger2.logError("DatePicker#handleControlData", e.getMessage());
        }
    }

    /**
     * Only the first call takes effect because coreActivity is checked for null. It stores the
     * activity and fragment, captures the current text as initialText, and then applies the
     * default date from the data key.
     */
    @Override
    public final void attach(CITCoreActivity coreActivity,
            CITCoreFragment coreFragment) {
        if (this.coreActivity == null) {
            this.coreActivity = coreActivity;
            this.coreFragment = coreFragment;
            this.initialText = String.valueOf(getText());
            applyDefaultDate();
        }
    }
}

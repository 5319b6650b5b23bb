package app.media;

import android.text.TextUtils;

import app.controls.ControlContract;
import app.controls.PickerOption;

import com.teldavo.screennavigation.CITCoreFragment;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Parsing and trimming of the dates the date controls read from their data and limits.
 */
public final class DateUtils {

    /** Bound kinds for {@link #parseLimit}: a lower limit starts its day, an upper one ends it. */
    public static final int LIMIT_MIN = 2;
    public static final int LIMIT_MAX = 3;

    /** The screen whose controls a limit may name. */
    public final CITCoreFragment fragment;

    public DateUtils(CITCoreFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Reads a limit written as a date in the format, or naming a control of the screen whose
     * text is such a date; see {@link #parseLimit}. Null when neither gives a date.
     */
    public Date resolveLimit(String text, SimpleDateFormat format, int bound) {
        Date date = parseLimit(text, format, bound);
        if (date == null && fragment != null && !TextUtils.isEmpty(text)) {
            PickerOption option = fragment.getControlByName(text.trim());
            if (option != null && option.extra instanceof ControlContract) {
                date = parseLimit(((ControlContract) option.extra).getData(), format, bound);
            }
        }
        return date;
    }

    /**
     * Whether the text is a date written with digits and separators only (such as "12-05-2024"
     * or "2024/05/12 10:30"), as opposed to the name of a control holding a date.
     */
    public static boolean isPlainDate(String text) {
        if (TextUtils.isEmpty(text))
            return false;
        return text.trim().matches("[0-9][0-9 /\\-.:,T]*[0-9]");
    }

    /**
     * Parses the whole text with the format; null when it does not match.
     */
    public static Date parseDate(String text, DateFormat format) {
        if (text == null || format == null)
            return null;
        ParsePosition position = new ParsePosition(0);
        Date date = format.parse(text.trim(), position);
        if (date == null || position.getIndex() != text.trim().length())
            return null;
        return date;
    }

    /** Same as {@link #parseDate}. */
    public static Date parseWithFormat(String text, SimpleDateFormat format) {
        return parseDate(text, format);
    }

    /**
     * Parses a limit with the format. A lower limit ({@link #LIMIT_MIN}) is moved to the start of
     * its day, an upper one ({@link #LIMIT_MAX}) to its end, when the format carries no time of
     * day. Null when the text does not match.
     */
    public static Date parseLimit(String text, SimpleDateFormat format, int bound) {
        Date date = parseDate(text, format);
        if (date == null)
            return null;
        String pattern = format.toPattern();
        boolean hasTime = pattern.contains("H") || pattern.contains("h") || pattern.contains("k")
                || pattern.contains("K") || pattern.contains("m");
        if (hasTime)
            return date;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        if (bound == LIMIT_MAX) {
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            calendar.set(Calendar.MILLISECOND, 999);
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        }
        return calendar.getTime();
    }

    /**
     * Cuts the date down to what the pattern shows (formats it and reads it back), e.g. a
     * "dd-MM-yyyy" pattern drops the time of day. Null stays null; a date the pattern cannot read
     * back is returned unchanged.
     */
    public static Date normalize(Date date, String pattern, Locale locale) {
        if (date == null || TextUtils.isEmpty(pattern))
            return date;
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, locale != null ? locale : Locale.getDefault());
            Date parsed = format.parse(format.format(date));
            return parsed != null ? parsed : date;
        } catch (Exception e) {
            return date;
        }
    }
}

package utils;

import java.util.Calendar;
import java.util.Locale;

/**
 * Calendar helpers for the date controls.
 */
public final class CalendarUtils {

    public static Calendar getCalendarInstance(Locale locale) {
        return locale != null ? Calendar.getInstance(locale) : Calendar.getInstance();
    }

    /** Moves the calendar to 00:00:00.000 of its day. */
    public static void toStartOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /** Moves the calendar to 23:59:59.999 of its day. */
    public static void toEndOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
    }
}

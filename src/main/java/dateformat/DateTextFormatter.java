package dateformat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes a point in time as text in a date pattern.
 */
public final class DateTextFormatter {

    private DateTextFormatter() {
    }

    public static String format(String pattern, long timeInMillis, Locale locale) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, locale != null ? locale : Locale.getDefault());
        return format.format(new Date(timeInMillis));
    }
}

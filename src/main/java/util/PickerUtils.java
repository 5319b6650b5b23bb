package util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Value lists and colours the picker controls read from their attributes.
 */
public final class PickerUtils {

    private PickerUtils() {
    }

    /**
     * The values of a range "from-to" (e.g. "1-5", "-5-10") taken every step (default 1), as
     * text. The list is sorted in ascending order when asked; otherwise it runs from the first
     * bound to the second. An unreadable range gives an empty list.
     */
    public static ArrayList<Object> buildRangeList(String bounds, String step, boolean sort) {
        ArrayList<Object> values = new ArrayList<>();
        if (TextUtils.isEmpty(bounds))
            return values;
        String text = bounds.trim();
        int dash = text.indexOf('-', 1);
        if (dash < 0)
            return values;
        int from;
        int to;
        int by = 1;
        try {
            from = Integer.parseInt(text.substring(0, dash).trim());
            to = Integer.parseInt(text.substring(dash + 1).trim());
            if (!TextUtils.isEmpty(step))
                by = Math.abs(Integer.parseInt(step.trim()));
        } catch (NumberFormatException e) {
            return values;
        }
        if (by == 0)
            by = 1;
        ArrayList<Integer> numbers = new ArrayList<>();
        if (from <= to) {
            for (int v = from; v <= to; v += by)
                numbers.add(v);
        } else {
            for (int v = from; v >= to; v -= by)
                numbers.add(v);
        }
        if (sort)
            Collections.sort(numbers);
        for (Integer number : numbers)
            values.add(String.valueOf(number));
        return values;
    }

    /**
     * Writes a colour code in a form Color.parseColor reads: "#RGB" and "#ARGB" are spelled out
     * ("#1A2" gives "#11AA22"), and the hash is added when missing.
     */
    public static String normalizeColorCode(String color) {
        if (color == null)
            return null;
        String code = color.trim();
        if (!code.startsWith("#"))
            code = "#" + code;
        String digits = code.substring(1);
        if (digits.length() == 3 || digits.length() == 4) {
            StringBuilder full = new StringBuilder("#");
            for (char c : digits.toCharArray())
                full.append(c).append(c);
            return full.toString();
        }
        return code;
    }

    /**
     * The text colour named by a colour code ("#...") or a colour resource name; null when it is
     * neither.
     */
    public static ColorStateList parseColorStateList(Context context, String color) {
        if (TextUtils.isEmpty(color))
            return null;
        try {
            if (color.trim().startsWith("#"))
                return ColorStateList.valueOf(Color.parseColor(normalizeColorCode(color)));
            int id = context.getResources().getIdentifier(color.trim(), "color", context.getPackageName());
            if (id != 0)
                return context.getResources().getColorStateList(id, context.getTheme());
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}

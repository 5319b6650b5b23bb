package widgets;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Lays typed text out along a mask, e.g. "(###) ###-####": '#' takes a digit, 'A' a letter, '*'
 * any character, and every other mask character is put in by the formatter. Input that does not
 * fit the mask is dropped. Without a mask the text is left alone.
 */
public class TextFieldFormatter {

    public final TextView field;
    public final String mask;

    public TextFieldFormatter(TextView field, String mask) {
        this.field = field;
        this.mask = mask;
    }

    private static boolean isSlot(char m) {
        return m == '#' || m == 'A' || m == '*';
    }

    private static boolean fits(char m, char c) {
        switch (m) {
            case '#':
                return Character.isDigit(c);
            case 'A':
                return Character.isLetter(c);
            default:
                return true;
        }
    }

    /**
     * Returns the text laid out along the mask.
     */
    public String apply(CharSequence input) {
        if (TextUtils.isEmpty(mask) || input == null)
            return input == null ? "" : input.toString();
        // the characters the user typed, without the ones the mask puts in itself
        StringBuilder typed = new StringBuilder();
        int pos = 0;
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            // an edit may have moved a mask character off its place; match it to the next one
            int lit = pos;
            while (lit < mask.length() && isSlot(mask.charAt(lit)))
                lit++;
            if (lit < mask.length() && mask.charAt(lit) == c) {
                pos = lit + 1;
                continue;
            }
            typed.append(c);
            while (pos < mask.length() && !isSlot(mask.charAt(pos)))
                pos++;
            pos++;
        }
        StringBuilder out = new StringBuilder();
        int t = 0;
        for (int m = 0; m < mask.length() && t < typed.length(); m++) {
            char mc = mask.charAt(m);
            if (isSlot(mc)) {
                // skip typed characters that do not fit this slot
                while (t < typed.length() && !fits(mc, typed.charAt(t)))
                    t++;
                if (t >= typed.length())
                    break;
                out.append(typed.charAt(t++));
            } else {
                out.append(mc);
                if (typed.charAt(t) == mc)
                    t++;
            }
        }
        return out.toString();
    }

    /**
     * Rewrites the field's text along the mask when it differs.
     */
    public void format(Editable editable) {
        if (editable == null || TextUtils.isEmpty(mask))
            return;
        String formatted = apply(editable);
        if (!formatted.contentEquals(editable)) {
            // the mask may add characters, which a length filter must not cut
            InputFilter[] filters = editable.getFilters();
            editable.setFilters(new InputFilter[0]);
            editable.replace(0, editable.length(), formatted);
            editable.setFilters(filters);
        }
    }
}

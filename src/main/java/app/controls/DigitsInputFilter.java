/*
 * Input filter that accepts an edit only when every inserted character is an ASCII digit 0 to 9;
 * ViewStyler attaches it for validation rules whose ordinal is 0 or 5.
 */
package app.controls;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DigitsInputFilter implements InputFilter {

    @Override
    public final CharSequence filter(final CharSequence source, int start, int end,
                               final Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            final String num = String.valueOf(source.charAt(i));
            final Pattern patn = Pattern.compile("[0123456789]*");
            final Matcher formatter = patn.matcher(num);
            if (!formatter.matches()) {
                return "";
            }
        }
        // Deletions have an empty source range, skip the loop and are always accepted.
        return null;
    }
}

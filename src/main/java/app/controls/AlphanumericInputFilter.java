/*
 * Input filter that accepts an edit only when every inserted character is an ASCII letter or
 * digit, so pasting "ab-1" is rejected as a whole because of the hyphen.
 */
package app.controls;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AlphanumericInputFilter implements InputFilter {

    @Override
    public final CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            String num = String.valueOf(source.charAt(i));
            Pattern patn = Pattern.compile("[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890]*");
            Matcher formatter = patn.matcher(num);
            if (!formatter.matches()) {
                return "";
            }
        }
        // Deletions have an empty source range, skip the loop and reach this null, which keeps the
        // edit.
        return null;
    }
}

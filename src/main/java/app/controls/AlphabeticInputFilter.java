/*
 * Input filter that accepts an edit only when every inserted character is an ASCII letter, A to Z
 * or a to z; one other character, such as a digit, rejects the whole insertion.
 */
package app.controls;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AlphabeticInputFilter implements InputFilter {
    @Override
    public final CharSequence filter(final CharSequence source, int start, int end,
                               final Spanned destination, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            final String num = String.valueOf(source.charAt(i));
            Pattern patn = Pattern.compile("[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz]*");
            Matcher formatter = patn.matcher(num);
            if (!formatter.matches()) {
                // An empty string drops all inserted text, while the null below keeps it as typed.
                return "";
            }
        }
        return null;
    }
}

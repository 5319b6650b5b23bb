package theme;

import android.content.Context;
import android.graphics.Color;

import com.renmetra.lib.pickerview.PickerTheme;

/**
 * The pickers' colours taken from the activity theme: its primary colour as accent, dark text.
 */
public class DefaultPickerTheme implements PickerTheme {

    @Override
    public int getAccentColor(Context context) {
        return ThemeColors.getPrimaryColor(context);
    }

    @Override
    public int getTextColor(Context context) {
        return Color.parseColor("#DE000000");
    }

    @Override
    public int getDisabledTextColor(Context context) {
        return Color.parseColor("#61000000");
    }
}

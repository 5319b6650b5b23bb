package theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

/**
 * Colours read from the activity's theme.
 */
public final class ThemeColors {

    /** Used when the theme has no primary colour. */
    public static final int DEFAULT_PRIMARY = Color.parseColor("#3F51B5");

    private ThemeColors() {
    }

    /**
     * The theme's colorPrimary (android:colorPrimary), or {@link #DEFAULT_PRIMARY}.
     */
    public static int getPrimaryColor(Context context) {
        if (context == null)
            return DEFAULT_PRIMARY;
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorPrimary});
        try {
            return a.getColor(0, DEFAULT_PRIMARY);
        } finally {
            a.recycle();
        }
    }
}

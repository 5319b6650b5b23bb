package drawables;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Loads the side panel's shadow drawable with the context's theme.
 */
public final class ShadowHelper {

    private ShadowHelper() {
    }

    public static Drawable getShadowDrawable(int id, Context context) {
        return context.getResources().getDrawable(id, context.getTheme());
    }
}

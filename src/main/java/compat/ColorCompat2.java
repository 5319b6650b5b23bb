/*
 * Forwards to two Context methods, getColor for a resource ID and checkSelfPermission for a
 * permission name, returning their int results unchanged.
 */
package compat;

import android.content.Context;

public final class ColorCompat2 {
    public static int getColor(int i, Context context) {
        int color;
        color = context.getColor(i);
        return color;
    }

    /**
     * Context.checkSelfPermission needs API 23 or later.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}

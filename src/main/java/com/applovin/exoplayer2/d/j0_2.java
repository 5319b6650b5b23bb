package com.applovin.exoplayer2.d;

import android.content.res.ColorStateList;
import android.content.res.Resources;

/**
 * Resource helper.
 */
public final class j0_2 {
    private j0_2() {
    }

    /** The colour state list of a colour resource, without a theme. */
    public static ColorStateList c(Resources resources, int colorRes) {
        return resources.getColorStateList(colorRes, null);
    }
}

package com.applovin.exoplayer2.common.base;

import java.util.List;

/**
 * List-row helper.
 */
public final class e_2 {
    private e_2() {
    }

    /** True when the item at position is the given marker text (such as "header_type"). */
    public static boolean c(List list, int position, String marker) {
        Object item = list.get(position);
        return item != null && item.toString().equals(marker);
    }
}

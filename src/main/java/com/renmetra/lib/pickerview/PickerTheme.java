package com.renmetra.lib.pickerview;

import android.content.Context;

/**
 * The colours the date and time pickers draw with.
 */
public interface PickerTheme {

    /** Colour of the selected day, the header and the buttons. */
    int getAccentColor(Context context);

    /** Colour of ordinary text. */
    int getTextColor(Context context);

    /** Colour of days and times that cannot be picked. */
    int getDisabledTextColor(Context context);
}

package com.applovin.impl.adview.activity.b;

import android.view.View;

import com.teldavo.core.MainActivity;

import insets.InsetsListener;
import insets.WindowInsetsData;

/**
 * Insets listener on the content root of a screen without MAIN_VIEW_home: the top bar buttons
 * move below the status bar and the banner above the navigation bar. The insets pass on unchanged.
 */
public final class h_2 implements InsetsListener {
    public final MainActivity activity;

    public h_2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public WindowInsetsData onApplyWindowInsets(View view, WindowInsetsData insets) {
        int top = insets.getTopInset();
        activity.addTopMargin(top, "IMAGE_VIEW2");
        activity.addTopMargin(top, "IMAGE_VIEW62");
        activity.addBottomMargin(insets.getBottomInset(), "ad_view");
        return insets;
    }
}

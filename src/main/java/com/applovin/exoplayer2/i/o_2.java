package com.applovin.exoplayer2.i;

import android.view.View;

import com.teldavo.core.UniversalEdgeToEdgeActivity;

import insets.InsetsListener;
import insets.WindowInsetsData;

/**
 * Insets listener on the content view: gives the system bar insets to the views of the layout
 * (UniversalEdgeToEdgeActivity.applyInsetsRecursively). The insets pass on unchanged.
 */
public final class o_2 implements InsetsListener {
    public final UniversalEdgeToEdgeActivity activity;

    public o_2(UniversalEdgeToEdgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public WindowInsetsData onApplyWindowInsets(View view, WindowInsetsData insets) {
        activity.applyInsetsRecursively(view, insets.getTopInset(), insets.getBottomInset(),
                insets.getLeftInset(), insets.getRightInset());
        return insets;
    }
}

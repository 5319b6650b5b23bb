/*
 * Sets up the window's system bars when the activity is created and lays content out around them.
 * onCreate first passes the window to o0_2.a and calls a.a() on a t0_2 built from the window or
 * its insets controller. Below API 35 it then colors the status bar from the theme's
 * colorPrimaryDark. Last, it calls applyEdgeToEdgeInsets, which registers an insets listener on a
 * view named MAIN_VIEW_home or, failing that, on the content root. onResume posts further work to
 * the content root, and the margin helpers only ever raise margins, looking views up by
 * resource-entry name.
 */
package com.teldavo.core;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsetsController;
import android.widget.ScrollView;

import com.applovin.impl.adview.activity.b.h_2;
import com.applovin.impl.adview.activity.b.o_2;
import com.applovin.sdk.R;
import com.teldavo.citapp.CITScreen;

import app.util.CompatHelper;

import n0.a0_2;
import n0.o0_2;
import n0.t0_2;

public class MainActivity extends CITScreen {
    /**
     * Zero, used as the loop start, as the lower bound for margins and as the starting status bar
     * color.
     */
    public static final int INITIAL_VALUE = 0;


    // Returns the first ScrollView in the view hierarchy, or null if there is none
    public static View findScrollView(View view) {
        if (view instanceof ScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            // The walk is depth-first with children in index order, so the first match in a
            // pre-order walk wins; subclasses of ScrollView count, but NestedScrollView, which is
            // not one, does not.
            for (int index = INITIAL_VALUE; index < viewGroup.getChildCount(); index++) {
                View child = findScrollView(viewGroup.getChildAt(index));
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        o0_2.a(getWindow());

        Window window = getWindow();
        getWindow().getDecorView();
        t0_2 controllerCompat;
        // API 30 and later wrap the platform insets controller, while older versions wrap the
        // window itself.
        if (Build.VERSION.SDK_INT >= 30) {
            WindowInsetsController insetsController = window.getInsetsController();
            controllerCompat = insetsController != null ? new t0_2(insetsController) : null;
        } else {
            controllerCompat = new t0_2(window);
        }
        controllerCompat.a.a();

        int colorPrimaryDarkForInsets = INITIAL_VALUE;
        // From API 35 on, the status bar color is left alone, and the resolved color is used only
        // below that.
        if (Build.VERSION.SDK_INT < 35) {
            TypedValue insetsTypedValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.colorPrimaryDark, insetsTypedValue, true);
            colorPrimaryDarkForInsets = insetsTypedValue.data;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Keeps the RGB of colorPrimaryDark with alpha 200 of 255, about 78% opaque.
                getWindow().setStatusBarColor(Color.argb(200, Color.red(colorPrimaryDarkForInsets), Color.green(colorPrimaryDarkForInsets), Color.blue(colorPrimaryDarkForInsets)));

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Reached only on API 21 and 22, where alpha is not used, so the color is darkened
                // instead; a value of 0.5 becomes 0.3, with hue and saturation unchanged.
                float[] hsv = new float[3];
                Color.colorToHSV(colorPrimaryDarkForInsets, hsv);
                hsv[2] *= 0.6f; // value component
                getWindow().setStatusBarColor(Color.HSVToColor(hsv));
            }
        }

        applyEdgeToEdgeInsets();
    }

    public final void applyEdgeToEdgeInsets() {
        // getIdentifier resolves the id by name at runtime; when no view with that id is found,
        // the listener goes on the content root instead.
        View mainView = findViewById(getResources().getIdentifier("MAIN_VIEW_home", "id", getPackageName()));
        if (mainView != null) {
            a0_2.n(mainView, new CompatHelper());
            // Requested right after registration on the same view, so the listener can see the
            // current insets and not only later changes.
            a0_2.requestApplyInsets(mainView);
        } else {
            View rootView = findViewById(android.R.id.content);
            a0_2.n(rootView, new h_2(this));
            a0_2.requestApplyInsets(rootView);
        }
    }

    public final void addTopMargin(int margin, String viewId) {
        // Margins of zero or less are ignored, and Math.max below means repeated calls never
        // stack; an existing topMargin of 40 with margin 24 stays 40.
        if (margin <= INITIAL_VALUE) return;
        View view = findViewById(getResources().getIdentifier(viewId, "id", getPackageName()));
        // Views whose layout params carry no margins, and ids not found in the layout, are skipped
        // without any error.
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.topMargin = Math.max(params.topMargin, margin);
            view.setLayoutParams(params);
        }
    }

    public final void addBottomMargin(int margin, String viewId) {
        if (margin <= INITIAL_VALUE) return;
        View view = findViewById(getResources().getIdentifier(viewId, "id", getPackageName()));
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            // Adds 16 on top of the inset, so margin 48 gives at least 64, while an existing 80
            // stays 80.
            params.bottomMargin = Math.max(params.bottomMargin, margin + 16);
            view.setLayoutParams(params);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        View rootView = findViewById(android.R.id.content);
        // Posted rather than run inline, so it runs later on the UI thread once the view's queue
        // reaches it.
        rootView.post(new o_2(this, 5));
    }

}

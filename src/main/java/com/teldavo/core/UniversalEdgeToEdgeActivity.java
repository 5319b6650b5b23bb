package com.teldavo.core;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.a0_2;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.exoplayer2.i.o_2;
import com.applovin.sdk.R;
import com.teldavo.citapp.CITScreen;

import n0.o0_2;
import n0.t0_2;

/**
 * Subclasses share this setup. onCreate is final, so they cannot replace it.
 */
public abstract class UniversalEdgeToEdgeActivity extends CITScreen {
    public static final int INITIAL_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Enable edge-to-edge
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Everything in this block runs only on API 21 and up; below that, nothing is set.
            o0_2.a(getWindow());
            // Make status bar blend with theme
            Window window = getWindow();
            // setStatusBarColor only takes effect while the window draws the system bar
            // backgrounds.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Use the theme's primary dark color for the status bar
            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.colorPrimaryDark, typedValue, true);
            int colorPrimaryDark = typedValue.data;

            // Apply opacity for Android M+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Alpha 200 of 255 replaces the theme colour's own alpha; RGB is kept.
                window.setStatusBarColor(Color.argb(200, Color.red(colorPrimaryDark), Color.green(colorPrimaryDark), Color.blue(colorPrimaryDark)));

                window.getDecorView();
                t0_2 windowInsetsController;
                // The insets controller is set up only on API 23 and up; Lollipop gets only the
                // darker colour.
                if (Build.VERSION.SDK_INT >= 30) {
                    WindowInsetsController insetsController = window.getInsetsController();
                    windowInsetsController = insetsController != null ? new t0_2(insetsController) : null;
                } else {
                    windowInsetsController = new t0_2(window);
                }
                windowInsetsController.a.a();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // For Lollipop, we can't set opacity. Darken the color
                float[] hsv = new float[3];
                Color.colorToHSV(colorPrimaryDark, hsv);
                hsv[2] *= 0.6f; // value component
                window.setStatusBarColor(Color.HSVToColor(hsv));
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                a0_2.d(getWindow());
            }

            // Handle window insets on the content view
            View contentView = findViewById(android.R.id.content);
            // requestApplyInsets asks for a new dispatch, so the listener set just before receives
            // the current insets.
            n0.a0_2.n(contentView, new o_2(this));
            n0.a0_2.requestApplyInsets(contentView);
        }
    }



    /**
     * Recursively applies the system bar insets to the view and its children,
     * as margins or padding chosen by the view's id name, type and position.
     */
    public final void applyInsetsRecursively(View view, int top, int bottom, int left, int right) {
        // A null view is skipped. The same four inset values are passed unchanged to every
        // descendant.
        if (view == null) return;

        String idName = "";
        // Views without an id keep an empty name, so only the type and position checks can match
        // them. getResourceEntryName throws for ids not defined in resources, such as generated
        // ones; the exception is swallowed and the name stays empty.
        try {
            if (view.getId() != ViewGroup.NO_ID) {
                idName = getResources().getResourceEntryName(view.getId());
            }
        } catch (Exception e) {
        }

        // 1. Handle Top Insets (Status Bar)
        if (top > 0) {
            // Matching is by substring, so any id containing LABEL or header qualifies, at every
            // depth.
            boolean applyToView = false;

            // Check by ID
            if (idName.contains("IMAGE_VIEW2") || idName.contains("IMAGE_VIEW62") ||
                    idName.contains("LABEL") || idName.contains("header") ||
                    idName.contains("toolbar") || idName.contains("actionbar")) {
                applyToView = true;
            }

            // Check by position: one of the first three children of the content view gets the top margin
            if (!applyToView && view.getParent() instanceof ViewGroup
                    && ((ViewGroup) view.getParent()).getId() == android.R.id.content) {
                ViewGroup parent = (ViewGroup) view.getParent();
                int index = -1;
                for (int i = 0; i < parent.getChildCount(); i++) {
                    if (parent.getChildAt(i) == view) {
                        index = i;
                        break;
                    }
                }
                if (index >= 0 && index < 3) {
                    applyToView = true;
                }
            }

            if (applyToView && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                // Using max rather than addition stops repeated passes from stacking: topMargin 8
                // with top 63 gives 63, not 71.
                params.topMargin = Math.max(params.topMargin, top);
                view.setLayoutParams(params);
            }
        }

        // 2. Handle Bottom Insets (Navigation Bar / Gesture Bar)
        if (bottom > 0) {
            // Elements likely to sit at the bottom get a bottom margin
            boolean isBottomElement = idName.contains("ad_view") ||
                    idName.contains("MaxAdView") ||
                    idName.contains("Feedback") ||
                    idName.contains("bottom") ||
                    idName.contains("footer");

            if (isBottomElement) {
                if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    // For static elements like Buttons/Views, add a bottom margin
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                    params.bottomMargin = Math.max(params.bottomMargin, bottom + 16);
                    view.setLayoutParams(params);
                }
            } else {
                // If it's a scrollable view (ScrollView, RecyclerView, ListView)
                // We ADD padding to its bottom so content is not hidden
                // but scrolling still goes to the screen edge.
                boolean isScrollable = view instanceof RecyclerView ||
                        view instanceof ScrollView ||
                        view instanceof NestedScrollView ||
                        idName.contains("recycler") ||
                        idName.contains("scroll") ||
                        idName.contains("list");

                if (isScrollable) {
                    // Bottom padding becomes at least bottom + 16. An inset of 48 gives 64, and
                    // existing padding of 80 stays 80.
                    view.setPadding(
                            view.getPaddingLeft(),
                            view.getPaddingTop(),
                            view.getPaddingRight(),
                            Math.max(view.getPaddingBottom(), bottom + 16)); // Nav Bar inset plus 16

                    // Only RecyclerView has clipping turned off; ScrollView and other matches keep
                    // their current setting.
                    if (view instanceof RecyclerView) {
                        ((RecyclerView) view).setClipToPadding(false);
                    }
                }
            }
        }

        // 3. Handle Left/Right Insets (Cutouts / Rounded Corners)
        if (left > 0 || right > 0) {
            // Every non-empty ViewGroup qualifies, so each nesting level gets its own side
            // padding. Using max keeps repeat calls from growing it.
            boolean isImportant = idName.contains("header") || idName.contains("toolbar") || idName.contains("title") ||
                    (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0);
            if (isImportant) {
                view.setPadding(
                        Math.max(view.getPaddingLeft(), left),
                        view.getPaddingTop(),
                        Math.max(view.getPaddingRight(), right),
                        view.getPaddingBottom());
            }
        }

        // Continue for children
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                applyInsetsRecursively(vg.getChildAt(i), top, bottom, left, right);
            }
        }
    }
}

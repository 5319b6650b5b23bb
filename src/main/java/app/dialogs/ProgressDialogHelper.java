/*
 * Builds, shows and hides a single loader dialog held in static fields, so its bar and message
 * views stay reachable for later progress updates and color changes. showProgress first hides any
 * dialog still held, builds the new one from the layout, colors it from the given text and stores
 * it and its views. hide dismisses and clears the dialog and the shown flag.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvalin.oldringtone.R;

/**
 * The shared loader of the runtime: one dialog at a time with a spinning or a horizontal bar and
 * a message, in the app's loader colors.
 */
public final class ProgressDialogHelper {

    /**
     * The dialog last built by showProgress, or null after hide.
     */
    public static Dialog dialog;

    /**
     * Set while a download shows its percentage in the loader.
     */
    public static boolean shown;

    /**
     * The bars and message view of the most recent dialog, which setProgressColor and progress
     * updates work on; hide leaves these set.
     */
    public static ProgressBar progressBarDefault;

    public static ProgressBar progressBar;

    public static TextView messageView;

    private ProgressDialogHelper() {
    }

    /**
     * Shows the loader with the message; horizontal shows the 0-100 bar instead of the spinner.
     * Colors are "#rrggbb"/"#aarrggbb" text; a bad color keeps the default.
     */
    public static Dialog showProgress(Activity activity, String message, boolean horizontal, String textColor,
                                      String backgroundColor, boolean cancelable) {
        // Hiding first keeps a single loader on screen and resets shown.
        hide();
        Dialog d = new Dialog(activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.cit_progress_dialog);
        d.setCancelable(cancelable);
        View root = d.findViewById(R.id.progressRoot);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(12 * activity.getResources().getDisplayMetrics().density);
        background.setColor(parse(backgroundColor, Color.DKGRAY));
        root.setBackground(background);
        Window window = d.getWindow();
        if (window != null) {
            // The window's own background is made transparent, so only the rounded root background
            // shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        progressBarDefault = d.findViewById(R.id.progressBar_defualt);
        progressBar = d.findViewById(R.id.progressBarHorizontal);
        messageView = d.findViewById(R.id.progressMessage2);
        TextView text = d.findViewById(R.id.progressMessage1);
        int color = parse(textColor, Color.WHITE);
        text.setTextColor(color);
        messageView.setTextColor(color);
        // With no message, the first text line is hidden rather than left blank.
        if (TextUtils.isEmpty(message)) {
            text.setVisibility(View.GONE);
        } else {
            text.setText(message);
        }
        progressBarDefault.setVisibility(horizontal ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(horizontal ? View.VISIBLE : View.GONE);
        dialog = d;
        // A finishing activity gets no shown dialog, but the dialog is still stored and returned
        // so that hide can clear it.
        if (!activity.isFinishing()) {
            d.show();
        }
        return d;
    }

    public static void setProgressColor(String color) {
        // Zero is both the fallback and the no-change mark, so bad text, or the fully transparent
        // black "#00000000", leaves the tint as it is.
        int value = parse(color, 0);
        if (value == 0) {
            return;
        }
        ColorStateList tint = ColorStateList.valueOf(value);
        if (progressBarDefault != null) {
            progressBarDefault.setIndeterminateTintList(tint);
        }
        if (progressBar != null) {
            progressBar.setProgressTintList(tint);
        }
    }

    public static void hide() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window is already gone
            }
        }
        dialog = null;
        shown = false;
    }

    private static int parse(String color, int fallback) {
        if (TextUtils.isEmpty(color)) {
            return fallback;
        }
        try {
            // A missing "#" is added, so "ff0000" reads as red; text that Color.parseColor rejects
            // gives the fallback.
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}

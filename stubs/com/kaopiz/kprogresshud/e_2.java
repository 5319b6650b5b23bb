// Stand-in for KProgressHUD under its shrunk name (a = the dialog, and a() picks the spinning
// style; b dim amount, e cancellable, g animation speed, h label, i details label): a dialog with
// a spinner and its label, which reads those fields when it is shown.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Holds the settings the dialog reads each time it starts, so label, details, dim and cancellable
 * changes made before a show take effect, while the spinner choice is fixed once onCreate first
 * runs.
 */
public class e_2 {
    public Dialog a;
    public float b = 0f;
    public boolean e = false;
    /**
     * The animation speed is never read in this stub, whereas the library's spinner turns faster
     * or slower by it.
     */
    public int g = 1;
    public String h;
    public String i;
    public boolean spinning;

    public e_2(Context context) {
        this.a = new HudDialog(context);
    }

    /** Uses the indeterminate spinner. */
    public e_2 a() {
        spinning = true;
        return this;
    }

    private final class HudDialog extends Dialog {
        private TextView labelView;
        private TextView detailsView;

        HudDialog(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            Context context = getContext();
            float dp = context.getResources().getDisplayMetrics().density;

            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            int pad = (int) (16 * dp);
            box.setPadding(pad, pad, pad, pad);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.parseColor("#B0000000"));
            background.setCornerRadius(10 * dp);
            box.setBackground(background);

            ProgressBar spinner = new ProgressBar(context);
            spinner.setIndeterminate(true);
            spinner.setVisibility(spinning ? View.VISIBLE : View.GONE);
            box.addView(spinner);

            labelView = new TextView(context);
            labelView.setTextColor(Color.WHITE);
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            labelView.setGravity(Gravity.CENTER);
            box.addView(labelView);

            detailsView = new TextView(context);
            detailsView.setTextColor(Color.WHITE);
            detailsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            detailsView.setGravity(Gravity.CENTER);
            box.addView(detailsView);

            setContentView(box);
            Window window = getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                WindowManager.LayoutParams params = window.getAttributes();
                params.dimAmount = b;
                params.gravity = Gravity.CENTER;
                window.setAttributes(params);
            }
        }

        @Override
        protected void onStart() {
            super.onStart();
            setCancelable(e);
            setCanceledOnTouchOutside(e);
            setText(labelView, h);
            setText(detailsView, i);
            Window window = getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.dimAmount = b;
                window.setAttributes(params);
            }
        }

        private void setText(TextView view, String text) {
            if (view == null) {
                return;
            }
            view.setText(text);
            view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
        }
    }
}

// Stand-in for androidx.appcompat.app.AlertDialog: a platform AlertDialog built from the
// builder's params (AlertController.b_2); its builder creates the shrunk-named b_2.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * This stub extends the platform AlertDialog, whereas the library's AlertDialog extends
 * AppCompatDialog and is not a platform AlertDialog.
 */
public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        public final AlertController.b_2 a;
        final int theme;

        public Builder(Context context) {
            this(context, 0);
        }

        public Builder(Context context, int themeResId) {
            a = new AlertController.b_2(context);
            // A value that is no resource id means the context's default alert dialog theme.
            theme = ((themeResId >>> 24) & 0xff) >= 1 ? themeResId : 0;
        }

        public Builder setTitle(CharSequence title) {
            a.e = title;
            return this;
        }

        public Builder setView(View view) {
            a.r = view;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            a.h = text;
            a.i = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            a.j = text;
            a.k = listener;
            return this;
        }

        public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            a.l = text;
            a.m = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            a.cancelable = cancelable;
            return this;
        }

        public b_2 a() {
            b_2 dialog = new b_2(a.context, theme);
            a.apply(dialog);
            return dialog;
        }

        public AlertDialog create() {
            return a();
        }
    }
}

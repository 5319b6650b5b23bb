// Stand-in for androidx.appcompat.app.AlertController; only its params holder b_2 is used:
// e title, g message, h/i positive text and listener, j/k negative, l/m neutral, r custom view.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public final class AlertController {

    private AlertController() {
    }

    public static class b_2 {
        final Context context;
        public CharSequence e;
        public CharSequence g;
        public CharSequence h;
        public DialogInterface.OnClickListener i;
        public CharSequence j;
        public DialogInterface.OnClickListener k;
        public CharSequence l;
        public DialogInterface.OnClickListener m;
        public View r;
        boolean cancelable = true;

        b_2(Context context) {
            this.context = context;
        }

        /**
         * Applies only the title, message, custom view, three buttons and cancelable flag; the
         * library's params also carry an icon, list items and more, which this stub does not keep.
         */
        void apply(android.app.AlertDialog dialog) {
            if (e != null) {
                dialog.setTitle(e);
            }
            if (g != null) {
                dialog.setMessage(g);
            }
            if (r != null) {
                dialog.setView(r);
            }
            if (h != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, h, i);
            }
            if (j != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, j, k);
            }
            if (l != null) {
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, l, m);
            }
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
        }
    }
}

package app.media;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The back key on a dialog that does not cancel by itself: closes it and tells the callback.
 */
public final class KeyListener implements DialogInterface.OnKeyListener {

    public final DialogCallback callback;

    public KeyListener(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            if (callback != null) {
                callback.onDialogDismiss();
            }
            return true;
        }
        return false;
    }
}

package app.media;

import android.content.DialogInterface;

/**
 * The negative button of a dialog: closes it and tells the callback.
 */
public final class NegativeClickListener implements DialogInterface.OnClickListener {

    public final DialogCallback callback;

    public NegativeClickListener(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (callback != null) {
            callback.onNegativeButtonClicked();
        }
    }
}

package app.media;

import android.content.DialogInterface;

/**
 * The positive button of a dialog: closes it and tells the callback.
 */
public final class PositiveClickListener implements DialogInterface.OnClickListener {

    public final DialogCallback callback;

    public PositiveClickListener(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (callback != null) {
            callback.onPositiveButtonClicked();
        }
    }
}

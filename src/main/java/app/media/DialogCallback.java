package app.media;

/**
 * Told how a two-button dialog was closed.
 */
public interface DialogCallback {
    void onPositiveButtonClicked();

    void onNegativeButtonClicked();

    void onDialogDismiss();
}

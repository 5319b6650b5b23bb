/*
 * Validates and submits the email-and-password dialog when its positive button is clicked. Checks
 * run in a fixed order and stop at the first failure, which is shown on the matching field while
 * the dialog stays open. Only a full pass, or validateInput set to false, reports the values and
 * dismisses.
 */
package app.dialog;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;

public final class PositiveButtonListener implements View.OnClickListener {
    public final DialogShowListener listener;
    public final DialogInterface dialog;

    public PositiveButtonListener(DialogShowListener dialogShowListener, DialogInterface dialogInterface) {
        this.listener = dialogShowListener;
        this.dialog = dialogInterface;
    }

    @Override
    public void onClick(View view) {
            if (listener.inputDialog.contextRef.get() != null) {
                InputDialog.hideKeyboard(listener.inputDialog.contextRef.get(), listener.emailBox); // Hide keyboard
                // With validation off, both fields are reported as typed, even when empty, and the
                // callback runs before dismissal.
                if (!listener.inputDialog.validateInput) {
                    if (listener.inputDialog.callback != null) {
                        listener.inputDialog.callback.onResult(listener.inputDialog.inputKey, listener.inputDialog.positiveText,
                                view.getId(), listener.emailBox.getText().toString(),
                                listener.passwordBox.getText().toString());
                    }
                    dialog.dismiss();
                } else if (TextUtils.isEmpty(listener.emailBox.getText())) {
                    // The empty check comes before the format check, so an empty email shows
                    // emptyEmailError rather than invalidEmailError.
                    listener.emailLayout.setError(listener.inputDialog.emptyEmailError);
                } else if (!Patterns.EMAIL_ADDRESS.matcher(listener.emailBox.getText().toString().trim())
                        .matches()) {
                    listener.emailLayout.setError(listener.inputDialog.invalidEmailError);
                } else if (TextUtils.isEmpty(listener.passwordBox.getText())) {
                    listener.passwordLayout.setError(listener.inputDialog.emptyPasswordError);
                } else {
                    Log.e("Input-->", listener.emailBox.getText().toString());
                    if (listener.inputDialog.callback != null) {
                        // The which argument is the clicked view's id, not
                        // DialogInterface.BUTTON_POSITIVE.
                        listener.inputDialog.callback.onResult(listener.inputDialog.inputKey, listener.inputDialog.positiveText,
                                view.getId(), listener.emailBox.getText().toString(),
                                listener.passwordBox.getText().toString());
                    }
                    dialog.dismiss();
                }
            }
        }
    }

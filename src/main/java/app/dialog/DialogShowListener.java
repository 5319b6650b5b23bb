/*
 * Runs when the email-and-password dialog appears and attaches view click listeners to its
 * neutral, negative and positive buttons. Through its public fields it shares the owning
 * InputDialog and the four field views with those listeners.
 */
package app.dialog;

import android.content.DialogInterface;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final InputDialog inputDialog;
    public final EditText emailBox;
    public final EditText passwordBox;
    public final TextInputLayout emailLayout;
    public final TextInputLayout passwordLayout;

    public DialogShowListener(InputDialog inputDialog, EditText emailBox, EditText passwordBox, TextInputLayout emailLayout, TextInputLayout passwordLayout) {
        this.inputDialog = inputDialog;
        this.emailBox = emailBox;
        this.passwordBox = passwordBox;
        this.emailLayout = emailLayout;
        this.passwordLayout = passwordLayout;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Buttons are looked up through the static InputDialog.dialog rather than the passed
        // interface, so this acts on the most recently built dialog. The interface itself is
        // handed to the negative and positive listeners for dismissal.
        InputDialog.dialog.c(DialogInterface.BUTTON_NEUTRAL)
                .setOnClickListener(new ClearButtonListener(this));
        InputDialog.dialog.c(DialogInterface.BUTTON_NEGATIVE)
                .setOnClickListener(new NegativeButtonListener(this, dialogInterface));
        InputDialog.dialog.c(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(new PositiveButtonListener(this, dialogInterface));
    }
}

/*
 * Builds and shows one of three kinds of modal dialog, chosen by inputType: a plain message dialog
 * whose buttons close it at once, a single-field dialog for a password (1) or an email (2), or an
 * email-plus-password dialog (3). Callers set the public fields, register a ResultCallback and
 * call showDialog, which dispatches to the matching builder. All instances share one static
 * dialog, so only one can be showing at a time, and the separate listener classes reach it through
 * that field. Each button press, back-key dismissal or clear action ends in callback.onResult with
 * inputKey, the button label or "cit_dismiss", a button code and the entered text.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;

import com.google.android.material.textfield.TextInputLayout;
import com.torvalin.oldringtone.R;

import app.media.AppUtils;

import java.lang.ref.WeakReference;

public final class InputDialog {
    /**
     * Shared by every instance and overwritten by each build. The button listeners dismiss and
     * look up buttons through this field, so it refers to the most recently built dialog.
     */
    public static androidx.appcompat.app.b_2 dialog;
    public String positiveText;
    public String negativeText;
    public String neutralText;
    public String title;
    public String message;
    /**
     * Passed unchanged as the first argument of every onResult call, so the callback can tell
     * which dialog produced a result.
     */
    public String inputKey;
    public String emptyEmailError, invalidEmailError, emptyPasswordError;
    public String emailHint, passwordHint;
    /**
     * Selects the layout in showDialog: 1 is a password field, 2 an email field, 3 email and
     * password, and 4 throws. Any other value gives a plain message dialog.
     */
    public int inputType;
    public EditText inputBox;
    public TextInputLayout inputLayout;
    /**
     * When false, the positive button of the input dialogs reports and dismisses without checking
     * for empty or malformed text.
     */
    public boolean validateInput = true;
    public boolean cancelable = false;
    public ResultCallback callback;
    /**
     * Held weakly so the dialog does not keep the context alive. The handlers check get() first
     * and do nothing once the context has been collected.
     */
    public WeakReference<Context> contextRef;


    /**
     * Starts from built-in English error and hint strings and replaces them with string resources
     * when a context is given. A null context keeps the defaults, but showDialog then returns
     * without showing anything.
     */
    public InputDialog(Context c) {
        this.emptyEmailError = "Email should not be empty.";
        this.invalidEmailError = "Enter proper Email Address.";
        this.emptyPasswordError = "Password should not be empty.";
        this.emailHint = "Enter Email";
        this.passwordHint = "Enter password";
        contextRef = new WeakReference<>(c);
        if (c != null) {
            this.emptyEmailError = c.getString(R.string.cit_empty_email_dialog_message);
            this.invalidEmailError = c.getString(R.string.cit_valid_email_dialog_message);
            this.emptyPasswordError = c.getString(R.string.cit_empty_password_dialog_message);
            this.emailHint = c.getString(R.string.cit_enter_email_dialog_hint);
            this.passwordHint = c.getString(R.string.cit_enter_password_dialog_hint);
        }
    }

    /**
     * Builds and displays the configured dialog.
     */
    public final void showDialog() {
        // Skips showing when the context is gone or when any instance's dialog is still on screen,
        // because the dialog field is static.
        if (contextRef.get() == null || (dialog != null && dialog.isShowing())) {
            return;
        }
        switch (inputType) {
            case 1:
            case 2:
                buildInputDialog();
                break;
            case 3:
                buildTwoInputDialog();
                break;
            case 4:
                // Type 4 is rejected with an exception that showDialog does not catch, so it
                // reaches the caller.
                throw new NullPointerException("CIT CustomDialog view should not be empty.");
            default:
                // Plain message dialog: the title, the message and each button are added only when
                // their text is non-empty. Each button handler dismisses and reports its own label
                // with empty input values.
                try {
                    if (contextRef.get() != null) {
                        androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(contextRef.get());
                        if (!TextUtils.isEmpty(title))
                            builder.a.e = title;
                        if (!TextUtils.isEmpty(message))
                            builder.a.g = message;
                        if (!TextUtils.isEmpty(positiveText)) {
                            AlertController.b_2 params = builder.a;
                            params.h = positiveText;
                            params.i = new PrimaryButtonListener(this);
                        }
                        if (!TextUtils.isEmpty(negativeText)) {
                            AlertController.b_2 params = builder.a;
                            params.j = negativeText;
                            params.k = new SecondaryButtonListener(this);
                        }
                        if (!TextUtils.isEmpty(neutralText)) {
                            AlertController.b_2 params = builder.a;
                            params.l = neutralText;
                            params.m = new TertiaryButtonListener(this);
                        }
                        dialog = builder.a();
                        dialog.setCancelable(cancelable);
                        // A back-key dismissal is reported as "cit_dismiss" with which set to 0.
                        dialog.setOnKeyListener(new DismissKeyListener(this));
                        dialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Builds and displays the configured dialog with a single input type.
     */
    public final androidx.appcompat.app.b_2 buildInputDialog() {
        // Returns the existing static dialog unchanged when the context is gone. Any exception
        // during inflation or setup is printed, and the method still returns whatever dialog
        // currently holds.
        if (contextRef.get() == null)
            return dialog;
        try {
            View contentView;
            // Type 2 inflates the email layout and any other value inflates the password layout.
            // Both branches store the field and its wrapper in inputBox and inputLayout for the
            // handlers below.
            if (inputType == 2) {
                contentView = LayoutInflater.from(contextRef.get()).inflate(R.layout.dialog_input, null);

                // Find all views within dialog_input.xml
                inputBox = contentView.findViewById(R.id.inputBoxEmail);
                inputLayout = contentView.findViewById(R.id.inputLayoutEmail);

                inputBox.setHint(emailHint);
                inputLayout.setHint(emailHint);

                if (!TextUtils.isEmpty(null)) {
                    inputBox.setText(null);
                }
            } else {
                contentView = LayoutInflater.from(contextRef.get()).inflate(R.layout.dialog_input_secure, null);

                // Find all views within dialog_input_secure.xml
                inputBox = contentView.findViewById(R.id.inputBoxPassword);
                inputLayout = contentView.findViewById(R.id.inputLayoutPassword);

                inputBox.setHint(passwordHint);
                inputLayout.setHint(passwordHint);

                if (!TextUtils.isEmpty(null)) {
                    inputBox.setText(null);
                }
            }

            // GONE makes an empty title take no space in the layout.
            TextView dialogTitle = contentView.findViewById(R.id.dialogTitle);
            if (TextUtils.isEmpty(title)) {
                dialogTitle.setVisibility(View.GONE);
            } else {
                dialogTitle.setVisibility(View.VISIBLE);
                dialogTitle.setText(title);
            }

            TextView dialogMessage = contentView.findViewById(R.id.dialogMessage);
            // The message view is tolerated as missing, while the title view above is used without
            // a null check.
            if (dialogMessage != null) {
                if (TextUtils.isEmpty(message)) {
                    dialogMessage.setVisibility(View.GONE);
                } else {
                    dialogMessage.setVisibility(View.VISIBLE);
                    dialogMessage.setText(message);
                }
            }

            androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(1, contextRef.get());
            builder.a.r = contentView;
            if (!TextUtils.isEmpty(positiveText)) {
                AlertController.b_2 params = builder.a;
                params.h = positiveText;
                // The positive button gets a do-nothing listener here. Its real handling, with
                // validation, is attached in the show listener below, where dismissal happens only
                // when the input passes.
                params.i = new NoOpClickListener();
            }
            if (!TextUtils.isEmpty(negativeText)) {
                AlertController.b_2 params = builder.a;
                params.j = negativeText;
                // Build-time negative handler: it hides the keyboard, dismisses, then reports the
                // typed text as inputResult whatever the inputType.
                params.k = (dialog, which) -> {
                    if (contextRef.get() != null) {
                        hideKeyboard(contextRef.get(), inputBox); // Hide keyboard
                        InputDialog.dialog.dismiss();
                        if (callback != null) {
                            callback.onResult(inputKey, negativeText,
                                    DialogInterface.BUTTON_NEGATIVE,
                                    inputBox != null ? inputBox.getText().toString() : "",
                                    "");
                        }
                    }
                };
            }
            if (!TextUtils.isEmpty(neutralText)) {
                AlertController.b_2 params = builder.a;
                params.l = neutralText;
                // At build time the neutral button only hides the keyboard. Clearing the field is
                // done by the listener attached on show.
                params.m = (dialog, which) -> hideKeyboard(contextRef.get(), inputBox);
            }

            dialog = builder.a();
            dialog.setCancelable(cancelable);
            // The back key hides the keyboard, dismisses and reports "cit_dismiss" with which 0
            // and empty values. Returning false leaves the event unconsumed.
            dialog.setOnKeyListener((dialog, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK && contextRef.get() != null) {
                    hideKeyboard(contextRef.get(), inputBox); // Hide keyboard
                    dialog.dismiss();
                    if (callback != null) {
                        callback.onResult(inputKey, "cit_dismiss", 0, "", "");
                    }
                }
                return false;
            });
            // Click listeners are attached to the objects looked up through dialog.c for each
            // button constant, so this runs only after the dialog exists. The neutral one clears
            // the field and its error and reports the now-empty text.
            dialog.setOnShowListener(dialogInterface -> {
                InputDialog.dialog.c(DialogInterface.BUTTON_NEUTRAL)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (contextRef.get() != null) {
                                    hideKeyboard(contextRef.get(), inputBox); // Hide keyboard
                                    inputBox.setText("");
                                    inputLayout.setError(null);
                                    if (callback != null) {
                                        callback.onResult(inputKey, neutralText,
                                                DialogInterface.BUTTON_NEUTRAL,
                                                inputBox != null ? inputBox.getText().toString() : "",
                                                "");
                                    }
                                }
                            }
                        });
                InputDialog.dialog.c(DialogInterface.BUTTON_NEGATIVE)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (contextRef.get() != null) {
                                    hideKeyboard(contextRef.get(), inputBox); // Hide keyboard
                                    // The field is cleared after dismissal and before reporting,
                                    // so the negative result always carries an empty inputResult.
                                    dialogInterface.dismiss();
                                    inputBox.setText("");
                                    inputLayout.setError(null);
                                    if (callback != null) {
                                        callback.onResult(inputKey, negativeText,
                                                DialogInterface.BUTTON_NEGATIVE,
                                                inputBox != null ? inputBox.getText().toString() : "",
                                                "");
                                    }
                                }
                            }
                        });
                InputDialog.dialog.c(DialogInterface.BUTTON_POSITIVE)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (contextRef.get() != null) {
                                    if (inputBox != null) {
                                        hideKeyboard(contextRef.get(), inputBox); // Hide keyboard
                                        if (!validateInput) {
                                            dialogInterface.dismiss();
                                            reportResult(InputDialog.this);
                                        } else if (inputType == 1) {
                                            if (TextUtils.isEmpty(inputBox.getText())) {
                                                inputLayout.setError(emptyPasswordError);
                                            } else {
                                                dialogInterface.dismiss();
                                                reportResult(InputDialog.this);
                                            }
                                        } else if (inputType == 2) {
                                            if (TextUtils.isEmpty(inputBox.getText())) {
                                                inputLayout.setError(emptyEmailError);
                                            } else if (!Patterns.EMAIL_ADDRESS.matcher(inputBox.getText().toString().trim()).matches()) {
                                                inputLayout.setError(invalidEmailError);
                                            } else {
                                                dialogInterface.dismiss();
                                                reportResult(InputDialog.this);
                                            }
                                        }
                                    } else
                                        dialogInterface.dismiss();
                                }
                            }
                        });
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Builds and displays the configured dialog with dual input types.
     */
    public final androidx.appcompat.app.b_2 buildTwoInputDialog() {
        // Uses the same early return and exception handling as buildInputDialog. The four field
        // views stay local and are handed to DialogShowListener instead of being stored on the
        // instance.
        if (contextRef.get() == null)
            return dialog;
        try {
            View dialogView = LayoutInflater.from(contextRef.get()).inflate(R.layout.dialog_two_input, null);
            EditText emailBox = dialogView.findViewById(R.id.inputBoxEmail);
            EditText passwordBox = dialogView.findViewById(R.id.inputBoxPassword);
            TextInputLayout emailLayout = dialogView.findViewById(R.id.inputLayoutEmail);
            TextInputLayout passwordLayout = dialogView.findViewById(R.id.inputLayoutPassword);

            TextView dialogTitle = dialogView.findViewById(R.id.dialogTitle);

            emailBox.setHint(emailHint);
            passwordBox.setHint(passwordHint);
            emailLayout.setHint(emailHint);
            passwordLayout.setHint(passwordHint);

            if (!TextUtils.isEmpty(null)) {
                emailBox.setText(null);
            }
            if (!TextUtils.isEmpty(null)) {
                passwordBox.setText(null);
            }

            if (TextUtils.isEmpty(title)) {
                dialogTitle.setVisibility(View.GONE);
            } else {
                dialogTitle.setVisibility(View.VISIBLE);
                dialogTitle.setText(title);
            }

            TextView dialogMessage = dialogView.findViewById(R.id.dialogMessage);
            if (dialogMessage != null) {
                if (TextUtils.isEmpty(message)) {
                    dialogMessage.setVisibility(View.GONE);
                } else {
                    dialogMessage.setVisibility(View.VISIBLE);
                    dialogMessage.setText(message);
                }
            }

            androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(1, contextRef.get());
            builder.a.r = dialogView;
            if (!TextUtils.isEmpty(positiveText)) {
                AlertController.b_2 params = builder.a;
                params.h = positiveText;
                // The build-time positive handler only hides the keyboard. Validation and
                // reporting happen in PositiveButtonListener, which is attached on show.
                params.i = (dialog, which) -> hideKeyboard(contextRef.get(), emailBox);
            }
            if (!TextUtils.isEmpty(negativeText)) {
                AlertController.b_2 params = builder.a;
                params.j = negativeText;
                params.k = (dialog, which) -> {
                    if (contextRef.get() != null) {
                        hideKeyboard(contextRef.get(), emailBox); // Hide keyboard
                        if (callback != null) {
                            // Unlike the single-field version, this reports before dismissing,
                            // passing the received which and empty text for both fields.
                            callback.onResult(inputKey, negativeText, which, "", "");
                        }
                        InputDialog.dialog.dismiss();
                    }
                };
            }
            if (!TextUtils.isEmpty(neutralText)) {
                AlertController.b_2 params = builder.a;
                params.l = neutralText;
                params.m = (dialog, which) -> hideKeyboard(contextRef.get(), emailBox);
            }
            dialog = builder.a();
            dialog.setCancelable(cancelable);
            // The back key reports "cit_dismiss" before dismissing, the reverse of the
            // single-field order. Returning false leaves the event unconsumed.
            dialog.setOnKeyListener((dialog, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK && contextRef.get() != null) {
                    hideKeyboard(contextRef.get(), emailBox); // Hide keyboard
                    if (callback != null) {
                        callback.onResult(inputKey, "cit_dismiss", 0, "", "");
                    }
                    dialog.dismiss();
                }
                return false;
            });
            // DialogShowListener wires the clear, negative and positive button behaviour once the
            // dialog is visible.
            dialog.setOnShowListener(new DialogShowListener(this, emailBox, passwordBox, emailLayout, passwordLayout));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Reports a positive click that passed validation in the single-field dialog, putting the text
     * in the slot that matches its meaning. Type 2 sends it as inputResult with an empty password,
     * and type 1 as passwordResult with an empty input; any other type reports nothing. inputBox
     * must be non-null here.
     */
    public static void reportResult(InputDialog inputDialog) {
        if (inputDialog.callback != null) {
            if (inputDialog.inputType == 2) {
                inputDialog.callback.onResult(inputDialog.inputKey,
                        inputDialog.positiveText,
                        DialogInterface.BUTTON_POSITIVE,
                        inputDialog.inputBox.getText().toString(),
                        "");
            } else if (inputDialog.inputType == 1) {
                inputDialog.callback.onResult(inputDialog.inputKey,
                        inputDialog.positiveText,
                        DialogInterface.BUTTON_POSITIVE,
                        "",
                        inputDialog.inputBox.getText().toString());
            }
        }
    }

    /**
     * Does nothing when the context has been collected, so callers can pass contextRef.get()
     * directly.
     */
    public static void hideKeyboard(Context context, EditText editText) {
        if (context != null) {
            AppUtils.hideKeyboard(context, editText);
        }
    }
}

/*
 * Asks the user whether to continue past a WebView SSL error and passes the answer to the
 * SslErrorHandler. run() takes the message from an app string resource named webview_ssl_error
 * when one exists. It builds a yes/no dialog on the fragment's core activity and routes buttons
 * and key events through a DialogCallback that proceeds only on the positive button.
 */
package app.screen;

import android.app.AlertDialog;
import android.webkit.SslErrorHandler;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

import app.media.DialogCallback;
import app.media.KeyListener;
import app.media.NegativeClickListener;
import app.media.PositiveClickListener;

public final class SslErrorDialogTask implements Runnable {
    public final CITCoreFragment fragment;
    public final SslErrorHandler sslHandler;

    public SslErrorDialogTask(CITCoreFragment fragment, SslErrorHandler sslErrorHandler) {
        this.fragment = fragment;
        this.sslHandler = sslErrorHandler;
    }

    @Override
    public final void run() {
        // getIdentifier returns 0 when the resource is missing, which selects the built-in English
        // message.
        int resId = this.fragment.activity.getResources().getIdentifier("webview_ssl_error", "string", this.fragment.activity.getPackageName());
        String message = resId != 0 ? this.fragment.activity.getResources().getString(resId) : "This site may have invalid / expired / unauthorized certificate. Would you like to continue browsing?";
        CITCoreFragment cITCoreFragment = this.fragment;
        CITCoreActivity cITCoreActivity = cITCoreFragment.coreActivity;
        String string = cITCoreFragment.getString(android.R.string.yes);
        String string2 = this.fragment.getString(android.R.string.no);
        final SslErrorHandler sslErrorHandler = this.sslHandler;
        DialogCallback dialogCallback = new DialogCallback() {
            @Override
            public final void onPositiveButtonClicked() {
                sslErrorHandler.proceed();
            }

            @Override
            public final void onNegativeButtonClicked() {
                sslErrorHandler.cancel();
            }

            // Dismissal is treated like the negative button and cancels the load.
            @Override
            public final void onDialogDismiss() {
                sslErrorHandler.cancel();
            }
        };
        // If the dialog can't be built or shown, the error is cancelled, so the WebView is not
        // left waiting for an answer.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(cITCoreActivity);
            // Back presses and outside touches can't close the dialog, so the user has to choose.
            // Key events still reach the callback through the key listener.
            builder.setCancelable(false);
            builder.setMessage(message);
            builder.setPositiveButton(string, new PositiveClickListener(dialogCallback));
            builder.setNegativeButton(string2, new NegativeClickListener(dialogCallback));
            builder.setOnKeyListener(new KeyListener(dialogCallback));
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
            sslErrorHandler.cancel();
        }
    }
}

package com.applovin.impl.mediation.debugger.ui.a;

import android.util.Log;
import android.view.View;

import com.torvalin.oldringtone.Ringtonedetails;

/**
 * The "OK" action of the download snackbar: acknowledges the message; the snackbar closes itself
 * after its action runs.
 */
public final class m_2 implements View.OnClickListener {
    public final Ringtonedetails fragment;
    public final int kind;

    public m_2(Ringtonedetails fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        Log.d("Ringtonedetails", "download message acknowledged");
    }
}

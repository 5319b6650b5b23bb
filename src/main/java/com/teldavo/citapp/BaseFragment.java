/*
 * Base fragment with a handler that reads a control id from a message's what field and shows the
 * keyboard for that control's view.
 */
package com.teldavo.citapp;

import android.os.Handler;
import android.os.Message;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.torvalin.oldringtone.R;

import app.media.AppUtils;

public class BaseFragment extends CITCoreFragment {

    private final Handler focusHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message inputMessage) {
            // NO_CONTROL and ids with no matching control are ignored; the callback returns false
            // in every case.
            if (inputMessage.what == R.id.NO_CONTROL) {
                return false;
            }
            if (null == getControlById(inputMessage.what)) {
                return false;
            }
            CITCoreActivity activity = coreActivity;
            AppUtils.showKeyboard(activity, findViewByName(getControlById(inputMessage.what).title));
            return false;
        }
    });
}

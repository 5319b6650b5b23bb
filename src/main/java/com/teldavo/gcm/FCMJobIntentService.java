/*
 * Handles one push intent per call of c: it builds a PushMessageHandler for the intent, attaches
 * this class's listener and processes it. The handling flag stays true meanwhile, and d reports
 * it.
 */
package com.teldavo.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.JobIntentService;

public class FCMJobIntentService extends JobIntentService {
    public PushMessageHandler pushHandler;
    public boolean handling;
    public static final int JOB_ID = 0;

    @Override
    public final void c(Intent intent) {
        handling = true;
        pushHandler = new PushMessageHandler(this, intent);
        pushHandler.listener = listener;
        pushHandler.processMessage();

        handling = false;
    }

    @Override
    public final boolean d() {
        return handling;
    }

    /**
     * Forwards to the current handler's own showNotification and reads pushHandler at call time,
     * which c assigns before processing.
     */
    public PushMessageHandler.PushListener listener = new PushMessageHandler.PushListener() {

        @Override
        public void showNotification(Context context, Bundle bundle, String message, String title, String tickerText) {
            pushHandler.showNotification(context, bundle, message, title, tickerText);
        }
    };
}

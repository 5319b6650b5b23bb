/*
 * Runs a PushMessageHandler for each delivered intent with no listener set, so the handler's own
 * showNotification is used. On API 26 and above, onCreate first registers a silent notification
 * channel and moves the service to the foreground with a fixed notification. On older versions
 * onCreate only logs.
 */
package com.teldavo.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import d0.o_2;

import logging.Logger2;

public class GCMIntentService extends IntentService {
    public GCMIntentService() {
        super("GCMIntentService");
    }


    @Override
    public final void onCreate() {
        super.onCreate();
        Logger2.c("PUSH", "OnCreate of messgae");
        String NOTIFICATION_CHANNEL_ID = "cit_channel_01";
        if (Build.VERSION.SDK_INT >= 26) {
            String channelName = "FCM service running";
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            // Clearing sound and vibration keeps the running-service notification from alerting
            // the user.
            chan.setSound(null, null);
            chan.setVibrationPattern(null);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);
            o_2 notificationBuilder = new o_2(this, NOTIFICATION_CHANNEL_ID);

            notificationBuilder.d("FCM ");
            notificationBuilder.c("FCM service running");

            notificationBuilder.e(4);
            notificationBuilder.w.vibrate = null;

            Notification notification = notificationBuilder.a();
            // The foreground id 153 is fixed, so every start reuses the same notification slot.
            startForeground(153, notification);
        }


    }

    @Override
    public final void onHandleIntent(Intent intent) {
        Logger2.c("PUSH", "on Handle intent");
        // A new handler per intent keeps parsed fields from carrying over between messages.
        PushMessageHandler pushMessageHandler = new PushMessageHandler(this, intent);
        pushMessageHandler.processMessage();
    }
}

/*
 * Receives push broadcasts and passes their extras on to a background service. On API 21 and above
 * the work goes to a JobIntentService; below that an IntentService is started directly. In both
 * cases a custom subclass is used when a class with the fixed name exists at runtime, otherwise
 * FCMJobIntentService or GCMIntentService.
 */
package com.teldavo.gcm;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.JobIntentService;

import logging.Logger2;

public class GCMBroadcastReceiver extends BroadcastReceiver {


    @Override
    public final void onReceive(Context context, Intent intent) {
        Logger2.c("PUSH", "message received");
        if (Build.VERSION.SDK_INT >= 21) {

            Class<?> classToUse;
            try {
                // Reflection lets an app supply its own handler class by name alone; a missing
                // class is expected and is only logged.
                classToUse = Class.forName("com.fcm.FCMJobIntentServiceCustomCode");

            } catch (ClassNotFoundException e) {
                Log.i("FCMReceiver", "You can create your custom class to handle FCM notification custom. Class absolute path must be com.fcm.FCMJobIntentServiceCustomCode.java and it must be extends with FCMJobIntentService.");
                classToUse = FCMJobIntentService.class;

            }


            Intent serviceIntent = new Intent(context, classToUse);

            // Extras are copied only when present, so an empty incoming intent still starts the
            // service, and PushMessageHandler then does nothing with it.
            if (intent != null && intent.getExtras() != null)
                serviceIntent.putExtras(intent.getExtras());


            try {
                classToUse = Class.forName("com.fcm.FCMJobIntentServiceCustomCode");

            } catch (ClassNotFoundException e) {
                Log.i("FCMReceiver", "You can create your custom class to handle FCM notification custom. Class absolute path must be com.fcm.FCMJobIntentServiceCustomCode.java and it must be extends with FCMJobIntentService.");
                classToUse = FCMJobIntentService.class;

            }
            int defaultJobId = FCMJobIntentService.JOB_ID;
            ComponentName serviceComponent = new ComponentName(context, classToUse);

            // Enqueue the work for the job service under job id 1000
            synchronized (JobIntentService.f) {
                JobIntentService.g_2 workEnqueuer = JobIntentService.b(context, serviceComponent, true, 1000);
                workEnqueuer.b(1000);
                workEnqueuer.a(serviceIntent);
            }


        } else {

            Class<?> classToUse;
            try {
                classToUse = Class.forName("com.fcm.FCMIntentServiceCustomCode");

            } catch (ClassNotFoundException e) {
                Log.i("FCMReceiver", "You can create your custom class to handle FCM notification custom. Class absolute path must be com.fcm.FCMIntentServiceCustomCode.java and it must be extends with GCMIntentService.");
                classToUse = GCMIntentService.class;

            }
            Intent serviceIntent = new Intent(context, classToUse);
            if (intent != null && intent.getExtras() != null)
                serviceIntent.putExtras(intent.getExtras());

            // Reached only below API 21; IntentService queues each start and handles the intents
            // one at a time on its worker thread.
            context.startService(serviceIntent);
        }
    }
}

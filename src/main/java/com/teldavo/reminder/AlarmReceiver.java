package com.teldavo.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import alarm.AlarmItem;
import alarm.WakeLockManager;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction() != null) {
            String action = intent.getAction();
            // Every action except BOOT_COMPLETED, as well as a null action, is treated as an
            // alarm.
            switch (action) {
                case Intent.ACTION_BOOT_COMPLETED:
                    // TO DO once BOOT is completed
                    break;
                default:
                    handleAlarm(context, intent);
                    break;
            }
        } else {
            handleAlarm(context, intent);
        }
    }

    public static void handleAlarm(Context context, Intent intent) {
        try {
            WakeLockManager.acquireWakeLock(context);
            // A missing "request_code" reads as 0; an intent without extras throws and is caught
            // below.
            int requestCode = intent.getExtras().getInt("request_code");
            AlarmItem alarmItem = AlarmItem.load(requestCode, context);
            if (alarmItem != null) {
                alarmItem.stopAlarm2();
                // show the alarm screen
                Intent i = new Intent(context, AlarmActivity.class);
                i.putExtra("request_code", requestCode);
                // NEW_TASK is required because a receiver context is not an activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
                // The alarm screen releases the wake lock when it pauses.
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without an alarm screen, on failure too, the wake lock is released here.
        WakeLockManager.releaseWakeLock();
    }
}

/*
 * Runs as a WorkManager Worker that sets up and posts one notification, then records which one it
 * was. doWork builds an intent that opens MainActivity in a fresh task with the extra
 * Notification=Clicked and wraps it in a PendingIntent. It fills an o_2 with the icon, a randomly
 * indexed title and body, default priority, the PendingIntent and auto-cancel, and hands
 * builder.a() to x_2's b with the fixed id 9. It then saves the index as "notification_number",
 * logs an Amplitude "Notification" event and reports success.
 */
package com.torvalin.oldringtone;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.amplitude.api.Amplitude;
import com.teldavo.core.MainActivity;
import com.teldavo.screennavigation.CITCoreActivity;

import d0.o_2;
import d0.x_2;

import java.util.Calendar;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowNotification extends Worker {

    public ShowNotification(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        Calendar cal = Calendar.getInstance();

        // Start the activity in a fresh task
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("Notification", "Clicked");

        PendingIntent pendingIntent;

        // From Android 12 (API 31, S) a PendingIntent must declare its mutability, so
        // FLAG_IMMUTABLE is set there; older versions get no flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);
        }


        Random random = new Random();
        // nextInt(19) yields 0 to 18, and the same c indexes both notification_title and
        // notification_body, so both arrays need at least 19 entries in matching order.
        int c = random.nextInt(19);




        o_2 builder = new o_2(getApplicationContext(), "Spell_Test");
        builder.w.icon = R.drawable.notification_icon;
        builder.d(getApplicationContext().getResources().getStringArray(R.array.notification_title)[c]);
        builder.c(getApplicationContext().getResources().getStringArray(R.array.notification_body)[c]);
        builder.k = Notification.PRIORITY_DEFAULT;
        builder.g = pendingIntent;
        builder.f(Notification.FLAG_AUTO_CANCEL, true);
        x_2 manager = new x_2(getApplicationContext());
        manager.b(9, builder.a());

        if (getApplicationContext() != null) {
            CITCoreActivity.saveSetting(getApplicationContext(), "notification_number", String.valueOf(c), false);

            JSONObject propertiesNotification = new JSONObject();
            try {
                // NotificationLanguage joins the saved language and the index with no separator,
                // e.g. "FR" and 4 give "FR4". If a put fails, the event is still logged with the
                // properties added before it.
                propertiesNotification.put("Notification", String.valueOf(c))
                        .put("NotificationLanguage", CITCoreActivity.getSettingOrFetch(getApplicationContext(), "language")+c)
                        .put("Language", CITCoreActivity.getSettingOrFetch(getApplicationContext(), "language"));

            } catch (JSONException e) {
                System.err.println("Invalid JSON");
                e.printStackTrace();
            }

            Amplitude.getInstance().logEvent("Notification", propertiesNotification);
            }

        Log.d("Notification", "Triggered");

        return Result.success();
    }
}

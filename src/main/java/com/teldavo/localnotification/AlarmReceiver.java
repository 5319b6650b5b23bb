/*
 * Turns an alarm broadcast into a posted notification. The intent's extras supply the ticker,
 * title, subtitle, a numeric id held as text, and the name of the activity class to open when the
 * notification is tapped. A notification is built only when the current hour equals HOUR_OF_DAY or
 * the current minute equals MINUTES. Any failure inside the build, such as an unknown class name
 * or a missing id, is caught and printed, and nothing is posted.
 */
package com.teldavo.localnotification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.screen2.ResourceHelper;

import com.teldavo.screennavigation.CITCoreActivity;

import d0.o_2;

import java.util.Calendar;

/**
 * Alarm receiver that shows a local notification.
 */
public class AlarmReceiver extends BroadcastReceiver
{

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		Log.d("AlarmReceiver", "AlarmReceiver invoked!");
		Bundle extras = intent.getExtras();
		String tickerText = extras.getString("ALARM_TICKER");
		String contentTitle = extras.getString("ALARM_TITLE");
		String contentText = extras.getString("ALARM_SUBTITLE");
		String notificationId = extras.getString("NOTIFICATION_ID");
		String className = extras.getString("NOTIFICATION_CLASS_NAME");
		Log.d("AlarmReceiver", "Process alarm with id: " + notificationId);

		Calendar now = Calendar.getInstance();
		int hour = extras.getInt("HOUR_OF_DAY");
		int min = extras.getInt("MINUTES");
		// Either match is enough: with extras 9 and 30, this passes at 9:05 and also at 14:30.
		if ((now.get(Calendar.HOUR_OF_DAY) == hour)
				|| (now.get(Calendar.MINUTE) == min))
		{

			try
			{
				NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

				// Class.forName throws for a null or unknown name, and the catch below then drops
				// the notification.
				Intent openApp = new Intent(context, Class.forName(className));
				PendingIntent contentIntent =
						PendingIntent.getActivity(context, 0, openApp, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

				o_2 notificationBuilder;
				if (android.os.Build.VERSION.SDK_INT >= 26) {
					notificationManager.createNotificationChannel(new android.app.NotificationChannel("local_notification",
							"Local notifications", NotificationManager.IMPORTANCE_DEFAULT));
				}
				notificationBuilder = new o_2(context, "local_notification");

				int smallIcon = ResourceHelper.getDrawableResource(context, "ic_launcher");

				notificationBuilder.w.icon = smallIcon;
				notificationBuilder.d(contentTitle);
				notificationBuilder.c(contentText);
				notificationBuilder.j(tickerText);
				notificationBuilder.e(-1);
				notificationBuilder.g = contentIntent;
				notificationBuilder.f(16, true);

				int notificationIdInt = 0;
				{
					int i = 0;
					// The id is parsed by hand: a leading minus is skipped and each later char
					// adds its digit, so "-42" gives 4*10+2 = 42, and abs keeps the result
					// non-negative. An empty string makes charAt(0) throw.
					if (notificationId.charAt(0) == '-')
						i++;
					for (; i < notificationId.length(); i++)
						notificationIdInt = notificationIdInt * 10 + (notificationId.charAt(i) - '0');
					notificationIdInt = Math.abs(notificationIdInt);
				}

				// Posting again with the same parsed id replaces the earlier notification rather
				// than adding a second one.
				notificationManager.notify(notificationIdInt, notificationBuilder.a());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}
	}
}

/*
 * Re-arms saved alarms when started, then stops itself. On API 26 and above it first creates the
 * local_notification channel and calls startForeground with id 2; below 26 no notification is
 * shown. It then asks a LocalNotificationScheduler to restore each key of its alarmDetails map,
 * and afterwards runs restoreAlarms for the AlarmItem ids stored in preferences. The finally block
 * calls stopSelf whatever happens, and START_NOT_STICKY keeps the system from restarting the
 * service.
 */
package com.teldavo.localnotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import alarm.AlarmItem;
import alarm.PrefsHelper;

import com.torvalin.oldringtone.R;
import com.onesignal.i;

import d0.o_2;

import scheduler.LocalNotificationScheduler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Service to restore all time-based notifications on reboot
 */
public class ResetNotificationService extends Service
{

	public final static int restoreFlag;

	static
	{
		restoreFlag = 0;
	}

	@Override
	public final IBinder onBind(Intent arg0)
	{
		// Returning null means clients can't bind; all the work happens in onStartCommand.
		return null;
	}

	public final void restoreAlarms()
	{
		try
		{
			// restore date-based notifications
			ArrayList<AlarmItem> alarmItems = new ArrayList<AlarmItem>();
			String jsonRequests = PrefsHelper.getStringPref(this, "pref_requests");
			// pref_requests holds request codes joined by commas, so "3,7" loads items 3 and 7. A
			// non-numeric entry makes parseInt throw, and the outer catch then ends the whole
			// restore.
			List<String> requestIds = i.a(jsonRequests) ? null : Arrays.asList(jsonRequests.split(","));
			if (requestIds != null)
			{
				for (String strRequestId : requestIds)
				{
					AlarmItem item = AlarmItem.load(Integer.parseInt(strRequestId), this);
					alarmItems.add(item);
				}
			}

			for (AlarmItem item : alarmItems)
			{
				// Only items whose pref_status_<code> flag is true are rescheduled.
				if (PrefsHelper.getBooleanPref(this, "pref_status_" + item.requestCode, false))
				{
					if (item.time > System.currentTimeMillis())
					{
						item.count -= 1;
					}
					else
					{
						// && binds tighter than ||, so a past alarm is dropped when it has no
						// days, or when it has exactly one day and no repeat. Its status flag is
						// cleared so later restores skip it too.
						if (item.days.isEmpty() || item.days.size() == 1 && !item.repeating)
						{
							// nothing to schedule
							PrefsHelper.putBooleanPref(this,
									"pref_status_" + item.requestCode, false);
							continue;
						}
						else
						{
							item.count -= 1;
						}
					}
					item.lastTime = System.currentTimeMillis();
					item.setAlarm2(true);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public final int onStartCommand(Intent rootIntent, int flags, int startId)
	{
		if (Build.VERSION.SDK_INT >= 26)
		{
			String CHANNEL_ID = "local_notification";
			NotificationChannel channel =
					new NotificationChannel(CHANNEL_ID,
							"Location notification background service",
							NotificationManager.IMPORTANCE_DEFAULT);

			channel.setDescription("Local notification syncing");
			NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
			if (notificationManager != null)
			{
				notificationManager.createNotificationChannel(channel);
			}

			o_2 notification = new o_2(this, CHANNEL_ID);
			notification.d(getString(R.string.app_name));

			// getIdentifier returns 0 for a missing resource, so each 0 moves on to the next
			// candidate: push_ic_launcher_small, then push_ic_launcher_small_l, then mipmap
			// ic_launcher, then drawable ic_launcher. This block runs only on API 26 and up, so
			// the SDK > 20 test always picks the _l name.
			int resID = getResources().getIdentifier("push_ic_launcher_small", "drawable", getPackageName());
			if (resID == 0)
			{
				String iconName;
				if (Build.VERSION.SDK_INT > 20)
				{
					iconName = "push_ic_launcher_small_l";
				}
				else
				{
					iconName = "push_ic_launcher_small";
				}
				resID = getResources().getIdentifier(iconName, "drawable", getPackageName());
			}

			if (resID == 0)
			{
				resID = getResources().getIdentifier("ic_launcher", "mipmap", getPackageName());
			}

			if (resID == 0)
			{
				resID = getResources().getIdentifier("ic_launcher", "drawable", getPackageName());
			}

			notification.w.icon = resID;
			notification.k = 1;
			notification.c("Local notification syncing...");
			startForeground(2, notification.a());
		}

		try
		{
			LocalNotificationScheduler localNotificationScheduler = new LocalNotificationScheduler(getApplicationContext());
			Map<String, String> alarmDetails =
					localNotificationScheduler.alarmDetails;
			if (null != alarmDetails && alarmDetails.size() > 0)
			{
				Set<String> alaramDetailsKeys = alarmDetails.keySet();
				if (alaramDetailsKeys.size() > 0)
				{
					for (String alaramDetailsKey : alaramDetailsKeys)
					{
						// Each key has its own try, so one failing restore is logged and the loop
						// goes on to the next key.
						try
						{
							localNotificationScheduler.restoreAlarm(alaramDetailsKey);
						}
						catch (Exception e)
						{
							Log.d("LocalNotification",
									"AlarmRestoreOnBoot: Error while restoring alarm details after reboot: " + e.toString());
						}
					}
				}
			}

			restoreAlarms();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			stopSelf(); // stopping service once the restore is done
		}

		Log.d("LocalNotification", "AlarmRestoreOnBoot: Successfully restored alarms upon reboot");

		return Service.START_NOT_STICKY;
	}

}

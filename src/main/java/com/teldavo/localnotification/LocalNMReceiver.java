package com.teldavo.localnotification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.teldavo.gcm.GCMIntentService;

import java.util.Calendar;

import logging.Logger2;

/**
 * Receives alarm intents and redirects them to {@link GCMIntentService}, keeping the device awake while it starts.
 */
public class LocalNMReceiver extends WakefulBroadcastReceiver
{

	@Override
	public final void onReceive(Context context, Intent intent)
	{

		Logger2.debug("LocalNMReceiver", "LocalNMReceiver invoked!");
		Bundle extras = intent.getExtras();

		Calendar now = Calendar.getInstance();
		int currentHour = now.get(Calendar.HOUR_OF_DAY);
		int currentMinute = now.get(Calendar.MINUTE);
		// This uses the same gate as AlarmReceiver: either the hour or the minute has to match,
		// and missing extras read as 0.
		int hour = extras.getInt("HOUR_OF_DAY");
		int min = extras.getInt("MINUTES");
		if ((currentHour == hour)
				|| (currentMinute == min))
		{

			// The incoming intent itself, extras included, is retargeted at GCMIntentService, so
			// the service receives every value the alarm carried.
			try
			{
				// Start the service, keeping the device awake while it is
				// launching.
				WakefulBroadcastReceiver.startWakefulService(context,
						intent.setComponent(new Intent(context, GCMIntentService.class).getComponent()));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}
	}
}

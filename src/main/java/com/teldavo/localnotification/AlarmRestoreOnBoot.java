/*
 * Reacts to a broadcast by starting ResetNotificationService, which re-arms stored alarms. From
 * API 26 (O) the start goes through t0_2.c; older versions call startService directly.
 */
package com.teldavo.localnotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.applovin.exoplayer2.t0_2;

/**
 * Starts {@link ResetNotificationService} to restore alarms after boot.
 */
public class AlarmRestoreOnBoot extends BroadcastReceiver
{

	@Override
	public final void onReceive(final Context context, Intent intent)
	{
		int restoreFlag = ResetNotificationService.restoreFlag;
		Intent serviceIntent = new Intent(context, ResetNotificationService.class);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			t0_2.c(context, serviceIntent);
		}
		else
		{
			context.startService(serviceIntent);
		}
	}

}

/*
 * Checks the daily notification from welcome onwards. Tapping BUTTON5 asks for POST_NOTIFICATIONS
 * and leads to notification 9 on channel Spell_Test. Its title and body come from the same index
 * of two string arrays. It repeats after 24 hours, and its tap intent opens MainActivity, which
 * records the click. awaitWork moves the looper clock forward, waits for the tasks that
 * c0_2.f(...).b has queued, then lets the looper run what they posted.
 */
package com.torvalin.oldringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.teldavo.core.MainActivity;
import com.teldavo.screennavigation.CITCoreActivity;

import o1.c0_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DailyNotificationTest {
    /**
     * One hour in milliseconds, 3,600,000.
     */
    static final long HOUR = TimeUnit.HOURS.toMillis(1);

    @Test
    public void welcomeAndLanguageScheduleTheDailyNotificationWhichOpensTheApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        AppDriver app = AppDriver.start();
        app.tap("BUTTON5");
        assertTrue(Arrays.asList(shadowOf(app.activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.POST_NOTIFICATIONS));
        // A delay of 0 still runs work that is already due and waits for it to finish.
        awaitWork(app, 0);
        Notification posted = shadowOf(manager).getNotification(9);
        assertNotNull("notification 9 posted by the work that welcome enqueues", posted);
        assertEquals("Spell_Test", posted.getChannelId());
        assertNotNull(manager.getNotificationChannel("Spell_Test"));
        List<String> titles = Arrays.asList(context.getResources().getStringArray(R.array.notification_title));
        // The title's position in notification_title picks the body from notification_body and is
        // also saved as notification_number.
        int index = titles.indexOf(posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue(index >= 0);
        assertEquals(context.getResources().getStringArray(R.array.notification_body)[index],
                posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(String.valueOf(index), CITCoreActivity.getSettingOrFetch(context, "notification_number"));
        assertEquals(R.drawable.notification_icon, posted.icon);
        assertTrue((posted.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The saved intent is the one wrapped by the notification's content PendingIntent.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("Clicked", tap.getStringExtra("Notification"));

        app.tap("BUTTON1");
        // Welcome's daily work and continue's work for the next day post again after 24 hours, not before.
        for (int day = 0; day < 2; day++) {
            // Clearing first means notification 9 can only be present if it was posted again
            // during this day's wait.
            manager.cancelAll();
            // After 23 hours nothing may be posted yet; one more hour, 24 in all, must post it;
            // the loop checks this on two days in a row.
            awaitWork(app, 23 * HOUR);
            assertNull(shadowOf(manager).getNotification(9));
            awaitWork(app, HOUR);
            assertNotNull(shadowOf(manager).getNotification(9));
        }

        // Starting MainActivity with the tap intent, whose Notification extra is "Clicked", must
        // set notification_click to "1".
        Robolectric.buildActivity(MainActivity.class, tap).setup();
        assertEquals("1", CITCoreActivity.getSettingOrFetch(context, "notification_click"));
    }

    /** Lets the work manager's delays pass on the looper's clock and waits for the workers it started. */
    static void awaitWork(AppDriver app, long millis) throws Exception {
        app.idle(millis);
        // Blocks up to 10 seconds for the empty task to complete, failing with TimeoutException
        // otherwise.
        c0_2.f(RuntimeEnvironment.getApplication()).b.submit(() -> { }).get(10, TimeUnit.SECONDS);
        app.idle(0);
    }
}

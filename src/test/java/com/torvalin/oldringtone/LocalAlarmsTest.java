/*
 * Exercises the app's scheduled work against Robolectric's shadow AlarmManager and
 * NotificationManager: local notifications built by LocalWsManager from JSON settings, their
 * restore after boot, and reminders written to default preferences and armed by AlarmItem. Each
 * test schedules through the app's own code, finds the resulting alarm by the saved intent of its
 * PendingIntent, fires it through the shadow, and runs the looper so receivers can post
 * notifications or start services and activities. Started services are only recorded, so tests
 * build and run them by hand. The settings and text helpers build the JSON shape LocalWsManager
 * reads, and reminder writes the pref_ keys that AlarmItem.load reads back.
 */
package com.torvalin.oldringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.preference.PreferenceManager;
import android.widget.TextView;

import alarm.AlarmItem;
import alarm.PrefsHelper;
import app.query.LocalWsManager;

import com.teldavo.core.MainActivity;
import com.teldavo.gcm.GCMIntentService;
import com.teldavo.localnotification.ResetNotificationService;
import com.teldavo.reminder.AlarmActivity;
import com.teldavo.screennavigation.CITCoreActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LocalAlarmsTest {
    /**
     * Both the fire_date text and its date_format key use this pattern, so the two always agree.
     */
    static final String FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * One day in milliseconds, used to shift stored times and expected trigger times.
     */
    static final long DAY = 86_400_000L;
    final Application context = RuntimeEnvironment.getApplication();
    final AlarmManager alarms = context.getSystemService(AlarmManager.class);
    final NotificationManager notifications = context.getSystemService(NotificationManager.class);

    @Test
    public void localNotificationsFireAtTheirTime() throws Exception {
        AppDriver.saveSetting("language", "EN");
        AppDriver app = AppDriver.start();
        LocalWsManager ws = new LocalWsManager((CITCoreActivity) app.activity);
        // The pattern has no milliseconds, so the alarm is armed on the whole second, e.g.
        // 12:00:03.456 becomes 12:00:03.000.
        long at = System.currentTimeMillis() + 2000;
        assertTrue(ws.addLocalNotification(settings("7", "Stretch", "Time to move", at, null), new HashMap<>()));
        // A notification without variables is armed for localnotification.AlarmReceiver.
        ScheduledAlarm alarm = alarmFor(com.teldavo.localnotification.AlarmReceiver.class);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(at / 1000 * 1000, alarm.triggerAtTime);

        shadowOf(alarms).fireAlarm(alarm);
        // The idle lets the fired broadcast reach its receiver before the notification is read.
        app.idle(0);
        Notification posted = shadowOf(notifications).getNotification(7);
        assertNotNull("the alarm posts local notification 7", posted);
        assertEquals("local_notification", posted.getChannelId());
        assertEquals("Stretch", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Time to move", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Stretch", posted.tickerText.toString());
        // Tapping the notification opens MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

        // With a level variable the alarm targets LocalNMReceiver instead, which hands the
        // variables as JSON in the others extra to GCMIntentService.
        assertTrue(ws.addLocalNotification(settings("8", "Quiz", "New round", at, "round"), new HashMap<>()));
        shadowOf(alarms).fireAlarm(alarmFor(com.teldavo.localnotification.LocalNMReceiver.class));
        app.idle(0);
        Intent handed = shadowOf(context).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), handed.getComponent().getClassName());
        assertEquals("{\"level\":\"round\"}", handed.getStringExtra("others"));
        // The started service is only recorded, so it is built and its onHandleIntent called by
        // hand; it posts with id 1 on channel 4052.
        ServiceController<GCMIntentService> service = Robolectric.buildService(GCMIntentService.class, handed).create();
        service.get().onHandleIntent(handed);
        Notification push = shadowOf(notifications).getNotification(1);
        assertEquals("4052", push.getChannelId());
        assertEquals("New round", push.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void bootRestoresSavedAlarmsAndStops() throws Exception {
        AppDriver.saveSetting("language", "EN");
        AppDriver app = AppDriver.start();
        long tomorrow = System.currentTimeMillis() + DAY;
        LocalWsManager ws = new LocalWsManager((CITCoreActivity) app.activity);
        // Four alarms are made: a future one, one two days past that is still armed, a reminder
        // and one carrying a level.
        ws.addLocalNotification(settings("9", "Daily", "Again", tomorrow, null), new HashMap<>());
        ws.addLocalNotification(settings("10", "Gone", "Missed", tomorrow - 2 * DAY, null), new HashMap<>());
        reminder(5, tomorrow, "Call mum", "Today", "").setAlarm2(false);
        ws.addLocalNotification(settings("11", "Quiz", "Round", tomorrow, "round"), new HashMap<>());
        assertEquals(4, shadowOf(alarms).getScheduledAlarms().size());
        // The condition compares each notification's level variable with input's picked value, so
        // only notification 11, level round, matches and loses both its alarm and its saved
        // details.
        HashMap<String, Object> input = new HashMap<>();
        input.put("picked", "round");
        assertTrue(ws.removeLocalNotification(new JSONObject().put("satisfy", "all").put("condition", new JSONArray()
                .put(new JSONObject().put("operand_1", "level").put("operator", "EQUAL_TO")
                        .put("operand_2", "variable").put("value_2", "picked"))), input));
        assertEquals(3, shadowOf(alarms).getScheduledAlarms().size());
        assertFalse(context.getSharedPreferences("alarmDetails", 0).contains("11"));
        // Every alarm is cancelled so whatever remains after boot was armed by the restore alone.
        for (ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
            alarms.cancel(a.operation);
        }

        // The boot broadcast only starts ResetNotificationService; the test runs its start command
        // and expects it to stop itself.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        app.idle(0);
        Intent started = shadowOf(context).getNextStartedService();
        assertEquals(ResetNotificationService.class.getName(), started.getComponent().getClassName());
        ServiceController<ResetNotificationService> service =
                Robolectric.buildService(ResetNotificationService.class, started).create().startCommand(0, 1);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        List<Long> times = new ArrayList<>();
        for (ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
            times.add(a.triggerAtTime);
        }
        // Two come back: notification 9 on the whole second and reminder 5 on its exact
        // millisecond, while past notification 10 is not rearmed and its details are removed.
        assertEquals(2, times.size());
        assertTrue(times.contains(tomorrow / 1000 * 1000));
        assertTrue(times.contains(tomorrow));
        assertFalse(context.getSharedPreferences("alarmDetails", 0).contains("10"));
    }

    @Test
    public void reminderOpensAlarmScreenPlaysUntilClosedAndIsRearmedOrDisabled() throws Exception {
        // Half a second ahead, so the real clock can be waited past below.
        long at = System.currentTimeMillis() + 500;
        // The default alarm tone gets a 5 s track so the alarm screen's player can start.
        DataSource tone = DataSource.toDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
        ShadowMediaPlayer.addMediaInfo(tone, new ShadowMediaPlayer.MediaInfo(5000, 0));
        // Days 1 to 7 cover every weekday, so firing rearms the reminder one day later.
        reminder(3, at, "Standup", "Daily meeting", "1,2,3,4,5,6,7").setAlarm2(false);
        ScheduledAlarm alarm = reminderAlarm(3);
        assertEquals(at, alarm.triggerAtTime);

        // Waits on the real clock until 100 ms past the trigger time before firing.
        Thread.sleep(Math.max(0, at + 100 - System.currentTimeMillis()));
        shadowOf(alarms).fireAlarm(alarm);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent opened = shadowOf(context).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), opened.getComponent().getClassName());
        // The wake lock is held while the alarm screen is shown and released only once it goes
        // away.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(at + DAY, reminderAlarm(3).triggerAtTime);
        assertTrue(PrefsHelper.getBooleanPref(context, "pref_status_3", false));

        // setup takes the alarm screen through create, start and resume with the fired intent.
        ActivityController<AlarmActivity> screen = Robolectric.buildActivity(AlarmActivity.class, opened).setup();
        AlarmActivity activity = screen.get();
        // The time is shown in 12-hour form with the AM/PM marker, in the default locale.
        assertEquals(new SimpleDateFormat("hh:mm a").format(at),
                ((TextView) activity.findViewById(R.id.txtTime)).getText().toString());
        assertEquals("Standup", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Daily meeting", ((TextView) activity.findViewById(R.id.txtMessage)).getText().toString());
        MediaPlayer player = activity.player;
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        // The tone loops, so it plays until the screen is closed.
        assertTrue(player.isLooping());
        activity.findViewById(R.id.btnClose).performClick();
        assertTrue(activity.isFinishing());
        // The player reaches END and the wake lock is released once the closed activity pauses.
        screen.pause();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        // Empty days make a one-off: after firing it is marked disabled and not rearmed, leaving
        // only reminder 3's next-day alarm.
        reminder(4, at + 60_000, "Once", "One-off", "").setAlarm2(false);
        shadowOf(alarms).fireAlarm(reminderAlarm(4));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(4, shadowOf(context).getNextStartedActivity().getIntExtra("request_code", -1));
        assertFalse(PrefsHelper.getBooleanPref(context, "pref_status_4", true));
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void remindersStoredDaysAgoAreSetForTheNextDueDay() throws Exception {
        // Stored two days ago plus an hour, i.e. now minus 47 h; the one-off is moved forward by
        // whole days to at plus 2 days, now plus 1 h.
        long at = System.currentTimeMillis() - 2 * DAY + 3_600_000;
        reminder(6, at, "Once", "One-off", "").setAlarm2(false);
        assertEquals(at + 2 * DAY, reminderAlarm(6).triggerAtTime);

        // For a reminder whose only day is tomorrow's weekday, the expected time keeps the clock
        // time of at but takes tomorrow's date.
        Calendar due = Calendar.getInstance();
        due.setTimeInMillis(at);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        due.set(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        reminder(7, at, "Weekly", "Tomorrow only", String.valueOf(tomorrow.get(Calendar.DAY_OF_WEEK))).setAlarm2(false);
        assertEquals(due.getTimeInMillis(), reminderAlarm(7).triggerAtTime);
    }

    /**
     * Each value is wrapped as a static text object, the fire date formatted with FORMAT in the US
     * locale, and a one-entry variables array keyed level is added only when level is given.
     */
    JSONObject settings(String code, String title, String message, long at, String level) throws Exception {
        JSONObject json = new JSONObject().put("code", code).put("date_format", FORMAT)
                .put("alert_title", text(title)).put("message", text(message))
                .put("fire_date", text(new SimpleDateFormat(FORMAT, Locale.US).format(at)));
        if (level != null) {
            json.put("variables", new JSONArray().put(text(level).put("key", "level")));
        }
        return json;
    }

    static JSONObject text(String value) throws Exception {
        return new JSONObject().put("type", "static").put("value", value);
    }

    /** A reminder as the app keeps it: its settings saved, then loaded; "at its time" (no lead). */
    AlarmItem reminder(int code, long at, String title, String message, String days) {
        // commit writes at once, so the load right after reads these values.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("pref_time_" + code, at)
                .putString("pref_title_" + code, title).putString("pref_message_" + code, message)
                .putString("pref_days_" + code, days).putInt("pref_alarm_time_" + code, 1).commit();
        return AlarmItem.load(code, context);
    }

    /**
     * Matches on the request_code extra of the alarm's saved intent; the first match in the list
     * wins, and none at all fails the test.
     */
    ScheduledAlarm reminderAlarm(int code) {
        for (ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
            if (shadowOf(a.operation).getSavedIntent().getIntExtra("request_code", -1) == code) {
                return a;
            }
        }
        throw new AssertionError("no alarm for reminder " + code);
    }

    /**
     * The last alarm in the list whose target is the receiver class is returned, and none fails
     * the test.
     */
    ScheduledAlarm alarmFor(Class<?> receiver) {
        ScheduledAlarm found = null;
        for (ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
            if (receiver.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) {
                found = a;
            }
        }
        assertNotNull("an alarm for " + receiver.getSimpleName(), found);
        return found;
    }
}

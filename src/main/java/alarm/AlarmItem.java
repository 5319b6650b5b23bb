/*
 * Stores one alarm in the default shared preferences, each setting under a key made of a prefix
 * and the request code. load rebuilds an item from those keys and fills in defaults for missing
 * values. Unless alarmType is 1, setAlarm2 computes the next trigger, schedules an exact broadcast
 * to AlarmReceiver, writes the settings back and adds the request code to the comma-separated
 * pref_requests list. stopAlarm2 either marks the alarm inactive or calls setAlarm2 again for the
 * next selected weekday. The day search reads the status and count left by the previous run before
 * overwriting them, so each run depends on what the one before it stored.
 */
package alarm;

import util.TagBuilder;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.impl.adview.k0_2;
import com.teldavo.reminder.AlarmReceiver;
import com.onesignal.i;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import w.g_2;

public final class AlarmItem {
    public String action;
    public String assetPath;
    public Context context;
    public SortedSet<Integer> days;
    /**
     * Comma-joined day numbers with no spaces, as load builds them from days, for example "2,5";
     * setAlarm2 stores it unchanged under pref_days_.
     */
    public String daysString;
    /**
     * How many times setAlarm2 has scheduled this alarm since the stored count was last reset to
     * 0; stopAlarm2 compares it with days.size().
     */
    public int count;
    public boolean status = true;
    /**
     * Base alarm time in epoch milliseconds; setAlarm2 stores this value, not the trigger it
     * computes from it.
     */
    public long time;
    public boolean repeating;
    public boolean isSnooze = false;
    public long snoozeTime;
    public int snoozeCount = 0;
    public int snoozeDuration;
    public String title;
    public String message;
    /**
     * Suffix of every preference key for this alarm, and the request code of its PendingIntent.
     */
    public int requestCode;
    /**
     * Reference moment whose calendar date and weekday start the weekday search in setAlarm2.
     */
    public long lastTime = 0L;
    /**
     * Set only by load from the stored index; setAlarm2 subtracts its own amounts and never reads
     * this field.
     */
    public long repeatInterval;
    public int alarmType;

    /**
     * Never throws: an ID of -1 and any failure while reading are caught below, print a stack
     * trace and return null, so callers must check for null.
     */
    public static AlarmItem load(int id, Context context) {
        try {
            if (id == -1) {
                throw new RuntimeException("Invalid ID for the alarm");
            }
            AlarmItem alarmItem = new AlarmItem();
            alarmItem.context = context;
            alarmItem.requestCode = id;
            long savedTime = PreferenceManager.getDefaultSharedPreferences(context).getLong("pref_time_" + id, 0L);
            // A missing time reads as 0 and becomes now plus 300000 ms, five minutes ahead; a
            // stored 0 is treated the same way.
            if (savedTime == 0) {
                savedTime = System.currentTimeMillis() + 300000;
            }
            alarmItem.time = savedTime;
            alarmItem.repeating = PrefsHelper.getBooleanPref(context, "pref_repeating_" + id, Boolean.FALSE).booleanValue();
            String action = PrefsHelper.getStringPref(context, "pref_action_" + id);
            if (action == null) {
                action = "";
            }
            alarmItem.action = action;
            String title = PrefsHelper.getStringPref(context, "pref_title_" + id);
            if (title == null) {
                title = "";
            }
            alarmItem.title = title;
            String message = PrefsHelper.getStringPref(context, "pref_message_" + id);
            if (message == null) {
                message = "";
            }
            alarmItem.message = message;
            int snoozeDuration = PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_snooze_duration_" + id, 0);
            // Snooze duration is kept between 3 and 30.
            if (snoozeDuration < 3) {
                snoozeDuration = 3;
            } else if (snoozeDuration > 30) {
                snoozeDuration = 30;
            }
            alarmItem.snoozeDuration = snoozeDuration;
            String daysPref = PrefsHelper.getStringPref(context, "pref_days_" + id);
            TreeSet<Integer> treeSet = new TreeSet<>();
            // Each comma-separated part that is non-empty and parses as an int is kept, and a part
            // that fails to parse is printed and skipped, so "2,x,4" yields {2, 4}. The TreeSet
            // sorts and drops duplicates, so "5,2,5" yields {2, 5}.
            if (!i.a(daysPref)) {
                for (String day : daysPref.split(",")) {
                    try {
                        if (!TextUtils.isEmpty(day)) {
                            treeSet.add(Integer.valueOf(Integer.parseInt(day)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            alarmItem.days = treeSet;
            // TreeSet.toString gives "[2, 5]"; cutting off the brackets and then the spaces leaves
            // "2,5", and an empty set gives an empty string.
            String daysText = treeSet.toString();
            String substring = daysText.substring(1, daysText.length() - 1);
            alarmItem.daysString = substring;
            alarmItem.daysString = substring.replaceAll(" ", "");
            String assetPath = PrefsHelper.getStringPref(context, "pref_asset_path_" + id);
            // The bundled alarm_tone.mp3 is used when i.a returns true for the stored path.
            if (i.a(assetPath)) {
                assetPath = "alarm_tone.mp3";
            }
            alarmItem.assetPath = assetPath;
            alarmItem.status = PrefsHelper.getBooleanPref(context, "pref_status_" + id, Boolean.FALSE).booleanValue();
            alarmItem.isSnooze = PrefsHelper.getBooleanPref(context, "pref_is_snooze_" + id, Boolean.FALSE).booleanValue();
            alarmItem.snoozeCount = PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_snooze_count_" + id, 0);
            alarmItem.lastTime = PreferenceManager.getDefaultSharedPreferences(context).getLong("pref_last_time_" + id, System.currentTimeMillis());
            alarmItem.snoozeTime = PreferenceManager.getDefaultSharedPreferences(context).getLong("pref_snooze_time_" + id, 0L);
            alarmItem.count = PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_count_" + id, 0);
            int alarmTimeIndex = PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_alarm_time_" + id, 0);
            // Stored index to alarm type and its lead time.
            switch (alarmTimeIndex) {
                // Index k from 0 to 9 gives alarmType k + 1, so index 3 gives type 4 with 900000
                // ms, fifteen minutes. Any other index leaves alarmType and repeatInterval at 0,
                // so setAlarm2 does not take its early return for such an alarm.
                case 0:
                    alarmItem.alarmType = 1;
                    alarmItem.repeatInterval = 0L;
                    break;
                case 1:
                    alarmItem.alarmType = 2;
                    alarmItem.repeatInterval = 0L;
                    break;
                case 2:
                    alarmItem.alarmType = 3;
                    alarmItem.repeatInterval = 300000;
                    break;
                case 3:
                    alarmItem.alarmType = 4;
                    alarmItem.repeatInterval = 900000;
                    break;
                case 4:
                    alarmItem.alarmType = 5;
                    alarmItem.repeatInterval = 1800000;
                    break;
                case 5:
                    alarmItem.alarmType = 6;
                    alarmItem.repeatInterval = 3600000;
                    break;
                case 6:
                    alarmItem.alarmType = 7;
                    alarmItem.repeatInterval = 7200000;
                    break;
                case 7:
                    alarmItem.alarmType = 8;
                    alarmItem.repeatInterval = 86400000;
                    break;
                case 8:
                    alarmItem.alarmType = 9;
                    alarmItem.repeatInterval = 172800000;
                    break;
                case 9:
                    alarmItem.alarmType = 10;
                    alarmItem.repeatInterval = 604800000;
                    break;
                default:
                    break;
            }
            return alarmItem;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Does nothing when alarmType is 1. Otherwise it subtracts a lead from time, picks the day to
     * fire, schedules an exact broadcast and writes the alarm back as active, with snooze cleared
     * and count raised by one. With useStoredTime true the lead-adjusted time is scheduled as it
     * is, even if already past; with false it is first moved into the future.
     */
    public final void setAlarm2(boolean useStoredTime) {
        long triggerTime = this.time;
        int type = this.alarmType;
        if (type != 1) {
            // The lead depends on g_2.b(type): values 2 to 9 subtract 5, 15, 30, 60 and 120
            // minutes, then 1, 2 and 7 days, and any other value subtracts nothing. Example: a
            // time of 10:00 with value 3 gives a trigger at 09:45.
            switch (g_2.b(type)) {
                case 2:
                    triggerTime -= 300000;
                    break;
                case 3:
                    triggerTime -= 900000;
                    break;
                case 4:
                    triggerTime -= 1800000;
                    break;
                case 5:
                    triggerTime -= 3600000;
                    break;
                case 6:
                    triggerTime -= 7200000;
                    break;
                case 7:
                    triggerTime -= 86400000;
                    break;
                case 8:
                    triggerTime -= 172800000;
                    break;
                case 9:
                    triggerTime -= 604800000;
                    break;
            }
            Log.e("AlarmLibrary", "setAlarm()");
            Intent intent = new Intent(this.context, AlarmReceiver.class);
            intent.putExtra("request_code", this.requestCode);
            AlarmManager alarmManager = (AlarmManager) this.context.getSystemService("alarm");
            // The PendingIntent is keyed by requestCode, and extras are ignored when intents are
            // matched, so scheduling the same code again replaces the earlier alarm instead of
            // adding a second one.
            PendingIntent broadcast = PendingIntent.getBroadcast(this.context, this.requestCode, intent, 1073741824 | PendingIntent.FLAG_IMMUTABLE);
            if (!useStoredTime) {
                long currentTimeMillis = System.currentTimeMillis();
                if (this.days == null || this.days.isEmpty()) {
                    // A passed time is moved forward one day at a time until it is in the future.
                    // Example: a trigger at 08:00 with the time now 09:00 fires tomorrow at 08:00.
                    while (currentTimeMillis > triggerTime) {
                        triggerTime += 86400000;
                    }
                    // For an alarm without days, lastTime records when it was scheduled.
                    this.lastTime = currentTimeMillis;
                } else {
                    List dayList = Arrays.asList(this.days.toArray(new Integer[this.days.size()]));
                    // Status and count come from preferences, not from the fields. An alarm not
                    // stored as active restarts its search from now; an active one keeps lastTime,
                    // which stopAlarm2 sets to just past now.
                    boolean wasActive = PrefsHelper.getBooleanPref(this.context, TagBuilder.start("pref_status_").append(this.requestCode).toString(), Boolean.FALSE).booleanValue();
                    this.count = PreferenceManager.getDefaultSharedPreferences(this.context).getInt(TagBuilder.start("pref_count_").append(this.requestCode).toString(), 0);
                    if (!wasActive) {
                        this.lastTime = currentTimeMillis;
                    }
                    // triggerCalendar keeps the clock time of this.time but takes the year, month
                    // and day of lastTime.
                    Calendar triggerCalendar = Calendar.getInstance();
                    triggerCalendar.setTimeInMillis(this.time);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(this.lastTime);
                    triggerCalendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    // Only whole days are moved, so the lead is kept.
                    triggerTime += triggerCalendar.getTimeInMillis() - this.time;
                    // Move the trigger to the next selected weekday, wrapping into next week.
                    int day = calendar.get(7);
                    // Weekdays run 1 to 7. The forward scan from lastTime's weekday accepts that
                    // same day only while lastTime is not past the trigger, so a trigger still
                    // ahead today fires today; otherwise it takes the next selected later weekday.
                    boolean found = false;
                    int dayOffset = 0;
                    while (true) {
                        if (day > 7) {
                            break;
                        } else if (dayList.contains(day) && (day != calendar.get(7) || this.lastTime <= triggerTime)) {
                            dayOffset = day - calendar.get(7);
                            found = true;
                            break;
                        } else {
                            day++;
                        }
                    }
                    // With no later weekday this week, the earliest selected weekday up to and
                    // including today is taken next week. Example: lastTime on weekday 6 with days
                    // {2} gives 2 + 7 - 6 = 3; days {6} with today's trigger passed gives 7. If
                    // days holds only values outside 1 to 7, the offset stays 0.
                    if (!found) {
                        int earlierDay = 1;
                        while (true) {
                            if (earlierDay > calendar.get(7)) {
                                break;
                            } else if (dayList.contains(earlierDay)) {
                                dayOffset = (earlierDay + 7) - calendar.get(7);
                                break;
                            } else {
                                earlierDay++;
                            }
                        }
                    }
                    // The offset is counted from lastTime's weekday, the date this.time was moved to.
                    // Example: 3 adds 259200000 ms.
                    triggerTime += dayOffset * 86400000L;
                }
            }
            // The alarm is set before any preference is written. The stored time is the base time,
            // not triggerTime, so each later load and setAlarm2 recomputes both the lead and the
            // day.
            alarmManager.setExact(0, triggerTime, broadcast);
            String requests = PrefsHelper.getStringPref(this.context, "pref_requests");
            // A request code already present in the comma-separated pref_requests list is not
            // appended again.
            List requestList = !i.a(requests) ? Arrays.asList(requests.split(",")) : null;
            boolean addRequest = true;
            if (requestList != null) {
                addRequest = true ^ requestList.contains(String.valueOf(this.requestCode));
            }
            if (addRequest) {
                requests = TagBuilder.concat(TagBuilder.start(requests), this.requestCode, ",");
            }
            PrefsHelper.putStringPref(this.context, "pref_requests", requests);
            // pref_last_req keeps the code of the alarm scheduled most recently.
            PrefsHelper.putIntPref(this.context, this.requestCode, "pref_last_req");
            String timeKey = TagBuilder.start("pref_time_").append(this.requestCode).toString();
            long storedTime = this.time;
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
            edit.putLong(timeKey, storedTime);
            edit.apply();
            PrefsHelper.putBooleanPref(this.context, TagBuilder.start("pref_repeating_").append(this.requestCode).toString(), this.repeating);
            PrefsHelper.putStringPref(this.context, TagBuilder.start("pref_action_").append(this.requestCode).toString(), this.action);
            PrefsHelper.putStringPref(this.context, TagBuilder.start("pref_title_").append(this.requestCode).toString(), this.title);
            PrefsHelper.putStringPref(this.context, TagBuilder.start("pref_message_").append(this.requestCode).toString(), this.message);
            PrefsHelper.putIntPref(this.context, this.snoozeDuration, TagBuilder.start("pref_snooze_duration_").append(this.requestCode).toString());
            // Storing status TRUE makes the next setAlarm2 call keep lastTime instead of resetting
            // it to now.
            PrefsHelper.putBooleanPref(this.context, TagBuilder.start("pref_status_").append(this.requestCode).toString(), Boolean.TRUE);
            PrefsHelper.putStringPref(this.context, TagBuilder.start("pref_days_").append(this.requestCode).toString(), this.daysString);
            PrefsHelper.putBooleanPref(this.context, TagBuilder.start("pref_is_snooze_").append(this.requestCode).toString(), Boolean.FALSE);
            PrefsHelper.putIntPref(this.context, 0, TagBuilder.start("pref_snooze_count_").append(this.requestCode).toString());
            String lastTimeKey = TagBuilder.start("pref_last_time_").append(this.requestCode).toString();
            long storedLastTime = this.lastTime;
            SharedPreferences.Editor edit2 = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
            edit2.putLong(lastTimeKey, storedLastTime);
            edit2.apply();
            String snoozeTimeKey = TagBuilder.start("pref_snooze_time_").append(this.requestCode).toString();
            SharedPreferences.Editor edit3 = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
            edit3.putLong(snoozeTimeKey, 0L);
            edit3.apply();
            // count goes up once per scheduling; for an alarm with days the base is the stored
            // count read above.
            int newCount = this.count + 1;
            this.count = newCount;
            PrefsHelper.putIntPref(this.context, newCount, TagBuilder.start("pref_count_").append(this.requestCode).toString());
            PrefsHelper.putStringPref(this.context, TagBuilder.start("pref_asset_path_").append(this.requestCode).toString(), this.assetPath);
            // Stored under the key that load reads back as its index.
            PrefsHelper.putIntPref(this.context, g_2.b(this.alarmType), TagBuilder.start("pref_alarm_time_").append(this.requestCode).toString());
        }
    }

    /**
     * Clears the snooze state, then decides by days and count. No days: stored inactive with count
     * 0. Count differing from the number of days: the next selected day is scheduled. Count equal
     * and repeating: count is reset and the next day scheduled. Otherwise: stored inactive.
     * Example: days {2, 4, 6} with count 2 reschedules; count 3 and not repeating stops.
     */
    public final void stopAlarm2() {
        Log.e("AlarmLibrary", "stopAlarm()");
        Context context = this.context;
        PrefsHelper.putBooleanPref(context, TagBuilder.start("pref_is_snooze_").append(this.requestCode).toString(), Boolean.FALSE);
        PrefsHelper.putIntPref(context, 0, TagBuilder.start("pref_snooze_count_").append(this.requestCode).toString());
        if (this.days.isEmpty()) {
            PrefsHelper.putBooleanPref(context, TagBuilder.start("pref_status_").append(this.requestCode).toString(), Boolean.FALSE);
            PrefsHelper.putIntPref(context, 0, TagBuilder.start("pref_count_").append(this.requestCode).toString());
        } else if (this.days.size() != this.count) {
            // A lastTime one millisecond past now makes setAlarm2 skip today's weekday when its
            // trigger is not later than that moment, so the alarm that just fired is not picked
            // again.
            this.lastTime = System.currentTimeMillis() + 1;
            setAlarm2(false);
        } else if (this.repeating) {
            // setAlarm2 rereads pref_count_, and apply updates the in-memory value at once, so
            // this 0 makes the new count 1.
            PrefsHelper.putIntPref(context, 0, TagBuilder.start("pref_count_").append(this.requestCode).toString());
            this.lastTime = System.currentTimeMillis() + 1;
            setAlarm2(false);
        } else {
            PrefsHelper.putBooleanPref(context, TagBuilder.start("pref_status_").append(this.requestCode).toString(), Boolean.FALSE);
            PrefsHelper.putIntPref(context, 0, TagBuilder.start("pref_count_").append(this.requestCode).toString());
        }
    }

    /**
     * One-line debug form of the fields; context, repeatInterval and alarmType are left out.
     */
    @Override
    public final String toString() {
        StringBuilder builder = TagBuilder.start("Alarm { title='");
        k0_2.c(builder, this.title, '\'', ", time=");
        builder.append(this.time);
        builder.append(", status=");
        builder.append(this.status);
        builder.append(", snoozeTime=");
        builder.append(this.snoozeTime);
        builder.append(", snoozeCount=");
        builder.append(this.snoozeCount);
        builder.append(", snoozeDuration=");
        builder.append(this.snoozeDuration);
        builder.append(", requestCode=");
        builder.append(this.requestCode);
        builder.append(", repeating=");
        builder.append(this.repeating);
        builder.append(", message='");
        k0_2.c(builder, this.message, '\'', ", lastTime=");
        builder.append(this.lastTime);
        builder.append(", isSnooze=");
        builder.append(this.isSnooze);
        builder.append(", daysString='");
        k0_2.c(builder, this.daysString, '\'', ", days=");
        builder.append(this.days);
        builder.append(", count=");
        builder.append(this.count);
        builder.append(", assetPath=");
        builder.append(this.assetPath);
        builder.append(", action='");
        builder.append(this.action);
        builder.append('\'');
        builder.append(" } ");
        return builder.toString();
    }
}

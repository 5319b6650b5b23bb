/*
 * Keeps one AlarmManager alarm per notification code, mirrored in the alarmDetails map and in a
 * private preferences file holding the same code-to-JSON entries, which the constructor reads
 * back. schedule writes to both and arms the alarm, while cancel and restoreAlarm remove entries
 * from both. arm builds the broadcast through pendingIntent, whose receiver depends on whether the
 * details carry custom data under "variables". Cancelling rebuilds the PendingIntent from the
 * stored details, so the details kept for a code must still produce the intent that armed it.
 */
package scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.query.JsonQueryExecutor;

import com.onesignal.q3_2;
import com.teldavo.localnotification.AlarmReceiver;
import com.teldavo.localnotification.LocalNMReceiver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Schedules the local notifications that the local web-service flows add, edit and delete as
 * AlarmManager alarms, and keeps their details ({@link #alarmDetails}) in preferences so that
 * ResetNotificationService can arm them again after a reboot.
 * A notification without custom data is posted by {@link AlarmReceiver}; one with custom data goes
 * through {@link LocalNMReceiver} to the push handler, which hands the data on as "others".
 */
public final class LocalNotificationScheduler {

    public static final String PREFS_NAME = "alarmDetails";

    public Context context;
    /** Notification code to the JSON text of its details. */
    public Map<String, String> alarmDetails = new LinkedHashMap<>();

    public LocalNotificationScheduler(Context context) {
        // Keeping the application context means the scheduler does not hold on to a short-lived
        // activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Map<String, ?> saved = prefs().getAll();
        for (Map.Entry<String, ?> entry : saved.entrySet()) {
            // Entries are expected to be JSON text; String.valueOf turns any other stored type
            // into text.
            alarmDetails.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    public SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Schedules (or, with a code already scheduled, replaces) a notification at the date given in
     * dateFormat. repeatInterval is in minutes; 0 shows it once.
     */
    public void schedule(String title, String message, String badge, String code, String date,
                         String dateFormat, String sound, JSONObject customData, int repeatInterval) throws Exception {
        // The date is parsed with US locale rules; a date that does not fit the pattern throws,
        // and nothing is stored or armed.
        long time = new SimpleDateFormat(dateFormat, Locale.US).parse(date).getTime();
        JSONObject details = new JSONObject();
        details.put("title", title);
        details.put("message", message);
        details.put("badge", badge);
        details.put("code", code);
        details.put("date", date);
        details.put("sound", sound);
        details.put("time", time);
        details.put("repeat_interval", repeatInterval);
        if (customData != null) {
            details.put("variables", customData);
        }
        String previous = alarmDetails.get(code);
        if (previous != null) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // The old alarm is cancelled with its own details because the receiver class can
            // differ: an entry with custom data targets LocalNMReceiver, one without it targets
            // AlarmReceiver, and a PendingIntent only matches one built for the same component.
            alarmManager.cancel(pendingIntent(new JSONObject(previous)));
        }
        alarmDetails.put(code, details.toString());
        prefs().edit().putString(code, details.toString()).apply();
        arm(details);
    }

    /** Cancels every scheduled notification whose details satisfy the conditions ("all" or "any"). */
    public void cancel(JSONArray conditions, String satisfy, JsonQueryExecutor evaluator) throws Exception {
        // The loop runs over a copy so that entries can be removed from alarmDetails inside it.
        for (String code : new LinkedHashMap<>(alarmDetails).keySet()) {
            JSONObject details = new JSONObject(alarmDetails.get(code));
            if (matches(details, conditions, satisfy)) {
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                alarmManager.cancel(pendingIntent(details));
                alarmDetails.remove(code);
                prefs().edit().remove(code).apply();
            }
        }
    }

    /** Arms again the saved notification of that code; one whose time has passed without repeat is dropped. */
    public void restoreAlarm(String code) throws Exception {
        JSONObject details = new JSONObject(alarmDetails.get(code));
        // Example: a one-shot alarm saved for 9:00 and restored at 10:00 is removed, while one
        // repeating every 30 minutes is armed again.
        if (details.optLong("time") <= System.currentTimeMillis() && details.optInt("repeat_interval") <= 0) {
            alarmDetails.remove(code);
            prefs().edit().remove(code).apply();
            return;
        }
        arm(details);
    }

    public boolean matches(JSONObject details, JSONArray conditions, String satisfy) {
        // With no conditions every notification matches, so cancel with null conditions clears
        // them all.
        if (conditions == null) {
            return true;
        }
        Map<String, String> values = new LinkedHashMap<>();
        for (Iterator<String> keys = details.keys(); keys.hasNext(); ) {
            String key = keys.next();
            values.put(key, details.optString(key));
        }
        JSONObject variables = details.optJSONObject("variables");
        if (variables != null) {
            for (Iterator<String> keys = variables.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Custom data keys go in after the top-level fields, so a variable with a field's
                // name, such as title, is the value compared.
                values.put(key, variables.optString(key));
            }
        }
        boolean any = "any".equalsIgnoreCase(satisfy) || "Any One".equalsIgnoreCase(satisfy);
        // The starting value covers an empty condition list: under any nothing matched, so false;
        // under all nothing failed, so true.
        boolean result = !any;
        for (int i = 0; i < conditions.length(); i++) {
            JSONObject condition = conditions.optJSONObject(i);
            // A condition whose operand_1 names no field or variable fails.
            String left = values.get(condition.optString("operand_1"));
            String operator = condition.optString("operator").trim().toUpperCase(Locale.US);
            boolean ok = left != null && JsonQueryExecutor.compareValues(q3_2.e(operator), left,
                    condition.optString("operand_2"));
            // Short-circuits: under any the first passing condition decides, and under all the
            // first failing one does.
            if (any && ok) {
                return true;
            }
            if (!any && !ok) {
                return false;
            }
        }
        return result;
    }

    public void arm(JSONObject details) {
        long time = details.optLong("time");
        long interval = details.optInt("repeat_interval") * 60000L;
        if (interval > 0) {
            // A repeating alarm starts at its first occurrence after now: saved for 9:00, 30
            // minutes apart and armed at 10:10, the loop steps to 9:30 and 10:00 and stops at
            // 10:30.
            while (time <= System.currentTimeMillis()) {
                time += interval;
            }
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (interval > 0) {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time, interval, pendingIntent(details, time));
        } else {
            // A one-shot alarm keeps its saved time unchanged.
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent(details, time));
        }
    }

    public PendingIntent pendingIntent(JSONObject details) {
        // This uses the saved time, so its extras can differ from those armed for a repeating
        // alarm; a PendingIntent lookup ignores extras, so it still cancels that alarm.
        return pendingIntent(details, details.optLong("time"));
    }

    public PendingIntent pendingIntent(JSONObject details, long time) {
        JSONObject variables = details.optJSONObject("variables");
        Intent intent = new Intent(context, variables == null ? AlarmReceiver.class : LocalNMReceiver.class);
        String code = details.optString("code");
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(time);
        intent.putExtra("ALARM_TITLE", details.optString("title"));
        intent.putExtra("ALARM_SUBTITLE", details.optString("message"));
        intent.putExtra("ALARM_TICKER", details.optString("title"));
        intent.putExtra("NOTIFICATION_ID", code);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null && launch.getComponent() != null) {
            intent.putExtra("NOTIFICATION_CLASS_NAME", launch.getComponent().getClassName());
        }
        // Hour and minute come from the time being armed, in the device's time zone.
        intent.putExtra("HOUR_OF_DAY", at.get(Calendar.HOUR_OF_DAY));
        intent.putExtra("MINUTES", at.get(Calendar.MINUTE));
        // The push handler's keys, for the LocalNMReceiver route.
        intent.putExtra("title", details.optString("title"));
        intent.putExtra("message", details.optString("message"));
        intent.putExtra("CIT_TICKER_TEXT_RESPONSE_KEY", details.optString("title"));
        intent.putExtra("code", code);
        if (variables != null) {
            intent.putExtra("others", variables.toString());
        }
        // badge is only added when non-empty, because optString gives "" for a missing value.
        if (!TextUtils.isEmpty(details.optString("badge"))) {
            intent.putExtra("badge", details.optString("badge"));
        }
        // The request code ties the broadcast to the notification code, and FLAG_UPDATE_CURRENT
        // replaces the extras of an existing matching PendingIntent instead of keeping the old
        // ones.
        return PendingIntent.getBroadcast(context, code.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}

package appresources;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the app's sessions: each start records its time and increments the count kept in the
 * preferences.
 */
public final class SessionManager {

    public static SessionManager instance;

    public final Context context;

    public long startTime;

    public int sessionCount;

    public SessionManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Starts a session. With reset the count starts again from one.
     */
    public void start(boolean reset) {
        SharedPreferences prefs = context.getSharedPreferences("cit_sessions", Context.MODE_PRIVATE);
        startTime = System.currentTimeMillis();
        sessionCount = (reset ? 0 : prefs.getInt("session_count", 0)) + 1;
        prefs.edit().putInt("session_count", sessionCount).putLong("session_start", startTime).apply();
    }
}

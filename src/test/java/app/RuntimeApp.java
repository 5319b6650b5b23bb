package app;

import com.teldavo.screennavigation.CITCoreActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Starts the app for the runtime's tests through the shared AppDriver (package-private there). */
public final class RuntimeApp {

    private RuntimeApp() {
    }

    static Method driver(String name, Class<?>... types) throws Exception {
        Method m = Class.forName("com.torvalin.oldringtone.AppDriver").getDeclaredMethod(name, types);
        m.setAccessible(true);
        return m;
    }

    /** Clears the app's process statics as a new process would (once per test). */
    public static void newProcess() throws Exception {
        driver("newProcess").invoke(null);
    }

    /** A returning user's start: the language is saved, so the launcher shows home. */
    public static CITCoreActivity startHome() throws Exception {
        driver("saveSetting", String.class, String.class).invoke(null, "language", "EN");
        return start();
    }

    /** Starts the launcher activity as AppDriver does and returns it once the splash has passed. */
    public static CITCoreActivity start() throws Exception {
        Object d = driver("start").invoke(null);
        Field activity = d.getClass().getDeclaredField("activity");
        activity.setAccessible(true);
        return (CITCoreActivity) activity.get(d);
    }
}

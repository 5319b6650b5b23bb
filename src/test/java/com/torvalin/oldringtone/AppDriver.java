package com.torvalin.oldringtone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Drives the app as a user would in the jobs' tests: starts the launcher activity as AppStart does,
 * lets the main looper run, finds views by their id name and taps them.
 */
final class AppDriver {
    final ActivityController<? extends Activity> controller;
    final Activity activity;

    private AppDriver(ActivityController<? extends Activity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /**
     * The app's process-wide statics outlive a test in Robolectric's shared class loader, while a
     * new process would start without them: clear them once for each test's new application.
     */
    static final String[] PROCESS_STATICS = {
            "com.teldavo.screennavigation.CITCoreActivity#settingsCache",
            "com.teldavo.screennavigation.CITCoreActivity#permanentSession",
            "com.teldavo.screennavigation.CITCoreActivity#temporarySession",
            "com.teldavo.screennavigation.CITCoreActivity#languageCode",
            "appresources.SessionManager#instance", "prefs.PrefsHelper#instance", "util.AppState#instance",
            "auth.AuthConfig#instance", "app.query.LocalWsManager#instance", "audio.AudioPlayer#instance",
            "o1.c0_2#instance", "app.dialog.InputDialog#dialog", "app.dialogs.ProgressDialogHelper#dialog",
            "app.dialogs.ProgressDialogHelper#shown", "alarm.WakeLockManager#wakeLock"};
    static Object processApp;

    static void newProcess() throws Exception {
        if (processApp == RuntimeEnvironment.getApplication()) {
            return;
        }
        processApp = RuntimeEnvironment.getApplication();
        for (String entry : PROCESS_STATICS) {
            String[] parts = entry.split("#");
            java.lang.reflect.Field field = Class.forName(parts[0]).getDeclaredField(parts[1]);
            field.setAccessible(true);
            Object value = field.get(null);
            if (value instanceof java.util.Map) {
                ((java.util.Map<?, ?>) value).clear();
            } else if (field.getType() == boolean.class) {
                field.setBoolean(null, false);
            } else {
                field.set(null, null);
            }
        }
    }

    /** Starts the launcher activity and waits until the screen after the splash shows. */
    @SuppressWarnings("unchecked")
    static AppDriver start(Intent extras) throws Exception {
        newProcess();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (extras != null) {
            launch.putExtras(extras);
        }
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        AppDriver driver = new AppDriver(Robolectric.buildActivity(launcher, launch).setup());
        for (int i = 0; i < 20 && "splash1".equals(driver.screen()); i++) {
            driver.idle(250);
        }
        return driver;
    }

    static AppDriver start() throws Exception {
        return start(null);
    }

    /** Saves a setting as the app does (permanently). */
    static void saveSetting(String key, String value) throws Exception {
        newProcess();
        Class.forName("com.teldavo.screennavigation.CITCoreActivity")
                .getMethod("saveSetting", Context.class, String.class, String.class, boolean.class)
                .invoke(null, RuntimeEnvironment.getApplication(), key, value, false);
    }

    AppDriver idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        return this;
    }

    /** The layout name of the screen shown in the content frame. */
    String screen() throws Exception {
        return AppStart.screenName(activity);
    }

    /** The first visible view with that id name in the window, or null. */
    View view(String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return id == 0 ? null : find(activity.getWindow().getDecorView(), id);
    }

    static View find(View root, int id) {
        if (root.getId() == id && root.getVisibility() == View.VISIBLE) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view with that id name and lets the looper run the app's reaction. */
    AppDriver tap(String idName) {
        View v = view(idName);
        if (v == null) {
            throw new AssertionError("no visible view " + idName + " on screen");
        }
        v.performClick();
        return idle(500);
    }
}

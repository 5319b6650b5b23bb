/*
 * Checks what a fresh start of the app shows: the splash screen then welcome, or the splash screen
 * then home once a language has been saved. run finds the manifest's only launcher activity,
 * builds it through Robolectric and steps the main looper in 250 ms slices, recording each change
 * of the content fragment's layout name and printing the visible view tree. screenName reads that
 * layout name by reflection and is shared with AppDriver. Each run first calls
 * AppDriver.newProcess, so the app's statics start empty.
 */
package com.torvalin.oldringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: resolves the launcher intent from the manifest, starts that activity as Android would,
 * lets the main looper run the app's own timers and prints each screen shown (its layout's name and
 * each visible view's id and text).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void firstStartShowsSplashThenWelcome() throws Exception {
        List<String> screens = run();
        // get(1) needs at least two distinct screens; if the app stalls on the splash, it throws
        // IndexOutOfBoundsException rather than failing the assertion.
        assertEquals("splash1", screens.get(0));
        assertEquals("welcome", screens.get(1));
    }

    @Test
    public void startWithSavedLanguageGoesHome() throws Exception {
        // saveSetting already calls newProcess for this test's application, so the newProcess in
        // run returns at once and the saved language survives into the start.
        AppDriver.saveSetting("language", "EN");
        List<String> screens = run();
        assertEquals("splash1", screens.get(0));
        assertTrue(screens.toString(), screens.contains("home"));
    }

    /** Starts the launcher activity and returns the names of the screens it shows, in order. */
    static List<String> run() throws Exception {
        // Clears the statics an earlier test left behind; a second call within the same test does
        // nothing.
        AppDriver.newProcess();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launch, 0);
        // Exactly one activity may answer MAIN with LAUNCHER for this package; the test fails on
        // none or on several.
        assertEquals(1, found.size());
        String name = found.get(0).activityInfo.name;
        // Makes the intent explicit, as Android does when it starts the resolved activity.
        launch.setClassName(context, name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        List<String> screens = new ArrayList<>();
        // At most 40 steps of 250 ms, which is 10 seconds of looper time; the loop stops early
        // once the activity is finishing.
        for (int step = 0; step < 40 && !activity.isFinishing(); step++) {
            String screen = screenName(activity);
            // A screen is recorded only when it differs from the last one recorded, so a screen
            // shown for several steps appears once; null, meaning no fragment yet, is skipped.
            if (screen != null && (screens.isEmpty() || !screens.get(screens.size() - 1).equals(screen))) {
                screens.add(screen);
                System.out.println("== screen " + screen);
                print(activity.getWindow().getDecorView(), "  ");
            }
            ShadowLooper.idleMainLooper(250, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        return screens;
    }

    /**
     * Returns null while the activity has no content fragment.
     */
    static String screenName(Activity activity) throws Exception {
        Object fragment = activity.getClass().getMethod("getContentFragment").invoke(activity);
        return fragment == null ? null : (String) fragment.getClass().getMethod("getLayoutName").invoke(fragment);
    }

    static void print(View view, String indent) {
        // A view that is INVISIBLE or GONE is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids whose top byte is 0x7f, the app's own resource package, get a name; for example
        // 0x7f0a0012 >>> 24 gives 0x7f, while framework ids such as 0x01020002 give 0x01 and stay
        // unnamed.
        String id = view.getId() != View.NO_ID && view.getId() > 0 && (view.getId() >>> 24) == 0x7f
                ? view.getResources().getResourceEntryName(view.getId()) : null;
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        // Views with neither a named id nor non-empty text print nothing, but their children are
        // still visited.
        if (id != null || (text != null && text.length() > 0)) {
            System.out.println(indent + view.getClass().getSimpleName() + (id != null ? " #" + id : "")
                    + (text != null && text.length() > 0 ? " \"" + text + "\"" : ""));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}

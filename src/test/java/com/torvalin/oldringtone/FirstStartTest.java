package com.torvalin.oldringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.renmetra.lib.uicontrols.CITListView;
import com.teldavo.screennavigation.CITCoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import o1.c0_2;
import o1.g0_2;

/** The first start: welcome, its legal links, continue, the language choice, and the next start. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    @Test
    public void continueAsksForNotificationsQueuesDailyWorkAndListsLanguages() throws Exception {
        AppDriver d = AppDriver.start();
        assertEquals("welcome", d.screen());
        d.tap("BUTTON5");
        waitForList(d);
        assertEquals("language", d.screen());
        assertTrue(Arrays.asList(shadowOf(d.activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.POST_NOTIFICATIONS));
        g0_2 work = work(d, ShowNotification.class);
        assertEquals(TimeUnit.HOURS.toMillis(24), work.e.intervalDuration);
        // The rows come from the bundled database in its own order (Hindi second), each unmarked.
        assertEquals(20, ((CITListView) d.view("LIST_language")).getListAdapter().getItemCount());
        assertEquals("हिंदी", ((TextView) row(d, 1).findViewById(R.id.LABEL1)).getText().toString());
        assertEquals(View.GONE, row(d, 1).findViewById(R.id.IMAGE_VIEW1).getVisibility());
    }

    @Test
    public void tappedLanguageIsSavedAndAppliedHomeShowsAndNextStartGoesHome() throws Exception {
        AppDriver d = AppDriver.start();
        d.tap("BUTTON5");
        waitForList(d);
        touch(row(d, 1));
        d.idle(1000);
        assertEquals("HI", CITCoreActivity.getSetting(d.activity, "language"));
        assertEquals("HI", PreferenceManager.getDefaultSharedPreferences(d.activity).getString("APP_LANGUAGE_NEW", null));
        assertEquals("hi", d.activity.getResources().getConfiguration().locale.getLanguage());
        assertEquals("home", d.screen());

        d.controller.pause().stop().destroy();
        assertEquals("home", AppDriver.start().screen());
    }

    @Test
    public void savedLanguageRowIsMarked() throws Exception {
        AppDriver.saveSetting("language", "FR");
        AppDriver d = AppDriver.start();
        CITCoreActivity activity = (CITCoreActivity) d.activity;
        activity.getContentFragment().navigateToScreen("language", activity.createFragment("language"), "present", true);
        waitForList(d);
        View english = row(d, 0);
        View french = row(d, 2);
        assertEquals("Français", ((TextView) french.findViewById(R.id.LABEL1)).getText().toString());
        assertEquals(View.VISIBLE, french.findViewById(R.id.IMAGE_VIEW1).getVisibility());
        assertEquals(View.GONE, french.findViewById(R.id.IMAGE_VIEW83).getVisibility());
        assertEquals(View.GONE, english.findViewById(R.id.IMAGE_VIEW1).getVisibility());
        assertEquals(View.VISIBLE, english.findViewById(R.id.IMAGE_VIEW83).getVisibility());
    }

    @Test
    public void continueWithNothingPickedSavesEnglishAndSchedulesTheNotification() throws Exception {
        AppDriver d = AppDriver.start();
        d.tap("BUTTON5");
        waitForList(d);
        d.tap("BUTTON1");
        d.idle(1000);
        assertEquals("EN", CITCoreActivity.getSetting(d.activity, "language"));
        assertEquals("home", d.screen());
        boolean once = false;
        for (g0_2 w : works(d, ShowNotification.class)) {
            once |= w.e.intervalDuration == 0;
        }
        assertTrue(once);
    }

    @Test
    public void legalLinksOpenTheirPageAndBackReturnsToAWorkingScreen() throws Exception {
        AppDriver d = AppDriver.start();
        d.tap("BUTTON28");
        assertEquals("webview", d.screen());
        assertEquals("file:///android_asset/web/terms.html", shadowOf((WebView) d.view("WEB_VIEW")).getLastLoadedUrl());
        touch(d.view("IMAGE_VIEW2"));
        d.idle(1000);
        assertEquals("welcome", d.screen());

        d.tap("BUTTON5");
        waitForList(d);
        d.tap("BUTTON2");
        assertEquals("webview", d.screen());
        assertEquals("file:///android_asset/web/privacy.html", shadowOf((WebView) d.view("WEB_VIEW")).getLastLoadedUrl());
        d.activity.onBackPressed();
        d.idle(1000);
        assertEquals("language", d.screen());
        // The screen built again after Back lists its rows and its buttons still answer.
        waitForList(d);
        assertEquals(20, ((CITListView) d.view("LIST_language")).getListAdapter().getItemCount());
        d.tap("BUTTON1");
        d.idle(1000);
        assertEquals("home", d.screen());
    }

    static void waitForList(AppDriver d) throws InterruptedException {
        for (int i = 0; i < 50 && (d.view("LIST_language") == null || row(d, 0) == null); i++) {
            Thread.sleep(20);
            d.idle(100);
        }
    }

    /** The i-th shown row (the VIEW2 card) of the language list, or null. */
    static View row(AppDriver d, int i) {
        View list = d.view("LIST_language");
        List<View> rows = new ArrayList<>();
        collect(list, rows);
        return i < rows.size() ? rows.get(i) : null;
    }

    static void collect(View v, List<View> into) {
        if (v == null) {
            return;
        }
        if (v.getId() == R.id.VIEW2) {
            into.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }

    /** A finger's tap: down and up on the view (the tap is confirmed once the looper runs on). */
    static void touch(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    static List<g0_2> works(AppDriver d, Class<?> worker) {
        List<g0_2> found = new ArrayList<>();
        for (g0_2 w : c0_2.f(d.activity).f.g.values()) {
            if (w.e.workerClassName.equals(worker.getName())) {
                found.add(w);
            }
        }
        return found;
    }

    static g0_2 work(AppDriver d, Class<?> worker) {
        List<g0_2> found = works(d, worker);
        assertEquals(1, found.size());
        return found.get(0);
    }
}

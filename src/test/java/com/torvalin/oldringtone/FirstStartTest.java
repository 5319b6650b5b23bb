/*
 * Drives the app's first-start screens under Robolectric through AppDriver: each test starts the
 * app, taps views by id name, lets the looper run, then checks the screen name, the language rows
 * and the saved language. The helpers work as a chain: waitForList polls until the list shows at
 * least one row, row gathers the VIEW2 cards under LIST_language through the recursive collect,
 * and touch sends a raw down and up pair so the views get real touch events rather than a
 * performClick.
 */
package com.torvalin.oldringtone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
import java.util.List;

/** The first start: welcome, its legal links, continue and the language choice. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    @Test
    public void continueListsLanguagesAndTheTappedOneIsSavedAppliedAndHomeShows() throws Exception {
        AppDriver d = AppDriver.start();
        d.tap("BUTTON5");
        // The list fills after the screen appears, so rows are polled for before any row is read.
        waitForList(d);
        assertEquals("language", d.screen());
        // The rows come from the bundled database in its own order (Hindi second), each unmarked.
        assertEquals(20, ((CITListView) d.view("LIST_language")).getListAdapter().getItemCount());
        assertEquals("हिंदी", ((TextView) row(d, 1).findViewById(R.id.LABEL1)).getText().toString());
        assertEquals(View.GONE, row(d, 1).findViewById(R.id.IMAGE_VIEW1).getVisibility());
        // Row 1 is the Hindi row checked above; the second of looper time lets the tap be
        // confirmed and its save and screen change run before the asserts.
        touch(row(d, 1));
        d.idle(1000);
        // The choice lands in three places: the app setting, the default preferences key
        // APP_LANGUAGE_NEW, and the resources' locale, which is lowercase hi while both stored
        // codes are uppercase HI.
        assertEquals("HI", CITCoreActivity.getSetting(d.activity, "language"));
        assertEquals("HI", PreferenceManager.getDefaultSharedPreferences(d.activity).getString("APP_LANGUAGE_NEW", null));
        assertEquals("hi", d.activity.getResources().getConfiguration().locale.getLanguage());
        assertEquals("home", d.screen());
    }

    @Test
    public void savedLanguageRowIsMarked() throws Exception {
        // The setting is saved before start so the language screen finds FR when it builds its
        // rows.
        AppDriver.saveSetting("language", "FR");
        AppDriver d = AppDriver.start();
        CITCoreActivity activity = (CITCoreActivity) d.activity;
        // The language screen is pushed straight onto the content fragment instead of being
        // reached by taps from welcome.
        activity.getContentFragment().navigateToScreen("language", activity.createFragment("language"), "present", true);
        waitForList(d);
        View english = row(d, 0);
        // In the database order English is row 0 and French row 2.
        View french = row(d, 2);
        assertEquals("Français", ((TextView) french.findViewById(R.id.LABEL1)).getText().toString());
        // IMAGE_VIEW1 and IMAGE_VIEW83 show as a pair of opposites: the saved row shows the first
        // and hides the second, and every other row the reverse.
        assertEquals(View.VISIBLE, french.findViewById(R.id.IMAGE_VIEW1).getVisibility());
        assertEquals(View.GONE, french.findViewById(R.id.IMAGE_VIEW83).getVisibility());
        assertEquals(View.GONE, english.findViewById(R.id.IMAGE_VIEW1).getVisibility());
        assertEquals(View.VISIBLE, english.findViewById(R.id.IMAGE_VIEW83).getVisibility());
    }

    @Test
    public void legalLinksOpenTheirPageAndBackReturnsToAWorkingScreen() throws Exception {
        AppDriver d = AppDriver.start();
        // BUTTON28 loads the bundled terms page into the web view screen at once, with no idle
        // needed.
        d.tap("BUTTON28");
        assertEquals("webview", d.screen());
        assertEquals("file:///android_asset/web/terms.html", shadowOf((WebView) d.view("WEB_VIEW")).getLastLoadedUrl());
        // The IMAGE_VIEW2 tap is one way back; the system Back call below is the other, so both
        // exits from the web view are covered.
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
        // The screen built again after Back lists its rows; continue with nothing picked saves English.
        waitForList(d);
        assertEquals(20, ((CITListView) d.view("LIST_language")).getListAdapter().getItemCount());
        d.tap("BUTTON1");
        d.idle(1000);
        assertEquals("EN", CITCoreActivity.getSetting(d.activity, "language"));
        assertEquals("home", d.screen());
    }

    /**
     * Gives up quietly after 50 tries, at most about 1 s of real sleep and 5 s of looper time,
     * leaving the caller's asserts to report a missing list.
     */
    static void waitForList(AppDriver d) throws InterruptedException {
        for (int i = 0; i < 50 && (d.view("LIST_language") == null || row(d, 0) == null); i++) {
            Thread.sleep(20);
            d.idle(100);
        }
    }

    /** The i-th shown row (the VIEW2 card) of the language list, or null. */
    static View row(AppDriver d, int i) {
        // A missing list yields null, which collect turns into no rows and so a null result.
        View list = d.view("LIST_language");
        List<View> rows = new ArrayList<>();
        collect(list, rows);
        // Rows count in view-tree order among cards currently attached, so i is not an adapter
        // position.
        return i < rows.size() ? rows.get(i) : null;
    }

    static void collect(View v, List<View> into) {
        if (v == null) {
            return;
        }
        // A matching card is kept whole and not searched further, so nothing inside it is counted
        // as another row.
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
        // Both events share the down time t; the up is stamped 50 ms later at point (5,5) inside
        // the view, short enough to read as a tap.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }
}

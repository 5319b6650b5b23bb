/*
 * Drives the app under Robolectric through AppDriver to check two flows: the rating card that
 * appears on home after the intro, and the problem form on the feature screen. Each test taps
 * views by their id names and then checks several things: the current screen name, the session
 * JSON in CITCoreActivity, any started intents, and the latest dialog or toast. The static helpers
 * home(), lastAd(), temporary() and permanent() give each test a common starting point and common
 * probes, and SidePanelTest also uses home().
 */
package com.torvalin.oldringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Home's rating card (like, store, later, dislike) and the feature screen's problem form. */
@RunWith(RobolectricTestRunner.class)
public class RatingFeedbackTest {

    /**
     * Saves the language before start() so the app comes up in English, then idles 2000 ms for the
     * post-intro transition. Tests that call this may assume they begin on "home".
     */
    static AppDriver home() throws Exception {
        AppDriver.saveSetting("language", "EN");
        AppDriver d = AppDriver.start();
        d.idle(2000);
        assertEquals("home", d.screen());
        return d;
    }

    static long lastAd(AppDriver d) {
        // Gives 0 when the app has never stored an ad timestamp, so any value above 0 shows that
        // one was recorded.
        return d.activity.getSharedPreferences("app_prefs", 0).getLong("ses_last_ad_ts", 0);
    }

    private static String temporary(String key) {
        // optString gives "" for a missing key, so an unset rating reads as "" rather than null.
        return CITCoreActivity.temporarySession.optString(key);
    }

    private static String permanent(String key) {
        return CITCoreActivity.permanentSession.optString(key);
    }

    @Test
    public void introThenLikeShowsThankYouAndOpensStore() throws Exception {
        AppDriver.saveSetting("language", "EN");
        // Captured so the test can measure how far start() advanced the uptime clock.
        long before = SystemClock.uptimeMillis();
        AppDriver d = AppDriver.start();
        assertTrue(lastAd(d) > 0);
        // Requires start() to take at least 3 × 2000 = 6000 ms of uptime.
        assertTrue(SystemClock.uptimeMillis() - before >= 3 * 2000);
        d.idle(2000);
        assertNull(d.view("animation_view"));
        assertNotNull(d.view("IMAGE_VIEW12"));
        assertNotNull(d.view("Feedback_3"));

        d.tap("BUTTON_22");
        assertNull(d.view("Feedback_3"));
        assertNotNull(d.view("RATING"));
        // Tapping BUTTON_22 records the rating only in the temporary session; it reaches the
        // permanent session after the store tap.
        assertEquals("1", temporary("apprating"));
        // RatingText and Later appear only after this delay.
        d.idle(500);
        assertNotNull(d.view("RatingText"));
        assertNotNull(d.view("Later"));
        assertNull(d.view("ThankYouImage"));

        d.tap("GoToPlayStore");
        Intent browser = shadowOf(d.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.torvalin.oldringtone", browser.getDataString());
        assertNull(d.view("RATING"));
        assertNull(d.view("IMAGE_VIEW12"));
        assertEquals("1", permanent("apprating"));
    }

    @Test
    public void laterHidesPanelAndKeepsRatingForTheSession() throws Exception {
        AppDriver d = home();
        // tap() returns the driver, so idle and the next tap chain on the same instance.
        d.tap("BUTTON_22").idle(500).tap("Later");
        assertNull(d.view("RATING"));
        assertNull(d.view("IMAGE_VIEW12"));
        assertEquals("1", temporary("apprating"));
        // Later leaves the permanent rating unset, so the choice lasts only for the session.
        assertEquals("", permanent("apprating"));
        assertNull(shadowOf(d.activity).getNextStartedActivity());
    }

    @Test
    public void dislikeAlertClosesOrOpensFeedbackPage() throws Exception {
        AppDriver d = home();
        // Unlike BUTTON_22, BUTTON3_22 writes the permanent rating at once and raises an alert.
        d.tap("BUTTON3_22");
        assertNull(d.view("Feedback_3"));
        assertEquals("1", permanent("apprating"));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(d.activity.getString(R.string.feedback), shadowOf(alert).getMessage().toString());
        // The neutral button only closes the alert and leaves the app on home.
        alert.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        d.idle(500);
        assertFalse(alert.isShowing());
        assertEquals("home", d.screen());

        d.activity.findViewById(R.id.BUTTON3_2).performClick();
        d.idle(500);
        // The latest alert is the one raised by BUTTON3_2; its positive button leads to the
        // webview, keyed by "feedback".
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        d.idle(1000);
        assertEquals("webview", d.screen());
        assertEquals("feedback", temporary("webview"));
    }

    @Test
    public void problemFormTogglesSubmitsAndGoesBack() throws Exception {
        AppDriver d = home();
        CITCoreActivity activity = (CITCoreActivity) d.activity;
        // Saved before the feature screen is built; the asserts below show that the screen then
        // offers Problem instead of Feature_Request.
        CITCoreActivity.saveSetting(activity, "webview", "problem", true);
        CITCoreFragment homeScreen = activity.getContentFragment();
        // Pushes "feature" from the home fragment; the 1000 ms idle lets the transition finish.
        homeScreen.navigateToScreen("feature", activity.createFragment("feature"), "push", true);
        d.idle(1000);
        assertEquals("feature", d.screen());
        assertNull(d.view("Feature_Request"));
        assertNotNull(d.view("Problem"));

        // Each tap flips BUTTON71's selected state.
        d.tap("BUTTON71");
        assertTrue(d.view("BUTTON71").isSelected());
        d.tap("BUTTON71");
        assertFalse(d.view("BUTTON71").isSelected());

        // BUTTON191 opens the webview keyed by "feature", and handleBack returns to the form.
        d.tap("BUTTON191");
        assertEquals("webview", d.screen());
        assertEquals("feature", temporary("webview"));
        activity.handleBack();
        d.idle(1000);
        assertEquals("feature", d.screen());

        // BUTTON21 submits the form: it hides Problem and shows the feedback_submit toast.
        d.tap("BUTTON21");
        assertNull(d.view("Problem"));
        assertEquals(d.activity.getString(R.string.feedback_submit), ShadowToast.getTextOfLatestToast());
        d.tap("BUTTON22");
        assertEquals("home", d.screen());

        homeScreen.navigateToScreen("feature", activity.createFragment("feature"), "push", true);
        d.idle(1000);
        assertEquals("feature", d.screen());
        HomeScreenTest.touch(d, "IMAGE_VIEW2");
        assertEquals("home", d.screen());
    }
}

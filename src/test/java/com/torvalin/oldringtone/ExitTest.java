/*
 * Checks what back does on the home screen, which RatingFeedbackTest.home reaches. If the
 * interstitial is loaded and the cooldown is over, back shows the ad, setting ad_on_display and,
 * briefly, exit_ad, and the activity finishes about 1.6 s later. During the cooldown, or without a
 * loaded ad, the activity finishes between 400 and 600 ms after back and LABEL_Exit is visible.
 * The last test checks the 50 s gap between interstitials kept in ses_last_ad_ts in app_prefs.
 */
package com.torvalin.oldringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.teldavo.citapp.CITScreen;
import com.teldavo.screennavigation.CITCoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Back on home ends the app through Home.hasCustomPage, with or without the interstitial. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    /**
     * Reads a setting the same way the app stores it.
     */
    private static String setting(String key) {
        return CITCoreActivity.getSettingOrFetch(RuntimeEnvironment.getApplication(), key);
    }

    /**
     * The close must fall in a window: not finishing after 400 ms, finishing by 600 ms, and
     * LABEL_Exit visible at 800 ms.
     */
    private static void assertClosesAfterDelay(AppDriver d) {
        d.activity.onBackPressed();
        d.idle(400);
        assertFalse(d.activity.isFinishing());
        d.idle(200);
        assertTrue(d.activity.isFinishing());
        d.idle(200);
        assertNotNull(d.view("LABEL_Exit"));
    }

    @Test
    public void backWithReadyAdShowsItAndFinishesWhenHidden() throws Exception {
        AppDriver d = RatingFeedbackTest.home();
        CITScreen screen = (CITScreen) d.activity;
        // 50,000 ms of looper time ends the cooldown, so ad_cooldown reads "1", whereas right
        // after home it reads "0".
        d.idle(50_000);
        assertEquals("1", setting("ad_cooldown"));
        assertTrue(screen.interstitialAd.isReady());

        d.activity.onBackPressed();
        assertEquals("1", setting("ad_on_display"));
        assertEquals("1", setting("exit_ad"));
        // exit_ad drops back to "0" within 100 ms, yet the activity keeps running until 1600 ms
        // have passed.
        d.idle(100);
        assertEquals("0", setting("exit_ad"));
        assertFalse(d.activity.isFinishing());
        d.idle(1500);
        assertTrue(d.activity.isFinishing());
    }

    @Test
    public void backDuringAdCooldownClosesAfterDelay() throws Exception {
        AppDriver d = RatingFeedbackTest.home();
        assertEquals("0", setting("ad_cooldown"));
        assertClosesAfterDelay(d);
        // During the cooldown the loaded ad is not shown, so it stays ready and exit_ad is never
        // "1".
        assertTrue(((CITScreen) d.activity).interstitialAd.isReady());
        assertNotEquals("1", setting("exit_ad"));
    }

    @Test
    public void backWithoutReadyAdClosesAfterDelay() throws Exception {
        AppDriver d = RatingFeedbackTest.home();
        d.idle(50_000);
        ((CITScreen) d.activity).interstitialAd = new MaxInterstitialAd("YOUR_AD_UNIT_ID", d.activity);
        assertClosesAfterDelay(d);
    }

    @Test
    public void interstitialAtMostOnceInFiftySeconds() throws Exception {
        AppDriver d = RatingFeedbackTest.home();
        CITScreen screen = (CITScreen) d.activity;
        // An ad time is already recorded by the time home shows, so an immediate second call must
        // leave it unchanged.
        long introAd = RatingFeedbackTest.lastAd(d);
        assertTrue(introAd > 0);
        screen.showInterstitialAd();
        assertEquals(introAd, RatingFeedbackTest.lastAd(d));

        // 49 s since the last ad is under the 50 s gap, so the ad is not shown and stays ready.
        d.activity.getSharedPreferences("app_prefs", 0).edit()
                .putLong("ses_last_ad_ts", System.currentTimeMillis() - 49_000).commit();
        screen.showInterstitialAd();
        assertTrue(screen.interstitialAd.isReady());

        // Exactly 50 s ago is due: the ad is shown, so it is no longer ready, and the new ad time
        // is at least due + 50,000, which is now.
        long due = System.currentTimeMillis() - 50_000;
        d.activity.getSharedPreferences("app_prefs", 0).edit().putLong("ses_last_ad_ts", due).commit();
        screen.showInterstitialAd();
        assertFalse(screen.interstitialAd.isReady());
        assertTrue(RatingFeedbackTest.lastAd(d) >= due + 50_000);
    }
}

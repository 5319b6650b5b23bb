package com.torvalin.oldringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.teldavo.citapp.CITScreen;
import com.teldavo.screennavigation.CITCoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    @Before
    public void freshSessions() throws Exception {
        java.lang.reflect.Field prefs = prefs.PrefsHelper.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        prefs.set(null, null);
        CITCoreActivity.permanentSession = null;
        CITCoreActivity.temporarySession = null;
    }

    private static AppDriver home() throws Exception {
        AppDriver.saveSetting("language", "EN");
        AppDriver d = AppDriver.start();
        d.idle(2000);
        assertEquals("home", d.screen());
        return d;
    }

    private static String setting(String key) {
        return CITCoreActivity.getSettingOrFetch(RuntimeEnvironment.getApplication(), key);
    }

    private static long lastAd(AppDriver d) {
        return d.activity.getSharedPreferences("app_prefs", 0).getLong("ses_last_ad_ts", 0);
    }

    @Test
    public void backWithReadyAdShowsItAndFinishesWhenHidden() throws Exception {
        AppDriver d = home();
        d.idle(50_000);
        System.out.println("cooldown=" + setting("ad_cooldown") + " ready=" + ((CITScreen) d.activity).interstitialAd.isReady());
        d.activity.onBackPressed();
        System.out.println("exit_ad=" + setting("exit_ad") + " disp=" + setting("ad_on_display"));
        d.idle(100);
        System.out.println("exit_ad=" + setting("exit_ad") + " disp=" + setting("ad_on_display") + " fin=" + d.activity.isFinishing());
        d.idle(1500);
        System.out.println("fin=" + d.activity.isFinishing() + " label=" + d.view("LABEL_Exit"));
    }

    @Test
    public void backDuringCooldownClosesAfterDelay() throws Exception {
        AppDriver d = home();
        System.out.println("cooldown=" + setting("ad_cooldown") + " ts=" + lastAd(d));
        d.activity.onBackPressed();
        d.idle(400);
        System.out.println("fin400=" + d.activity.isFinishing());
        d.idle(200);
        System.out.println("fin600=" + d.activity.isFinishing() + " label=" + d.view("LABEL_Exit") + " exit_ad=" + setting("exit_ad"));
        d.idle(200);
        System.out.println("label=" + d.view("LABEL_Exit"));
    }

    @Test
    public void adsAtMostEveryFiftySeconds() throws Exception {
        AppDriver d = home();
        CITScreen screen = (CITScreen) d.activity;
        long first = lastAd(d);
        System.out.println("first=" + first + " now=" + System.currentTimeMillis() + " ready=" + screen.interstitialAd.isReady());
        d.idle(49_000);
        screen.showInterstitialAd();
        System.out.println("after49=" + lastAd(d));
        d.idle(1_000);
        screen.showInterstitialAd();
        System.out.println("after50=" + lastAd(d) + " diff=" + (lastAd(d) - first));
    }
}

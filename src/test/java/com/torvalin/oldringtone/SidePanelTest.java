package com.torvalin.oldringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The side menu opened from home: each entry opens its screen, and Back returns to home. */
@RunWith(RobolectricTestRunner.class)
public class SidePanelTest {

    static void open(AppDriver d, String entry) {
        HomeScreenTest.touch(d, "IMAGE_VIEW2");
        d.tap(entry).idle(1000);
    }

    static void backToHome(AppDriver d) throws Exception {
        d.activity.onBackPressed();
        d.idle(1000);
        assertFalse(d.activity.isFinishing());
        assertEquals("home", d.screen());
    }

    @Test
    public void eachEntryOpensItsScreenAndBackReturnsHome() throws Exception {
        AppDriver d = RatingFeedbackTest.home();
        open(d, "BUTTON_sidepanel1");
        assertEquals("home", d.screen());

        open(d, "BUTTON_sidepanel2");
        assertEquals("language", d.screen());
        backToHome(d);

        open(d, "BUTTON_sidepanel3");
        assertEquals("file:///android_asset/web/privacy.html", shadowOf((WebView) d.view("WEB_VIEW")).getLastLoadedUrl());
        backToHome(d);

        // A second page right after the first: Back from a page leaves no old page beneath home.
        open(d, "BUTTON_sidepanel4");
        assertEquals("file:///android_asset/web/terms.html", shadowOf((WebView) d.view("WEB_VIEW")).getLastLoadedUrl());
        backToHome(d);

        open(d, "BUTTON_sidepanel6");
        assertEquals("feature", d.screen());
        backToHome(d);
    }
}

package com.torvalin.oldringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.teldavo.screennavigation.CITCoreActivity;

import app.dialog.InputDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RatingFeedbackTest {

    @Before
    public void freshSessions() throws Exception {
        java.lang.reflect.Field prefs = prefs.PrefsHelper.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        prefs.set(null, null);
        CITCoreActivity.permanentSession = null;
        CITCoreActivity.temporarySession = null;
        InputDialog.dialog = null;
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

    @Test
    public void likeShowsThankYouAndOpensStore() throws Exception {
        AppDriver d = home();
        System.out.println("after home: apprating=" + setting("apprating") + " newuser=" + setting("newuser") + " fb3=" + d.view("Feedback_3") + " anim=" + d.view("animation_view")+ " iv12=" + d.view("IMAGE_VIEW12"));
        assertNotNull(d.view("Feedback_3"));
        assertNotNull(d.view("IMAGE_VIEW12"));
        d.tap("BUTTON_22");
        System.out.println("after like: rating=" + d.view("RATING") + " fb3=" + d.view("Feedback_3") + " text=" + d.view("RatingText") + " store=" + d.view("GoToPlayStore") + " apprating=" + setting("apprating"));
        d.idle(1000);
        System.out.println("after 1s: rating=" + d.view("RATING") + " text=" + d.view("RatingText") + " store=" + d.view("GoToPlayStore") + " later=" + d.view("Later") + " thank=" + d.view("ThankYouImage") + " anim5=" + d.view("animation_view5"));
        d.tap("GoToPlayStore");
        Intent browser = shadowOf(d.activity).getNextStartedActivity();
        System.out.println("browser " + browser + " rating=" + d.view("RATING") + " iv12=" + d.view("IMAGE_VIEW12") + " apprating=" + setting("apprating"));
    }

    @Test
    public void dislikeOffersFeedbackPage() throws Exception {
        AppDriver d = home();
        d.tap("BUTTON3_22");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("dialog " + dialog + " showing=" + (dialog != null && dialog.isShowing()) + " title=" + (dialog == null ? null : shadowOf(dialog).getTitle()) + " msg=" + (dialog == null ? null : shadowOf(dialog).getMessage()));
        for (int b : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE}) {
            System.out.println(" btn " + b + " " + (dialog.getButton(b) == null ? null : dialog.getButton(b).getText() + " vis=" + dialog.getButton(b).getVisibility()));
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        d.idle(1000);
        System.out.println("screen " + d.screen() + " webview=" + setting("webview") + " apprating=" + setting("apprating"));
    }
}

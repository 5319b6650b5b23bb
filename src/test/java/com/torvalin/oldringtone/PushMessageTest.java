/*
 * Follows a push message end to end under LocalServerApp, whose MockWebServer answers the app's
 * web calls: a c2dm RECEIVE broadcast starts FCMJobIntentService, whose background work counts the
 * push and posts notification 1, and tapping that notification makes the app ask the server for
 * the push by its id. runStartedJob joins the steps by building the recorded service and waiting
 * on its private executor so the results exist before the asserts. Each test shuts the server down
 * in finally, so a failed assert does not leave it running.
 */
package com.torvalin.oldringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;

import app.LocalServerApp;

import com.renmetra.lib.baseapp.BaseApplication;
import com.teldavo.gcm.FCMJobIntentService;

import androidx.core.app.JobIntentService;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = LocalServerApp.class)
public class PushMessageTest {

    @Test
    public void pushBroadcastPostsNotificationReachesTheScreenAndItsTapAsksTheServer() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        MockWebServer server = ((LocalServerApp) context).server;
        // One queued reply answers the single request the tap makes.
        server.enqueue(new MockResponse().setBody("{\"status\":\"1\"}"));
        try {
            AppDriver.saveSetting("language", "EN");
            AppDriver app = AppDriver.start();
            assertEquals("home", app.screen());
            NotificationManager manager = context.getSystemService(NotificationManager.class);

            // The extras fill the notification's title, text, ticker and sub text; id 42 is what
            // the tap later sends as unique_id.
            Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(context.getPackageName())
                    .setPackage(context.getPackageName())
                    .putExtra("title", "Sale").putExtra("message", "Half price today").putExtra("code", "C7")
                    .putExtra("id", "42").putExtra("CIT_TICKER_TEXT_RESPONSE_KEY", "New offer")
                    .putExtra("sub_text_message", "Shop").putExtra("others", "{\"screen\":\"home\"}");
            context.sendBroadcast(push);
            app.idle(0);
            // The receiver only starts the job service; running it here produces the count and the
            // notification.
            runStartedJob(context);

            assertEquals(1, ((BaseApplication) context).pushNotificationCount);
            Notification posted = shadowOf(manager).getNotification(1);
            assertNotNull(posted);
            assertEquals("4052", posted.getChannelId());
            assertEquals("Sale", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals("Half price today", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            assertEquals("New offer", posted.tickerText.toString());
            assertEquals("Shop", posted.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
            Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
            assertEquals("1", tap.getStringExtra("APP_LUNCHES_WITH_PUSH_NOTIFICATION"));

            // A further idle lets the open screen receive the broadcast and show the message in a
            // dialog, after which notification 1 is gone.
            app.idle(0);
            Dialog alert = ShadowDialog.getLatestDialog();
            assertNotNull("the live screen hears <package>.gcm.actions", alert);
            assertTrue(alert.isShowing());
            assertEquals("Half price today", shadowOf((AlertDialog) alert).getMessage().toString());
            assertNull(shadowOf(manager).getNotification(1));
            alert.dismiss();

            // The tap intent is delivered to the running activity as a new intent, which triggers
            // the server call.
            app.controller.newIntent(tap);
            app.idle(500);
            // The request may arrive after the idle, so takeRequest waits up to 10 s for it.
            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
            assertNotNull("the tap asks the server for push 42", request);
            assertEquals("/WS/get_push_notification/", request.getRequestUrl().encodedPath());
            // unique_id may travel in the query or the body, so both are searched.
            String sent = request.getRequestUrl().query() + " " + request.getBody().readUtf8();
            assertTrue(sent, sent.contains("unique_id=42"));

            // A push with only a title is still counted but posts no notification.
            Intent silent = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(context.getPackageName())
                    .putExtra("title", "Nothing to show");
            context.sendBroadcast(silent);
            app.idle(0);
            runStartedJob(context);
            assertEquals(2, ((BaseApplication) context).pushNotificationCount);
            assertNull(shadowOf(manager).getNotification(1));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void pushTappedWhileTheAppIsStoppedAsksTheServerOnTheColdStart() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        MockWebServer server = ((LocalServerApp) context).server;
        server.enqueue(new MockResponse().setBody("{\"status\":\"1\"}"));
        try {
            AppDriver.saveSetting("language", "EN");
            // The push arrives before any activity exists, so only the notification comes of it.
            context.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(context.getPackageName())
                    .putExtra("title", "Sale").putExtra("message", "Half price today").putExtra("id", "42"));
            shadowOf(android.os.Looper.getMainLooper()).idle();
            runStartedJob(context);
            Notification posted = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(1);

            // Starting the app with the notification's intent is the cold start being tested.
            AppDriver app = AppDriver.start(shadowOf(posted.contentIntent).getSavedIntent());
            assertEquals("home", app.screen());
            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
            assertNotNull("the cold start asks the server for push 42", request);
            assertEquals("/WS/get_push_notification/", request.getRequestUrl().encodedPath());
            String sent = request.getRequestUrl().query() + " " + request.getBody().readUtf8();
            assertTrue(sent, sent.contains("unique_id=42"));
        } finally {
            server.shutdown();
        }
    }

    /** Runs the job service that the push receiver started and waits for its background work. */
    static void runStartedJob(Application context) throws Exception {
        Intent started = shadowOf(context).getNextStartedService();
        assertNotNull("the push receiver starts the job service", started);
        assertEquals(FCMJobIntentService.class.getName(), started.getComponent().getClassName());
        Service service = Robolectric.buildService(FCMJobIntentService.class, started).create().startCommand(0, 1).get();
        // The executor field is private in JobIntentService, so reflection reads it and an empty
        // task is submitted and awaited for up to 10 s before returning.
        Field executor = JobIntentService.class.getDeclaredField("executor");
        executor.setAccessible(true);
        ((ExecutorService) executor.get(service)).submit(() -> { }).get(10, TimeUnit.SECONDS);
    }
}

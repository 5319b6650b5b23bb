/*
 * Opens the ringtone details screen the way a user would, by tapping btnSetRingtone on a home row.
 * It then checks playback, sharing, feedback, setting defaults, downloading and rating, and
 * separately checks RingtoneProvider's content URIs. setUp registers FakeMediaStore under the
 * media authority before each test. Because of this, every MediaStore insert the app makes lands
 * in that test's own empty list, and the tests compare its rows and written bytes with the raw
 * sound resource. The helpers touch() and rate() build the touch events the app's gesture and
 * rating views respond to. page(), details() and setWriteAccess() read or set state that taps
 * alone cannot reach.
 */
package com.torvalin.oldringtone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** The ringtone details screen, opened from a home row as the app does. */
@RunWith(RobolectricTestRunner.class)
public class RingtoneDetailsTest {
    /**
     * The last path segment names the raw sound, for example tring_tring for R.raw.tring_tring.
     */
    static final String PROVIDER = "content://com.torvalin.oldringtone.provider/";
    final Context context = RuntimeEnvironment.getApplication();
    FakeMediaStore media;

    @Before
    public void setUp() throws Exception {
        // MediaStore's authority is "media", so the app's inserts and openFile calls resolve to
        // this fake.
        media = Robolectric.buildContentProvider(FakeMediaStore.class).create("media").get();
        // Keeps the English label text that later asserts compare against.
        AppDriver.saveSetting("language", "EN");
    }

    @Test
    public void providerServesRawSoundByName() throws Exception {
        assertArrayEquals(raw(R.raw.tring_tring),
                read(context.getContentResolver().openInputStream(Uri.parse(PROVIDER + "tring_tring"))));
        RingtoneProvider provider = Robolectric.setupContentProvider(RingtoneProvider.class, "com.torvalin.oldringtone.provider");
        // Both URIs must throw FileNotFoundException: one has a foreign authority and the other
        // names no raw sound. fail(uri) runs only if no exception comes, and reports which URI got
        // through.
        for (String uri : new String[] {"content://elsewhere/tring_tring", PROVIDER + "no_such_sound"}) {
            try {
                provider.openAssetFile(Uri.parse(uri), "r");
                fail(uri);
            } catch (FileNotFoundException expected) {
            }
        }
    }

    @Test
    public void detailsScreenFromHomeRow() throws Exception {
        AppDriver d = openDetails();
        assertEquals("Nostalgic Old Phone", ((TextView) d.view("LABEL")).getText().toString());
        Uri sound = Uri.parse(PROVIDER + "nostalgic_old_phone");
        // Registers a duration of 60000 ms and a preparation delay of 0 ms for this data source,
        // so the shadow MediaPlayer can load and play the sound.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, sound), new ShadowMediaPlayer.MediaInfo(60000, 0));
        d.tap("animation_view_play");
        Ringtonedetails details = details(d);
        assertEquals(DataSource.toDataSource(context, sound), shadowOf(details.mediaPlayer).getDataSource());
        assertTrue(shadowOf(details.mediaPlayer).isReallyPlaying());
        // A second tap stops playback and clears the details fragment's player field.
        d.tap("animation_view_play");
        assertNull(details.mediaPlayer);

        touch(d, "IMAGE_VIEW62");
        // The started intent is a chooser; the actual share intent travels inside it as
        // EXTRA_INTENT.
        Intent share = shadowOf(d.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(context.getString(R.string.share_app_2)));
        touch(d, "LABEL_Problem");
        assertEquals("file:///android_asset/web/feedback.html", page(d));
        d.activity.onBackPressed();
        d.idle(500);
        assertEquals("ringtonedetails", d.screen());
        SharedPreferences ads = d.activity.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        // commit() writes at once, so the 0 is in place before Back. A value above 0 afterwards
        // shows that leaving details stored a fresh ad timestamp.
        ads.edit().putLong("ses_last_ad_ts", 0).commit();
        d.activity.onBackPressed();
        d.idle(500);
        assertEquals("home", d.screen());
        assertTrue(ads.getLong("ses_last_ad_ts", 0) > 0);
        // Reopens details so that IMAGE_VIEW2 can be checked as a second way back to home.
        d.tap("btnSetRingtone");
        assertEquals("ringtonedetails", d.screen());
        touch(d, "IMAGE_VIEW2");
        assertEquals("home", d.screen());
    }

    @Test
    public void eachTypeSetsItsDefaultToTheMediaStoreCopy() throws Exception {
        AppDriver d = openDetails();
        // Parallel arrays: entry i is the i-th tap, so it must produce insert i, which has id i +
        // 1. For example, LABEL_Alarm is the third insert and must become the alarm default at
        // media.uri(2).
        String[] taps = {"LABEL_Phone", "IMAGE_VIEW_Notification", "LABEL_Alarm"};
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
        int[] messages = {R.string.ringtone_set, R.string.notification_set, R.string.alarm_set};
        for (int i = 0; i < taps.length; i++) {
            touch(d, taps[i]);
            // Allows the copy into MediaStore and the default change to finish before the checks.
            d.idle(1000);
            assertEquals(i + 1, media.rows.size());
            assertEquals("Ringtones", media.rows.get(i).getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
            assertArrayEquals(raw(R.raw.nostalgic_old_phone), media.bytes(i));
            assertEquals(media.uri(i), RingtoneManager.getActualDefaultRingtoneUri(context, types[i]));
            assertEquals(context.getString(messages[i]) + " ✅", ((TextView) d.view("FEEDBACKTEXT2")).getText().toString());
        }
    }

    @Test
    public void withoutWriteAccessTheAlertLeadsToSettingsAndBack() throws Exception {
        // Denying the write-settings app op makes the alarm tap raise the permission alert instead
        // of inserting anything.
        setWriteAccess(AppOpsManager.MODE_ERRORED);
        AppDriver d = openDetails();
        // Runs twice. The first return from Settings is still denied, and the second is granted;
        // no row may exist before either alert.
        for (boolean granted : new boolean[] {false, true}) {
            touch(d, "IMAGE_VIEW_Alarm");
            assertTrue(media.rows.isEmpty());
            AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(context.getString(R.string.permission_alert_body), shadowOf(alert).getMessage().toString());
            alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            d.idle(500);
            ShadowActivity.IntentForResult settings = shadowOf(d.activity).getNextStartedActivityForResult();
            assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.intent.getAction());
            assertEquals("package:" + context.getPackageName(), settings.intent.getDataString());
            setWriteAccess(granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
            // Both passes return RESULT_CANCELED, yet the granted pass still sets the alarm. This
            // shows the app rechecks access itself rather than reading the result code.
            shadowOf(d.activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
            d.idle(1000);
        }
        // The latest toast comes from the denied pass; the granted pass reports success elsewhere.
        assertEquals(context.getString(R.string.permission_not_granted), ShadowToast.getTextOfLatestToast());
        assertEquals(media.uri(0), RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM));
        assertArrayEquals(raw(R.raw.nostalgic_old_phone), media.bytes(0));
        assertEquals("ringtonedetails", d.screen());
    }

    @Test
    public void downloadAsksForAudioThenCopiesIntoMusic() throws Exception {
        AppDriver d = openDetails();
        touch(d, "LABEL_Download");
        // Nothing is inserted until READ_MEDIA_AUDIO is granted.
        ShadowActivity.PermissionsRequest request = shadowOf(d.activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.READ_MEDIA_AUDIO}, request.requestedPermissions);
        assertTrue(media.rows.isEmpty());
        // Robolectric does not answer permission requests, so the test grants the permission and
        // delivers the callback itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        d.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        d.idle(1000);
        // Downloads go to "Music/" under the label plus ".mp3", unlike "Ringtones" for the set
        // actions.
        assertEquals("Music/", media.rows.get(0).getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertEquals("Nostalgic Old Phone.mp3", media.rows.get(0).getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertArrayEquals(raw(R.raw.nostalgic_old_phone), media.bytes(0));
        assertEquals(context.getString(R.string.download_successful) + " ✅", ((TextView) d.view("FEEDBACKTEXT2")).getText().toString());
    }

    @Test
    public void ratingAboveThreeShowsThePanelAndThreeOrLessAsksForFeedback() throws Exception {
        AppDriver d = openDetails();
        // Four stars shows the panel after 1600 ms, and Later hides it. Five stars then offers the
        // store link, and tapping it also hides the panel.
        rate(d, 4);
        d.idle(1600);
        assertNotNull(d.view("GoToPlayStore"));
        d.tap("Later");
        assertNull(d.view("RATING"));
        rate(d, 5);
        d.idle(1600);
        d.tap("GoToPlayStore");
        assertEquals("https://play.google.com/store/apps/details?id=com.torvalin.oldringtone",
                shadowOf(d.activity).getNextStartedActivity().getDataString());
        assertNull(d.view("RATING"));

        // Three stars raises the feedback alert instead, after a shorter 800 ms wait.
        rate(d, 3);
        d.idle(800);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.feedback), shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        d.idle(500);
        assertEquals("file:///android_asset/web/feedback.html", page(d));
    }

    /**
     * Relies on setUp having already saved the language.
     */
    AppDriver openDetails() throws Exception {
        AppDriver d = AppDriver.start();
        d.tap("btnSetRingtone");
        assertEquals("ringtonedetails", d.screen());
        return d;
    }

    static Ringtonedetails details(AppDriver d) throws Exception {
        // Looked up by reflection on the runtime class, so getContentFragment must be public. The
        // cast fails unless details is the current content fragment.
        return (Ringtonedetails) d.activity.getClass().getMethod("getContentFragment").invoke(d.activity);
    }

    static String page(AppDriver d) throws Exception {
        // Fails early if the app is not on the webview screen, before it reads the URL last loaded
        // into WEB_VIEW.
        assertEquals("webview", d.screen());
        return shadowOf((WebView) d.view("WEB_VIEW")).getLastLoadedUrl();
    }

    void setWriteAccess(int mode) {
        AppOpsManager ops = context.getSystemService(AppOpsManager.class);
        // The mode applies to this process's uid and package, which the app checks for
        // write-settings access.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), context.getPackageName(), mode);
    }

    static void rate(AppDriver d, int stars) {
        RatingBar bar = (RatingBar) d.view("ratingBar");
        // Aims at the middle of the wanted star. For example, a width of 500 with 5 stars and
        // stars = 4 gives 500 × 3.5 / 5 = 350.
        float x = bar.getWidth() * (stars - 0.5f) / bar.getNumStars();
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 1, 0));
        // Zero tolerance: the bar must land exactly on the wanted star count.
        assertEquals(stars, bar.getRating(), 0f);
    }

    /** A finger tap as the app's GestureTouchListener reads it: down, up, then the double-tap wait. */
    static void touch(AppDriver d, String idName) {
        View v = d.view(idName);
        // The id name serves as the failure message when the view is absent.
        assertNotNull(idName, v);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // 500 ms exceeds the platform's default double-tap timeout of 300 ms, so a GestureDetector
        // confirms a single tap.
        d.idle(500);
    }

    byte[] raw(int id) throws IOException {
        return read(context.getResources().openRawResource(id));
    }

    static byte[] read(InputStream in) throws IOException {
        // try-with-resources closes the given stream even if copying fails; transferTo copies
        // everything up to end of stream.
        try (InputStream s = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            s.transferTo(out);
            return out.toByteArray();
        }
    }

    /** Stands in for the system's MediaStore: keeps each inserted row and the bytes written to it. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * rows and files run in step: index i holds the values and backing file of the row whose
         * id is i + 1.
         */
        final List<ContentValues> rows = new ArrayList<>();
        final List<File> files = new ArrayList<>();

        Uri uri(int index) {
            // Builds the URI for index 0 as id 1 under the external audio collection, whichever
            // URI the insert actually arrived on.
            return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, index + 1);
        }

        byte[] bytes(int index) throws IOException {
            return read(new FileInputStream(files.get(index)));
        }

        @Override public boolean onCreate() { return true; }

        @Override public Uri insert(Uri uri, ContentValues values) {
            // Copies the values so later changes by the caller cannot alter the recorded row.
            rows.add(new ContentValues(values));
            try {
                // Each insert gets an empty temporary file, which the app then fills through
                // openFile.
                File file = File.createTempFile("media", ".bin");
                file.deleteOnExit();
                files.add(file);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            // The id is the new row count, so the first insert gets id 1 on the caller's URI.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override public String getType(Uri uri) {
            // Gives back the MIME type the app inserted; an id with no row throws
            // IndexOutOfBoundsException.
            return rows.get((int) ContentUris.parseId(uri) - 1).getAsString(MediaStore.MediaColumns.MIME_TYPE);
        }

        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // parseMode turns the mode string, such as "w" or "rw", into the flags the temporary
            // file is opened with.
            return ParcelFileDescriptor.open(files.get((int) ContentUris.parseId(uri) - 1), ParcelFileDescriptor.parseMode(mode));
        }

        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }
}

/*
 * Checks the home screen's ringtone list under Robolectric: listing, play and pause through the
 * one MediaPlayer held by RingtoneAdapter, the hand-off to the details screen, favourites, volume
 * warnings, sharing and the side panel. setUp makes the shadow media layer predictable before each
 * test: every raw resource becomes a DataSource named by its offset in the package, every source
 * reports a 3000 ms track, and nostalgic_old_phone's metadata reports 7000 ms. The raw helper
 * rebuilds that same name so tests can compare data sources, while home, row and touch reach into
 * the live fragment, adapter and views.
 */
package com.torvalin.oldringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.teldavo.screennavigation.CITCoreActivity;

import app.ringtones.ui.RingtoneItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Before
    public void setUp() throws Exception {
        // With a language saved the app starts on home, which every test here expects.
        AppDriver.saveSetting("language", "EN");
        // Raw resources are told apart by their offset in the package.
        DataSource.setFileDescriptorTransform((fd, offset) -> "raw@" + offset);
        // Every track lasts 3000 ms, so progress reads 00:0x/00:03 and playback completes about 3
        // s after it starts.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Only this ringtone gets a metadata duration; 7000 ms shows as 00:07 in its idle row.
        ShadowMediaMetadataRetriever.addMetadata(raw(R.raw.nostalgic_old_phone),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "7000");
        // Full volume, 15 of 15, keeps volume toasts out of tests that do not lower it.
        setVolume(15);
    }

    @Test
    public void homeListsTheBundledRingtonesWithTheirDurations() throws Exception {
        AppDriver app = AppDriver.start();
        RecyclerView list = (RecyclerView) app.view("ringtoneRecyclerView");
        // Position 0 is a header row, so the ringtones start at position 1 and row 1 is the first
        // ringtone.
        assertEquals(32, list.getAdapter().getItemCount());
        assertNotNull(row(list, 0).itemView.findViewById(R.id.LABEL_header));
        assertEquals("Nostalgic Old Phone", row(list, 1).titleText.getText().toString());
        assertEquals("00:07", row(list, 1).durationText.getText().toString());
        Resources res = app.activity.getResources();
        // Each item's name must equal the string resource named like its raw resource, e.g. raw
        // entry nostalgic_old_phone and string nostalgic_old_phone; the entry name is the failure
        // message.
        for (RingtoneItem item : home(app).ringtoneAdapter.ringtones) {
            String entry = res.getResourceEntryName(item.resId);
            assertEquals(entry, res.getString(res.getIdentifier(entry, "string", app.activity.getPackageName())), item.name);
        }
    }

    @Test
    public void tapPlaysPausesAndAnotherRowStopsTheFirst() throws Exception {
        AppDriver app = AppDriver.start();
        RingtoneAdapter adapter = home(app).ringtoneAdapter;
        RecyclerView list = (RecyclerView) app.view("ringtoneRecyclerView");
        RingtoneAdapter.RingtoneViewHolder first = row(list, 1);
        RingtoneAdapter.RingtoneViewHolder second = row(list, 2);

        // The first tap plays row 1 in bold; after one second of looper time its duration reads
        // elapsed over total, 00:01/00:03.
        first.titleText.performClick();
        assertTrue(adapter.mediaPlayer.isPlaying());
        assertEquals(raw(R.raw.nostalgic_old_phone), shadowOf(adapter.mediaPlayer).getDataSource());
        assertSame(adapter.boldFont, first.titleText.getTypeface());
        app.idle(1000);
        assertEquals("00:01/00:03", first.durationText.getText().toString());

        first.titleText.performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(adapter.mediaPlayer).getState());

        // The play icon starts the paused player again; row 2's play icon then switches the same
        // MediaPlayer to tring_tirring.
        first.playAnimationView.performClick();
        assertTrue(adapter.mediaPlayer.isPlaying());
        second.playAnimationView.performClick();
        assertTrue(adapter.mediaPlayer.isPlaying());
        assertEquals(raw(R.raw.tring_tirring), shadowOf(adapter.mediaPlayer).getDataSource());
        // playingPosition is the adapter position of the playing row, 2 here, and -1 once nothing
        // plays.
        assertEquals(2, adapter.playingPosition);
        assertSame(adapter.regularFont, first.titleText.getTypeface());
        assertSame(adapter.boldFont, second.titleText.getTypeface());
        // Row 1's text is captured so the test can show it stays frozen while row 2 ticks on.
        String stopped = first.durationText.getText().toString();
        // At 2.5 s the 3 s track reads 00:02/00:03; one more second passes its end, so completion
        // clears the position to -1 and the row falls back to 00:00.
        app.idle(2500);
        assertEquals("00:02/00:03", second.durationText.getText().toString());
        assertEquals(stopped, first.durationText.getText().toString());
        app.idle(1000);
        assertEquals(-1, adapter.playingPosition);
        assertEquals("00:00", second.durationText.getText().toString());
    }

    @Test
    public void setButtonStopsPlaybackAndHandsTheRingtoneToDetails() throws Exception {
        AppDriver app = AppDriver.start();
        RingtoneAdapter adapter = home(app).ringtoneAdapter;
        RingtoneAdapter.RingtoneViewHolder first = row((RecyclerView) app.view("ringtoneRecyclerView"), 1);
        // Playback is started first so the set button can be shown to stop it.
        app.tap("tvRingtoneName").idle(1000);
        assertTrue(adapter.mediaPlayer.isPlaying());

        // The ringtone reaches the details screen through the ringtone_name and ringtone_uri
        // settings, the uri built from the provider authority and the raw entry name.
        app.tap("btnSetRingtone").idle(1000);
        assertEquals("ringtonedetails", app.screen());
        assertEquals("Nostalgic Old Phone", CITCoreActivity.getSetting(app.activity, "ringtone_name"));
        assertEquals("content://com.torvalin.oldringtone.provider/nostalgic_old_phone",
                CITCoreActivity.getSetting(app.activity, "ringtone_uri"));
        // Stopping resets everything: player stopped, no playing position or selected holder, the
        // metadata duration 00:07 back and the regular font.
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(adapter.mediaPlayer).getState());
        assertEquals(-1, adapter.playingPosition);
        assertNull(adapter.selectedHolder);
        assertEquals("00:07", first.durationText.getText().toString());
        assertSame(adapter.regularFont, first.titleText.getTypeface());
    }

    @Test
    public void favouriteIsSavedAndSurvivesARestart() throws Exception {
        AppDriver app = AppDriver.start();
        // The favourite is kept by ringtone name in the favorites set of the RingtoneFavorites
        // preferences.
        app.tap("btnFavorite");
        assertTrue(app.view("btnFavorite").isSelected());
        assertTrue(favourites().contains("Nostalgic Old Phone"));
        // The activity is taken fully down so the second start can only learn the state from
        // preferences.
        app.controller.pause().stop().destroy();

        AppDriver again = AppDriver.start();
        assertTrue(again.view("btnFavorite").isSelected());
        again.tap("btnFavorite");
        assertFalse(again.view("btnFavorite").isSelected());
        assertFalse(favourites().contains("Nostalgic Old Phone"));
    }

    @Test
    public void lowOrSilentMediaVolumeWarns() throws Exception {
        // At volume 0 the silent warning comes at start; at 7 of 15 a play tap warns low; at 8
        // neither tap warns, so the low boundary lies between 7 and 8.
        setVolume(0);
        AppDriver app = AppDriver.start();
        assertEquals(app.activity.getString(R.string.volume_silent), ShadowToast.getTextOfLatestToast());

        setVolume(7);
        // Toasts are cleared so each step sees only its own.
        ShadowToast.reset();
        app.tap("tvRingtoneName");
        assertEquals(app.activity.getString(R.string.volume_low), ShadowToast.getTextOfLatestToast());

        setVolume(8);
        ShadowToast.reset();
        app.tap("tvRingtoneName").tap("tvRingtoneName");
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void shareIconSendsTheStoreLinkAndMenuIconOpensTheSidePanel() throws Exception {
        AppDriver app = AppDriver.start();
        // IMAGE_VIEW62 starts a chooser wrapping an ACTION_SEND whose text is the share string, a
        // blank line and the store link carrying the home source and language EN.
        touch(app, "IMAGE_VIEW62");
        Intent chooser = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(app.activity.getString(R.string.share_app_2) + "\n\n https://play.google.com/store/apps/details"
                        + "?id=com.torvalin.oldringtone&referrer=utm_source%3Dhome&hl=EN",
                send.getStringExtra(Intent.EXTRA_TEXT));

        // The side panel exists but is hidden until IMAGE_VIEW2 is touched.
        View panel = app.view("BUTTON_sidepanel1");
        assertFalse(panel.isShown());
        touch(app, "IMAGE_VIEW2");
        assertTrue(panel.isShown());
    }

    /**
     * The resource is opened only to read its start offset, which yields the same raw@offset name
     * the transform in setUp gives, so it equals the player's data source.
     */
    static DataSource raw(int resId) throws Exception {
        AssetFileDescriptor afd = RuntimeEnvironment.getApplication().getResources().openRawResourceFd(resId);
        afd.close();
        return DataSource.toDataSource("raw@" + afd.getStartOffset());
    }

    static void setVolume(int volume) {
        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        // The volume tests' thresholds assume a maximum of 15, so any other maximum fails here
        // first.
        assertEquals(15, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
    }

    /**
     * Mode 0 is private; an empty set comes back when nothing was saved.
     */
    static java.util.Set<String> favourites() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("RingtoneFavorites", 0)
                .getStringSet("favorites", new java.util.HashSet<>());
    }

    static Home home(AppDriver app) {
        // The cast holds only while home is the content fragment; on any other screen it throws.
        return (Home) ((CITCoreActivity) app.activity).getContentFragment();
    }

    static RingtoneAdapter.RingtoneViewHolder row(RecyclerView list, int position) {
        // Null when that position is not laid out.
        return (RingtoneAdapter.RingtoneViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    /** A single-finger tap as a touch listener sees it, then the wait past the double-tap timeout. */
    static void touch(AppDriver app, String idName) {
        View view = app.view(idName);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        app.idle(1000);
    }
}

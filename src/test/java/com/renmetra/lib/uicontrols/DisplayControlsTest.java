/*
 * Checks the display controls of the "controls_display_demo" screen: labels with HTML, images from
 * resources and URLs, web views, an event calendar and video views. Each test opens the screen
 * through InputControlsTest.showScreen. It then feeds rows to a control with load, which hands
 * them to the screen's handleApiSuccess as a LOAD response and idles the main looper. Views are
 * found by their resource id name. Taps that the screen handles are read back from the demo
 * fragment's reported list, where index 0 holds the control id and index 2 holds the tapped rows.
 */
package com.renmetra.lib.uicontrols;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.calendar.CitCalendarView;
import com.torvalin.oldringtone.ControlsDisplayDemo;
import app.media.ControlProperty.Property;
import app.media.ControlProperty.ResponseType;
import controls.CharAvatarDrawable;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class DisplayControlsTest {

    /**
     * Set by show before any test body uses them; screen is the fragment now on top.
     */
    CITCoreActivity activity;
    CITCoreFragment screen;

    void show() throws Exception {
        activity = InputControlsTest.showScreen("controls_display_demo");
        screen = activity.getContentFragment();
    }

    @SuppressWarnings("unchecked")
    <T extends View> T view(String name) {
        // Resolves the id from its resource name, then casts to whatever view type the caller
        // assigns, so a wrong type fails with ClassCastException at the call site.
        return (T) activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    /** Hands rows to a control as an API response for it, as the screen does. */
    void load(String control, ArrayList<Object> rows) {
        // The last argument is an empty list. The 500 ms idle lets the screen's posted view
        // updates finish before the assertions read the views.
        screen.handleApiSuccess(screen.getControlByName(control), control, rows, ResponseType.LOAD, new ArrayList());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    static LinkedHashMap<String, Object> row(String... keyValues) {
        LinkedHashMap<String, Object> row = new LinkedHashMap<>();
        // Arguments are taken as key, value pairs in order, so row("a", "1", "b", "2") gives {a=1,
        // b=2}. An odd count throws ArrayIndexOutOfBoundsException on the missing value.
        for (int i = 0; i < keyValues.length; i += 2) {
            row.put(keyValues[i], keyValues[i + 1]);
        }
        return row;
    }

    @Test
    public void containerPassesItsDataToTextAndImageChildren() throws Exception {
        show();
        ArrayList<Object> rows = new ArrayList<>();
        // One row goes to the container, and each child picks its own field. LABEL_name shows
        // "name" and IMAGE_icon loads the drawable named by "icon". The about text is rendered as
        // HTML in its label but passed raw to the web view. IMAGE_avatar gets a
        // CharAvatarDrawable.
        rows.add(row("name", "rotary phone", "icon", "app_icon", "about", "<b>Old</b> dial"));
        load("BOX_tone", rows);

        assertEquals("rotary phone", ((TextView) view("LABEL_name")).getText().toString());
        assertEquals("rotary phone", screen.getDataFromControl("LABEL_name", false));
        // "<b>Old</b> dial" shows as "Old dial", with one bold StyleSpan over the first three
        // characters.
        Spanned about = (Spanned) ((TextView) view("LABEL_about")).getText();
        assertEquals("Old dial", about.toString());
        assertEquals(1, about.getSpans(0, 3, StyleSpan.class).length);
        assertTrue(((ImageView) view("IMAGE_avatar")).getDrawable() instanceof CharAvatarDrawable);
        assertEquals(activity.getResources().getIdentifier("app_icon", "drawable", activity.getPackageName()),
                shadowOf(((ImageView) view("IMAGE_icon")).getDrawable()).getCreatedFromResId());
        assertTrue(shadowOf(((HBWebView) view("WEB_about")).getCitWebView()).getLastLoadDataWithBaseURL().data.contains("<b>Old</b> dial"));

        // The swipe control gets the same list with its first row replaced by a map whose "card"
        // entry holds a nested row, and LABEL_card shows that nested row's title.
        LinkedHashMap<String, Object> card = new LinkedHashMap<>();
        card.put("card", row("title", "Desk phone"));
        rows.set(0, card);
        load("SWIPE_card", rows);
        assertEquals("Desk phone", ((TextView) view("LABEL_card")).getText().toString());

        // The hide property toggles a control: a shown one goes, a gone one comes back.
        screen.updateControl(view("LABEL_name").getId(), Property.HIDE, "1");
        assertEquals(View.GONE, view("LABEL_name").getVisibility());
        screen.updateControl(view("LABEL_name").getId(), Property.HIDE, "1");
        assertEquals(View.VISIBLE, view("LABEL_name").getVisibility());
    }

    @Test
    public void imageViewLoadsAUrlAndFallsBackToItsPlaceholder() throws Exception {
        show();
        // An 8x8 PNG is served only at /cover.png; the dispatcher answers every other path with
        // 404.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        try (MockWebServer server = new MockWebServer()) {
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return "/cover.png".equals(request.getPath())
                            ? new MockResponse().setBody(new Buffer().write(png.toByteArray())) : new MockResponse().setResponseCode(404);
                }
            });
            server.start();
            ImageView cover = view("IMAGE_cover");
            ((com.renmetra.lib.uicontrols.HBImageView) cover).setData(server.url("/cover.png").toString());
            // The image loads off the main thread, so the test polls until a BitmapDrawable
            // appears and then expects exactly one request to have reached the server.
            waitFor(() -> cover.getDrawable() instanceof BitmapDrawable);
            assertEquals(1, server.getRequestCount());

            ((com.renmetra.lib.uicontrols.HBImageView) cover).setData(server.url("/missing.png").toString());
            // The first wait makes sure the second request was made. After the 404 the view must
            // still show a drawable, but not a bitmap one, which is the placeholder.
            waitFor(() -> server.getRequestCount() > 1);
            waitFor(() -> cover.getDrawable() != null && !(cover.getDrawable() instanceof BitmapDrawable));
        }
    }

    interface Condition {
        boolean met();
    }

    static void waitFor(Condition condition) throws InterruptedException {
        // Runs up to 100 rounds. Each round sleeps 50 ms so background threads can work, then
        // gives the main looper 50 ms to run what they posted, about five seconds in all. The
        // final assert fails the test if the condition never held.
        for (int i = 0; i < 100 && !condition.met(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(condition.met());
    }

    @Test
    public void webViewShowsHtmlTextAndItsAssetPage() throws Exception {
        show();
        // WEB_page loads its asset page by URL. setData on WEB_html wraps the text in a body with
        // zero padding and margin, and loads it with the asset folder as the base URL.
        assertEquals("file:///android_asset/web/terms.html", shadowOf((android.webkit.WebView) view("WEB_page")).getLastLoadedUrl());
        app.melmenix.HBWebView html = view("WEB_html");
        html.setData("<p>Ring</p>");
        assertTrue(shadowOf(html).getLastLoadDataWithBaseURL().data.contains("<body style=\"padding:0px;margin:0;\"><p>Ring</p></body>"));
        assertEquals("file:///android_asset/", shadowOf(html).getLastLoadDataWithBaseURL().baseUrl);
    }

    @Test
    public void calendarMarksEventDaysMovesMonthsAndReportsTheTappedDay() throws Exception {
        show();
        Calendar today = Calendar.getInstance();
        // The event falls on day 05 of the current month, written in dd-MM-yyyy form. MONTH is
        // zero-based, so month index 2 is written "03".
        String fifth = String.format(Locale.US, "05-%02d-%d", today.get(Calendar.MONTH) + 1, today.get(Calendar.YEAR));
        ArrayList<Object> events = new ArrayList<>();
        events.add(row("date", fifth, "title", "Ring"));
        load("CALENDAR_events", events);

        CitCalendarView calendar = view("CALENDAR_events");
        // The month label uses the default locale's "MMMM yyyy" form. The dots are polled with
        // waitFor rather than read at once; the fifth must have an event dot and the sixth none.
        assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(today.getTime()), calendar.monthLabel.getText().toString());
        waitFor(() -> dots(calendar, cell(calendar, "5")) > 0);
        int fifthCell = cell(calendar, "5");
        assertEquals(0, dots(calendar, cell(calendar, "6")));

        // Tapping the fifth both sets the control's value and reports to the screen. The first
        // entry holds the calendar's id and, at index 2, a list whose first map gives the tapped
        // date under "cit_CALENDAR_events" and that day's event rows under
        // "CALENDAR_events_selected_data".
        calendar.grid.performItemClick(calendar.grid.getChildAt(fifthCell), fifthCell, 0);
        assertEquals(fifth, screen.getDataFromControl("CALENDAR_events", false));
        Object[] tap = ((ControlsDisplayDemo) screen).reported.get(0);
        assertEquals(calendar.getId(), tap[0]);
        java.util.Map<?, ?> day = (java.util.Map<?, ?>) ((ArrayList<?>) tap[2]).get(0);
        assertEquals(fifth, day.get("cit_CALENDAR_events"));
        assertEquals("Ring", ((java.util.Map<?, ?>) ((java.util.List<?>) day.get("CALENDAR_events_selected_data")).get(0)).get("title"));

        calendar.nextButton.performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Calendar next = (Calendar) today.clone();
        // Pinning the day to the 1st before adding a month keeps the expected label tied to the
        // month alone, whatever today's day is. Two presses of previous then land one month before
        // today, matched by subtracting two months from next.
        next.set(Calendar.DAY_OF_MONTH, 1);
        next.add(Calendar.MONTH, 1);
        assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(next.getTime()), calendar.monthLabel.getText().toString());
        calendar.prevButton.performClick();
        calendar.prevButton.performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        next.add(Calendar.MONTH, -2);
        assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(next.getTime()), calendar.monthLabel.getText().toString());
    }

    /** The grid position of this month's day cell with that number (after the leading days of the last month). */
    static int cell(CitCalendarView calendar, String day) {
        // A "5" among the leading cells must not count, so the scan only matches after passing the
        // first cell labelled "1". For a grid starting 29, 30, 31, 1, 2, 3, 4, 5, day "5" is
        // position 7; if the day is never found, the method throws AssertionError.
        boolean inMonth = false;
        for (int i = 0; i < calendar.grid.getChildCount(); i++) {
            View child = calendar.grid.getChildAt(i);
            TextView label = child.findViewById(child.getResources().getIdentifier("textView1", "id", child.getContext().getPackageName()));
            String text = label == null ? "" : label.getText().toString();
            inMonth |= "1".equals(text);
            if (inMonth && day.equals(text)) {
                return i;
            }
        }
        throw new AssertionError("no day " + day);
    }

    static int dots(CitCalendarView calendar, int position) {
        View child = calendar.grid.getChildAt(position);
        // Counts the event markers in a cell's colorBallContainer; a cell with no events gives 0.
        return ((ViewGroup) child.findViewById(child.getResources().getIdentifier("colorBallContainer", "id", child.getContext().getPackageName()))).getChildCount();
    }

    @Test
    public void videoViewPlaysInlineAndHandsATappedThumbnailToThePlayer() throws Exception {
        show();
        // Registers a 3000 ms clip at the video URL with the shadow media player so the player can
        // prepare it. The surface callback is driven by hand, and the start button then begins
        // playback.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(activity,
                android.net.Uri.parse("http://localhost/ring.mp4")), new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        HBVideoView inline = view("VIDEO_inline");
        inline.videoPlayer.onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), 320, 240);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        inline.videoPlayer.getStartButtonView().performClick();
        assertTrue(inline.videoPlayer.mediaPlayer.isPlaying());

        HBVideoView thumb = view("VIDEO_thumb");
        // The thumbnail variant has no inline player. Touch-down alone starts nothing; only the
        // touch-up opens the player activity for result, passing the eleven-character id after the
        // link's last slash as "v_id".
        assertEquals(null, thumb.videoPlayer);
        thumb.setPath("https://youtu.be/abcdefghijk");
        thumb.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
        thumb.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        android.content.Intent player = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.teldavo.social.youtube.playvideo", player.getAction());
        assertEquals("abcdefghijk", player.getStringExtra("v_id"));
    }

    @Test
    public void videoActivityPlaysTheIntentsVideoFullScreen() throws Exception {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        android.net.Uri uri = android.net.Uri.parse("file:///sdcard/ring.mp4");
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(context, uri),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        // The full-screen activity gets the file URI as intent data. Its content frame's first
        // child is the video container, and once the surface is available the player is expected
        // to play without any tap.
        android.app.Activity videoActivity = org.robolectric.Robolectric.buildActivity(com.teldavo.screennavigation.CITVideoActivity.class,
                new android.content.Intent(context, com.teldavo.screennavigation.CITVideoActivity.class).setData(uri)).setup().get();
        ViewGroup frame = (ViewGroup) ((ViewGroup) videoActivity.findViewById(android.R.id.content)).getChildAt(0);
        video.VideoPlayer player = ((video.VideoContainer) frame.getChildAt(0)).getVideoTextureView();
        player.onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), 320, 240);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(player.mediaPlayer.isPlaying());
    }
}

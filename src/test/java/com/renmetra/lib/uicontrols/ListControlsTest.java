/*
 * Tests the list-like controls on the "controls_lists_demo" screen: a paged and searchable list, a
 * list with sticky section headers, expandable section lists, a grid and carousel, and a pager
 * with a page indicator. Rows arrive through deliver, which passes a web-service style result to
 * the screen's handleApiSuccess with a response type such as LOAD, next page or pull refresh, then
 * idles. Gestures are built from MotionEvents or performClick. Taps the screen handles are
 * recorded in the demo fragment's reported list, whose entries hold the control's id, the control
 * and a list with the tapped row.
 */
package com.renmetra.lib.uicontrols;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.media.ControlProperty.ResponseType;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.widgets.citlistview.SwipeLayout;
import com.torvalin.oldringtone.ControlsListsDemo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ListControlsTest {

    /**
     * Set by startDemo, and view looks ids up in it.
     */
    CITCoreActivity activity;

    /** Starts the launcher activity as the app does, then pushes the demo screen built by createFragment. */
    ControlsListsDemo startDemo() throws Exception {
        activity = InputControlsTest.showScreen("controls_lists_demo");
        return (ControlsListsDemo) activity.getContentFragment();
    }

    void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Lets the clock run in frame steps, scrolling the pager as drawing would. */
    void frames(View pager, long ms) {
        // Advances 16 ms at a time and calls computeScroll after each step, so scroller-driven
        // motion moves as it would between drawn frames. A run of 700 ms is 44 steps, and 1000 ms
        // is 63.
        for (long t = 0; t < ms; t += 16) {
            idle(16);
            pager.computeScroll();
        }
    }

    void swipeLeft(View row) {
        // Touches down 10 px in from the right edge at mid-height and makes ten moves, each 20 px
        // further left and 10 ms apart. It releases 200 px left of the start at 120 ms, a quick
        // leftward drag across the row.
        long t = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        float x = row.getWidth() - 10;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 20, y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 200, y, 0));
        idle(500);
    }

    View view(String name) {
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    /** A web-service result as the screen receives it: rows under "data", paging keys beside them. */
    static ArrayList response(String nextPage, String... names) {
        // Every row also names "app_icon" as its image. As the tests use it, nextPage "1" means
        // more pages follow and "0" means none do.
        ArrayList rows = new ArrayList();
        for (String name : names) {
            LinkedHashMap row = new LinkedHashMap();
            row.put("name", name);
            row.put("image", "app_icon");
            rows.add(row);
        }
        LinkedHashMap page = new LinkedHashMap();
        page.put("success", "1");
        page.put("data", rows);
        page.put("next_page", nextPage);
        ArrayList result = new ArrayList();
        result.add(page);
        return result;
    }

    void deliver(CITCoreFragment screen, String control, ArrayList result, ResponseType type) {
        // Every delivery uses the source name "demo" and an empty list as its last argument. The
        // 500 ms idle lets the control rebind its rows before views are read.
        screen.handleApiSuccess(screen.getControlByName(control), "demo", result, type, new ArrayList());
        idle(500);
    }

    static List<String> texts(View root, String idName, List<String> into) {
        // Walks the tree depth-first and collects the text of every TextView whose id entry name
        // matches, in layout order. It appends to the given list and returns it, so several calls
        // can share one list.
        if (root instanceof TextView && root.getId() != View.NO_ID
                && idName.equals(root.getResources().getResourceEntryName(root.getId()))) {
            into.add(String.valueOf(((TextView) root).getText()));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts(((ViewGroup) root).getChildAt(i), idName, into);
            }
        }
        return into;
    }

    @Test
    public void listShowsRowsReportsTapsRefreshesAndPages() throws Exception {
        ControlsListsDemo screen = startDemo();
        CITListView list = (CITListView) view("LIST_demo");
        // With next_page "1" the list adds a paging item after the three rows, "page_tye" at index
        // 3, and sets dataRequested. Backgrounds alternate: the first (even) row is 0xFF222222 and
        // the second (odd) is 0xFF111111.
        deliver(screen, "LIST_demo", response("1", "Ring", "Tring", "Buzz"), ResponseType.LOAD);
        assertEquals(Arrays.asList("Ring", "Tring", "Buzz"), texts(list, "LABEL_demo", new ArrayList<>()));
        int odd = ((ColorDrawable) list.getRecyclerView().getChildAt(1).getBackground()).getColor();
        int even = ((ColorDrawable) list.getRecyclerView().getChildAt(0).getBackground()).getColor();
        assertEquals(0xFF111111, odd);
        assertEquals(0xFF222222, even);
        assertEquals("page_tye", list.displayItems.get(3));
        assertTrue(list.dataRequested);

        ((SwipeLayout) list.getRecyclerView().getChildAt(1)).getSurfaceView().performClick();
        idle(500);
        assertEquals(1, screen.reported.size());
        assertEquals(list, screen.reported.get(0)[1]);
        assertEquals("Tring", ((LinkedHashMap) ((ArrayList) screen.reported.get(0)[2]).get(0)).get("name"));
        assertEquals(1, list.getSelectedRowItemPosition());

        SwipeLayout third = (SwipeLayout) list.getRecyclerView().getChildAt(2);
        // The swipe slides the third row's surface left. Clicking the view revealed under it
        // reports that row, "Buzz", as the second entry.
        swipeLeft(third);
        idle(500);
        assertTrue(third.getSurfaceView().getTranslationX() < 0);
        third.getBottomView().performClick();
        idle(500);
        assertEquals("Buzz", ((LinkedHashMap) ((ArrayList) screen.reported.get(1)[2]).get(0)).get("name"));

        // A next-page result with next_page "0" appends "Bell" and drops the paging item, leaving
        // four display items.
        deliver(screen, "LIST_demo", response("0", "Bell"), ResponseType.TABLE_LOAD_NEXT_PAGE);
        assertEquals(4, list.displayItems.size());
        assertEquals(Arrays.asList("Ring", "Tring", "Buzz", "Bell"), texts(list, "LABEL_demo", new ArrayList<>()));

        app.controls.SearchBar search = (app.controls.SearchBar) view("SEARCH_demo");
        // The search filter ignores case: "b" keeps "Buzz" and "Bell", which hold only a capital
        // B. The text is cleared again before the refresh step.
        search.getSearchEditText().setText("b");
        idle(500);
        assertEquals(Arrays.asList("Buzz", "Bell"), texts(list, "LABEL_demo", new ArrayList<>()));
        search.getSearchEditText().setText("");
        idle(500);

        // Pull refresh is enabled and started by hand. The refresh result replaces every row with
        // "Chime" and "Dial", and no progress bar may be left showing.
        list.setPullRefreshEnable(true);
        list.refreshLayout.setRefreshing(true);
        list.onRefresh();
        deliver(screen, "LIST_demo", response("0", "Chime", "Dial"), ResponseType.TABLE_PULL_REFRESH);
        for (int i = 0; i < list.refreshLayout.getChildCount(); i++) {
            View child = list.refreshLayout.getChildAt(i);
            assertFalse(child instanceof ProgressBar && child.getVisibility() == View.VISIBLE);
        }
        assertEquals(Arrays.asList("Chime", "Dial"), texts(list, "LABEL_demo", new ArrayList<>()));
    }

    @Test
    public void tappedImageOpensDetailPagerAtItsRow() throws Exception {
        ControlsListsDemo screen = startDemo();
        CITListView list = (CITListView) view("LIST_demo");
        deliver(screen, "LIST_demo", response("0", "Ring", "Tring", "Buzz"), ResponseType.LOAD);
        // Clicking the image in row 2 pushes the "imageview_detailview" screen, whose pager has
        // one page per row and opens on the tapped row's index. After going back, calling
        // openImageDetail directly with position 2, the "image" key and a copy of the list's data
        // gives the same pager.
        View row = list.getRecyclerView().getChildAt(2);
        row.findViewById(activity.getResources().getIdentifier("IMAGE_demo", "id", activity.getPackageName())).performClick();
        idle(1000);
        assertEquals("imageview_detailview", activity.getContentFragment().getLayoutName());
        HBViewPager pager = (HBViewPager) view("pager_hb_imageview_detail");
        assertEquals(3, pager.getBaseAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());

        activity.onBackPressed();
        idle(1000);
        assertEquals("controls_lists_demo", activity.getContentFragment().getLayoutName());
        screen.openImageDetail(2, screen.getControlByName("LIST_demo"), "image", "", new ArrayList(list.getListCollectionData()));
        idle(1000);
        pager = (HBViewPager) view("pager_hb_imageview_detail");
        assertEquals(3, pager.getBaseAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
    }

    static ArrayList languages(String... pairs) {
        ArrayList rows = new ArrayList();
        // Arguments come in pairs: a language name under "l_language1", and under "l_language2"
        // the language that the lists group it by.
        for (int i = 0; i < pairs.length; i += 2) {
            LinkedHashMap row = new LinkedHashMap();
            row.put("l_language1", pairs[i]);
            row.put("l_language2", pairs[i + 1]);
            rows.add(row);
        }
        LinkedHashMap page = new LinkedHashMap();
        page.put("success", "1");
        page.put("data", rows);
        ArrayList result = new ArrayList();
        result.add(page);
        return result;
    }

    @Test
    public void listGroupsRowsUnderStickySectionHeadersWithIndexHeaderAndFooter() throws Exception {
        ControlsListsDemo screen = startDemo();
        CITListView list = (CITListView) view("LIST_sections");
        // Rows are grouped by l_language2 into sorted sections, each opened by a map whose
        // "item/type" is "section/item" and which carries a "sectionKey". Inside a section, rows
        // keep their delivered order, so "English" comes before "Englisch". A header entry leads
        // the list and a footer entry ends it. Position 2 is the "English" row, and its
        // fast-scroll label is the section's first letter, "E".
        deliver(screen, "LIST_sections", languages("Deutsch", "German", "English", "English", "Greek", "Greek", "Englisch", "English"), ResponseType.LOAD);
        assertTrue(list.getRecyclerView().getLayoutManager() instanceof com.teldavo.widgets.citlistview.stickyheader.LayoutManager);
        assertEquals(View.VISIBLE, list.fastScroller.getVisibility());
        List<String> kinds = new ArrayList<>();
        for (Object item : list.displayItems) {
            kinds.add(item instanceof String ? (String) item
                    : "section/item".equals(((LinkedHashMap) item).get("item/type")) ? "#" + ((LinkedHashMap) item).get("sectionKey")
                    : (String) ((LinkedHashMap) item).get("l_language1"));
        }
        assertEquals(Arrays.asList("header_type", "#English", "English", "Englisch", "#German", "Deutsch", "#Greek", "Greek", "footer_type"), kinds);
        assertEquals(Arrays.asList("Classic ringtones"), texts(list.getRecyclerView().getChildAt(0), "LABEL_header", new ArrayList<>()));
        assertEquals("E", list.getListAdapter().getSectionLabel(2));
    }

    @Test
    public void currentSectionsHeaderStaysAtTheTopAfterAScroll() throws Exception {
        ControlsListsDemo screen = startDemo();
        CITListView list = (CITListView) view("LIST_sections");
        deliver(screen, "LIST_sections", languages("Deutsch", "German", "English", "English", "Englisch", "English", "Anglais", "English",
                "Inglese", "English", "Ingles", "English", "Greek", "Greek"), ResponseType.LOAD);
        // Position 1 is the English section header. Scrolling 10 px past its bottom would carry it
        // off screen, but five English rows follow, so the header stays pinned at y 0 and still
        // shows "English".
        View english = list.getRecyclerView().getLayoutManager().findViewByPosition(1);
        list.getRecyclerView().scrollBy(0, english.getBottom() + 10);
        idle(100);
        assertEquals(0f, english.getY(), 0f);
        assertEquals("English", ((TextView) english).getText().toString());
    }

    @Test
    public void sectionListOpensOneOrSeveralSectionsAndReportsRowTaps() throws Exception {
        ControlsListsDemo screen = startDemo();
        SectionListView list = (SectionListView) view("SECTIONS_demo");
        deliver(screen, "SECTIONS_demo", languages("Deutsch", "German", "English", "English", "Englisch", "English", "Greek", "Greek"), ResponseType.LOAD);
        // The three sections start closed, so no row labels exist yet. Tapping the first (English)
        // opens its two rows. Child 3 is then the German header, and tapping it opens Deutsch and
        // closes English in this single-open list.
        assertEquals(3, list.recyclerView.getChildCount());
        assertEquals(new ArrayList<>(), texts(list, "LABEL1", new ArrayList<>()));
        list.recyclerView.getChildAt(0).performClick();
        idle(500);
        assertEquals(Arrays.asList("English", "Englisch"), texts(list, "LABEL1", new ArrayList<>()));
        // Once a row's fade-in ends, the list may reuse the row.
        assertTrue(list.recyclerView.findViewHolderForAdapterPosition(1).isRecyclable());
        list.recyclerView.getChildAt(3).performClick();
        idle(500);
        assertEquals(Arrays.asList("Deutsch"), texts(list, "LABEL1", new ArrayList<>()));
        ((SwipeLayout) list.recyclerView.getChildAt(2)).getSurfaceView().performClick();
        idle(500);
        assertEquals("Deutsch", ((LinkedHashMap) ((ArrayList) screen.reported.get(screen.reported.size() - 1)[2]).get(0)).get("l_language1"));

        // The multi variant keeps sections open. After English opens, child 3 is again the German
        // header, and the rows of both sections show together.
        SectionListView multi = (SectionListView) view("SECTIONS_multi");
        deliver(screen, "SECTIONS_multi", languages("Deutsch", "German", "English", "English", "Englisch", "English", "Greek", "Greek"), ResponseType.LOAD);
        multi.recyclerView.getChildAt(0).performClick();
        idle(500);
        multi.recyclerView.getChildAt(3).performClick();
        idle(500);
        assertEquals(Arrays.asList("English", "Englisch", "Deutsch"), texts(multi, "LABEL1", new ArrayList<>()));
    }

    /** A finger tap: touch-down and touch-up at the middle of the cell, with no move between. */
    void tap(View cell) {
        long t = SystemClock.uptimeMillis();
        cell.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cell.getWidth() / 2f, cell.getHeight() / 2f, 0));
        cell.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, cell.getWidth() / 2f, cell.getHeight() / 2f, 0));
        idle(500);
    }

    @Test
    public void fingerTapOnASwipeCellReachesTheScreen() throws Exception {
        ControlsListsDemo screen = startDemo();
        CellGridView grid = (CellGridView) view("GRID_demo");
        deliver(screen, "GRID_demo", response("0", "A", "B", "C"), ResponseType.LOAD);
        // Real touch events are used instead of performClick, so the tap has to pass through the
        // swipe cell's own touch handling before the screen reports it.
        tap(grid.recyclerView.getChildAt(1));
        assertEquals(1, screen.reported.size());
        assertEquals("B", ((LinkedHashMap) ((ArrayList) screen.reported.get(0)[2]).get(0)).get("name"));
    }

    @Test
    public void gridShowsRowsInItsColumnsOrAsACarousel() throws Exception {
        ControlsListsDemo screen = startDemo();
        CellGridView grid = (CellGridView) view("GRID_demo");
        deliver(screen, "GRID_demo", response("0", "A", "B", "C"), ResponseType.LOAD);
        assertEquals(Arrays.asList("A", "B", "C"), texts(grid, "LABEL_demo", new ArrayList<>()));
        // A and B share a left edge and C sits further right, so the first two cells fill one
        // column before the next column starts.
        assertEquals(grid.recyclerView.getChildAt(0).getLeft(), grid.recyclerView.getChildAt(1).getLeft());
        assertTrue(grid.recyclerView.getChildAt(2).getLeft() > grid.recyclerView.getChildAt(1).getLeft());

        CellGridView carousel = (CellGridView) view("CAROUSEL_demo");
        deliver(screen, "CAROUSEL_demo", response("0", "X", "Y", "Z"), ResponseType.LOAD);
        // The carousel makes each cell as wide as the list. One press of its next button, followed
        // by a second of frames, leaves "Y" as the cell at left 0.
        assertEquals(carousel.recyclerView.getWidth(), carousel.recyclerView.getChildAt(0).getWidth());
        assertEquals("X", texts(carousel.recyclerView.getChildAt(0), "LABEL_demo", new ArrayList<>()).get(0));
        view("BUTTON_carousel_next").performClick();
        frames(carousel.recyclerView, 1000);
        List<String> atStart = new ArrayList<>();
        for (int i = 0; i < carousel.recyclerView.getChildCount(); i++) {
            if (carousel.recyclerView.getChildAt(i).getLeft() == 0) {
                texts(carousel.recyclerView.getChildAt(i), "LABEL_demo", atStart);
            }
        }
        assertEquals(Arrays.asList("Y"), atStart);
    }

    /** What the indicator draws: its page dots' count, and the page whose dot the filled dot covers. */
    static List<Integer> drawnDots(View indicator) {
        // Draws the indicator onto a bitmap canvas and reads the circles back from the shadow
        // canvas. The filled dot is drawn last, so the count leaves it out, and the page is the
        // first dot with the same center. Centers 10, 30, 50, then 30 give [3, 1].
        Canvas canvas = new Canvas(Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888));
        indicator.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        List<Float> x = new ArrayList<>();
        for (int i = 0; i < drawn.getCirclePaintHistoryCount(); i++) {
            x.add(drawn.getDrawnCircle(i).centerX);
        }
        return Arrays.asList(x.size() - 1, x.indexOf(x.get(x.size() - 1)));
    }

    @Test
    public void pagerShowsPagesWithIndicatorSlideShowAndNavigationButton() throws Exception {
        ControlsListsDemo screen = startDemo();
        HBViewPager pager = (HBViewPager) view("PAGER_demo");
        View dots = view("INDICATOR_demo");
        // At first only P1 and P2 have page views, and the dots start on page 0. The pager
        // advances on its own, so 700 ms of frames moves it to page 1, and the next button then
        // moves it to page 2, with the filled dot following each time.
        deliver(screen, "PAGER_demo", response("0", "P1", "P2", "P3"), ResponseType.LOAD);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(Arrays.asList("P1", "P2"), texts(pager, "LABEL_demo_page", new ArrayList<>()));
        assertEquals(Arrays.asList(3, 0), drawnDots(dots));
        frames(pager, 700);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Arrays.asList(3, 1), drawnDots(dots));
        view("BUTTON_demo_next").performClick();
        frames(pager, 700);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(Arrays.asList(3, 2), drawnDots(dots));
        int reports = screen.reported.size();
        // The frame tagged "pager_frame2" holds the third page. Clicking it reports the pager's id
        // and that page's row, "P3".
        pager.findViewWithTag("pager_frame2").performClick();
        assertEquals(pager.getId(), screen.reported.get(reports)[0]);
        assertEquals("P3", ((LinkedHashMap) ((ArrayList) screen.reported.get(reports)[2]).get(0)).get("name"));
    }
}

package com.renmetra.lib.uicontrols;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ListControlsTest {

    CITCoreActivity activity;

    void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        activity = (CITCoreActivity) Robolectric.buildActivity((Class) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
        idle(3000);
    }

    void idle(long ms) {
        for (long t = 0; t < ms; t += 100) {
            try { Thread.sleep(20); } catch (InterruptedException e) { }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    View view(String name) {
        return activity.findViewById(id(name));
    }

    CITCoreFragment show(String layout) {
        CITCoreFragment screen = activity.createFragment(layout);
        activity.getContentFragment().navigateToScreen(layout, screen, "push", true);
        idle(1000);
        assertEquals(layout, activity.getContentFragment().getLayoutName());
        return activity.getContentFragment();
    }

    static List<String> texts(View root, String idName, List<String> into) {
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
    public void languageListShowsRows() throws Exception {
        ShadowLog.stream = System.out;
        start();
        view("BUTTON5").performClick();
        idle(3000);
        CITCoreFragment screen = activity.getContentFragment();
        screen.callLocalApi(id("VIEW2"), "LANGUAGE", "language", new LinkedHashMap(), new ArrayList());
        idle(2000);
        CITListView list = (CITListView) view("VIEW2");
        System.out.println("items " + list.getListAdapter().getItemCount() + " children " + list.getRecyclerView().getChildCount());
        System.out.println(texts(list, "LABEL1", new ArrayList<>()));
    }

    @Test
    public void demoList() throws Exception {
        ShadowLog.stream = System.out;
        start();
        CITCoreFragment screen = show("controls_lists_demo");
        CITListView list = (CITListView) view("LIST_demo");
        ArrayList rows = new ArrayList();
        for (int i = 0; i < 5; i++) {
            LinkedHashMap row = new LinkedHashMap();
            row.put("name", "Tone " + i);
            row.put("image", "app_icon");
            rows.add(row);
        }
        LinkedHashMap page = new LinkedHashMap();
        page.put("data", rows);
        page.put("next_page", "2");
        ArrayList response = new ArrayList();
        response.add(page);
        screen.handleApiSuccess(screen.getControlByName("LIST_demo"), "demo", response, app.media.ControlProperty.ResponseType.LOAD, new ArrayList());
        idle(1000);
        System.out.println("nav " + screen.getNavigationHelper() + " opt " + screen.getControlByName("LIST_demo") + " code " + screen.getControlByName("LIST_demo").code);
        if (list.getListAdapter().getItemCount() == 0) { list.setListData(response); idle(500); }
        System.out.println("items " + list.getListAdapter().getItemCount() + " children " + list.getRecyclerView().getChildCount());
        System.out.println(texts(list, "LABEL_demo", new ArrayList<>()));
    }
}

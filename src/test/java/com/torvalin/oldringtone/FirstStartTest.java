package com.torvalin.oldringtone;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {
    static View rowWithText(View root, String text) {
        if (root.getId() == R.id.VIEW2 && text.equals(String.valueOf(((TextView) root.findViewById(R.id.LABEL1)).getText()))) return root;
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            View f = rowWithText(((ViewGroup) root).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }
    static void touch(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }
    @Test
    public void explore() throws Exception {
        ShadowLog.stream = System.out;
        AppDriver d = AppDriver.start();
        assertEquals("welcome", d.screen());
        d.tap("BUTTON5");
        System.out.println("== after BUTTON5: " + d.screen());
        for (int i = 0; i < 10; i++) { Thread.sleep(200); d.idle(200); }
        AppStart.print(d.activity.getWindow().getDecorView(), " ");
        View fr = rowWithText(d.activity.getWindow().getDecorView(), "Français");
        System.out.println("== row " + fr);
        touch(fr);
        for (int i = 0; i < 10; i++) { Thread.sleep(100); d.idle(200); }
        System.out.println("== after tap: " + d.screen() + " lang=" + com.teldavo.screennavigation.CITCoreActivity.getSetting(d.activity, "language")
           + " locale=" + d.activity.getResources().getConfiguration().locale);
    }
}

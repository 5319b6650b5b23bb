/*
 * Feeds touch events passed to filterTouch through a GestureDetector, sending confirmed single
 * taps to tapListener and flings within the distance and velocity limits to a SwipeListener. It
 * then rewrites each event's action according to mode, so a recognised gesture can be withheld
 * from child views.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    public Context context;
    public HBRelativeLayout.SingleTapListener tapListener;
    public GestureDetector gestureDetector;

    /**
     * Distances are in pixels and velocities in pixels per second, the units MotionEvent
     * coordinates and fling velocities use. A swipe must travel more than minDistance along one
     * axis, move faster than minVelocity on that axis, and stay within maxDistance on both axes.
     */
    public int minDistance = 150;
    public int maxDistance = 550;
    public int minVelocity = 100;

    /**
     * A mode of 1 cancels every event after detection, 2 cancels only events a gesture consumed,
     * and any other value leaves events unchanged.
     */
    public int mode = 2;
    public boolean enabled = true;

    public SwipeListener listener;
    public View view;

    public SwipeGestureListener(Context context, SwipeListener listener, View view) {
        this.context = context;
        this.gestureDetector = new GestureDetector(this.context, this);
        this.listener = listener;
        this.view = view;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        if (tapListener != null) {
            tapListener.onSingleTap(view);
        }
        return super.onSingleTapConfirmed(e);
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // yDistance holds the horizontal travel and xDistance the vertical travel.
        float yDistance = Math.abs(e1.getX() - e2.getX());
        float xDistance = Math.abs(e1.getY() - e2.getY());

        if (yDistance > maxDistance || xDistance > maxDistance)
            return false;

        velocityX = Math.abs(velocityX);
        velocityY = Math.abs(velocityY);
        boolean result = false;

        // The horizontal test comes first, so a fling passing both tests is reported once. For
        // example, x moving from 100 to 400 at 200 px/s gives 300 > 150 and fires onSwipe. Both
        // directions call the same onSwipe.
        if (velocityX > minVelocity && yDistance > minDistance) {
            if (e1.getX() > e2.getX()) // right to left
            {
                listener.onSwipe();
            } else {
                listener.onSwipe();
            }
            result = true;
        } else if (velocityY > minVelocity && xDistance > minDistance) {
            if (e1.getY() > e2.getY()) // bottom to top
            {
                listener.onSwipe();
            } else {
                listener.onSwipe();
            }
            result = true;
        }
        return result;
    }

    public final void filterTouch(MotionEvent event) {
        if (!enabled) { //Ignore touches if it is disabled
            return;
        }

        // The detector sees the event before its action is rewritten, so the cancel or up set
        // below cannot change what it detects.
        boolean eventConsumed = gestureDetector.onTouchEvent(event);

        if (mode == 1) { //Cancel every touch
            event.setAction(MotionEvent.ACTION_CANCEL);
        } else if (mode == 2) { //Let child get the touches unless a gesture consumed them
            if (event.getAction() == -13) //Non-standard action value, delivered as an up event
            {
                event.setAction(MotionEvent.ACTION_UP);
            } else if (eventConsumed) {
                event.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
    }

    public interface SwipeListener {
        public void onSwipe();
    }


}

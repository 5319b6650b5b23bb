/*
 * Turns the touch events of a view into named gestures and calls one overridable hook per gesture.
 * onTouch feeds every event to a GestureDetector and keeps a PointerTrack for each finger that
 * goes down in a sequence. On the final ACTION_UP it classifies the gesture from how many fingers
 * were tracked, how long each stayed down and where each ended. Single taps, single-finger double
 * taps and single-finger long presses come from the detector callbacks instead. Every path ends in
 * dispatchGesture.
 */
package app.gesture;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.teldavo.screennavigation.CITCoreActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;

/***********************************************************************
 * Listens to touch events and delegates to different pre-determined gestures.
 ***********************************************************************/
public class GestureTouchListener implements View.OnTouchListener {

    /**
     * Gesture codes handed to dispatchGesture; onTouch uses 0 for no gesture, which matches no
     * case there and so calls no hook.
     */
    private static final int SINGLE_FINGER_TAP = 1;
    private static final int SINGLE_FINGER_SWIPE_UP = 2;
    private static final int SINGLE_FINGER_SWIPE_DOWN = 3;
    private static final int SINGLE_FINGER_SWIPE_LEFT = 4;
    private static final int SINGLE_FINGER_SWIPE_RIGHT = 5;
    private static final int DOUBLE_FINGER_TAP = 6;
    private static final int DOUBLE_FINGER_SWIPE_UP = 7;
    private static final int DOUBLE_FINGER_SWIPE_DOWN = 8;
    private static final int DOUBLE_FINGER_SWIPE_LEFT = 9;
    private static final int DOUBLE_FINGER_SWIPE_RIGHT = 10;
    private static final int DOUBLE_FINGER_PINCH_IN = 11;
    private static final int DOUBLE_FINGER_PINCH_OUT = 12;
    private static final int SINGLE_FINGER_LONG_TAP = 13;
    private static final int DOUBLE_FINGER_LONG_TAP = 14;
    private static final int SINGLE_FINGER_DOUBLE_TAP = 15;
    /**
     * Longest time in milliseconds, compared against MotionEvent event times, that a finger may
     * stay down for a quick gesture; a longer press can only become a long tap.
     */
    private static final int MAX_TAP_TIME = 300;

    /**
     * One PointerTrack per finger that touched down in the current sequence, in down order;
     * replaced on ACTION_DOWN and by the long-press and double-tap callbacks.
     */
    public ArrayList<PointerTrack> pointers = new ArrayList<PointerTrack>();
    public Activity activity;
    /**
     * Pixel half-width of the square around each down point inside which a finger counts as
     * unmoved; also the least change in finger spacing that counts as a pinch.
     */
    public float slop;
    public GestureDetector detector;
    /**
     * View from the latest onTouch call, passed on by the detector callbacks, which receive none.
     */
    public View view;

    public GestureTouchListener(Activity activity) {

        final DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        this.activity = activity;

        if (activity instanceof CITCoreActivity) {
            this.activity = (CITCoreActivity) activity;
        }

        // 48 density-independent pixels in pixels; at density 2.0 slop is 96.
        this.slop = 48 * displayMetrics.density;

        this.detector = new GestureDetector(this.activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent m) {
                // Unless more fingers go down afterwards, the ACTION_UP ending this press finds no
                // tracks and dispatches nothing more.
                pointers = new ArrayList<PointerTrack>();
                dispatchGesture(SINGLE_FINGER_LONG_TAP, view);
            }

            @Override
            public boolean onDoubleTap(MotionEvent event) {
                pointers = new ArrayList<PointerTrack>();
                dispatchGesture(SINGLE_FINGER_DOUBLE_TAP, view);
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                // Called once the detector rules out a double tap; onTouch never dispatches
                // SINGLE_FINGER_TAP itself, so single taps reach their hook only through here.
                dispatchGesture(SINGLE_FINGER_TAP, view);
                return false;
            }
        });
    }

    /**
     * Each gesture hook does nothing here; a subclass overrides the ones it needs, since the final
     * dispatchGesture calls them by code.
     */
    public void singleFingerTap(View v){

    }

    public void singleFingerDoubleTap(View v){

    }

    public void singleFingerSwipeUp(View v){

    }

    public void singleFingerSwipeDown(View v){

    }

    public void singleFingerSwipeLeft(View v){

    }

    public void singleFingerSwipeRight(View v){

    }

    public void doubleFingerTap(View v){

    }

    public void doubleFingerSwipeUp(View v){

    }

    public void doubleFingerSwipeDown(View v){

    }

    public void doubleFingerSwipeLeft(View v){

    }

    public void doubleFingerSwipeRight(View v){

    }

    public void doubleFingerPinchIn(View v){

    }

    public void doubleFingerPinchOut(View v){

    }

    public void singleFingerLongTap(View v){

    }

    public void doubleFingerLongTap(View v){

    }

    /**
     * Maps a gesture code to its hook; any other code, such as 0, does nothing.
     */
    public final void dispatchGesture(int gesture, View v){

        switch (gesture){
            case DOUBLE_FINGER_LONG_TAP:
                this.doubleFingerLongTap(v);
                break;

            case SINGLE_FINGER_LONG_TAP:
                this.singleFingerLongTap(v);
                break;

            case DOUBLE_FINGER_PINCH_OUT:
                this.doubleFingerPinchOut(v);
                break;

            case DOUBLE_FINGER_PINCH_IN:
                this.doubleFingerPinchIn(v);
                break;

            case DOUBLE_FINGER_SWIPE_RIGHT:
                this.doubleFingerSwipeRight(v);
                break;

            case DOUBLE_FINGER_SWIPE_LEFT:
                this.doubleFingerSwipeLeft(v);
                break;

            case DOUBLE_FINGER_SWIPE_DOWN:
                this.doubleFingerSwipeDown(v);
                break;

            case DOUBLE_FINGER_SWIPE_UP:
                this.doubleFingerSwipeUp(v);
                break;

            case DOUBLE_FINGER_TAP:
                this.doubleFingerTap(v);
                break;

            case SINGLE_FINGER_SWIPE_RIGHT:
                this.singleFingerSwipeRight(v);
                break;

            case SINGLE_FINGER_SWIPE_LEFT:
                this.singleFingerSwipeLeft(v);
                break;

            case SINGLE_FINGER_SWIPE_DOWN:
                this.singleFingerSwipeDown(v);
                break;

            case SINGLE_FINGER_SWIPE_UP:
                this.singleFingerSwipeUp(v);
                break;

            case SINGLE_FINGER_DOUBLE_TAP:
                this.singleFingerDoubleTap(v);
                break;

            case SINGLE_FINGER_TAP:
                this.singleFingerTap(v);
                break;
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent m) {
        Class viewClass = null;
        Field listenerInfo = null;
        Object listenerV = null;
        Field actualMyListener = null;
        View.OnClickListener clickListener = null;

        // read the view's current click listener through its hidden listener info
        try{
            viewClass = Class.forName("android.view.View");
            listenerInfo = viewClass.getDeclaredField("mListenerInfo");

            if(listenerInfo != null){
                listenerInfo.setAccessible(true);

                listenerV = listenerInfo.get(v);
            }

            Class listenerInfoClass = Class.forName("android.view.View$ListenerInfo");
            actualMyListener = listenerInfoClass.getDeclaredField("mOnClickListener");

            if(actualMyListener != null && listenerV != null){
                clickListener = (View.OnClickListener) actualMyListener.get(listenerV);
            }
        }
        catch (NoSuchFieldException e) {
            // On any of these failures clickListener stays null, and null is passed to
            // setOnClickListener below.
            Log.e("Reflection", "No Such Field.");
        } catch (IllegalAccessException e) {
            Log.e("Reflection", "Illegal Access.");
        } catch (ClassNotFoundException e) {
            Log.e("Reflection", "Class Not Found.");
        }

        // Sets the listener just read back onto v; setOnClickListener also makes v clickable.
        v.setOnClickListener(clickListener);

        // The detector sees each event before the tracking below, so callbacks it makes during
        // this call still read the view stored by the previous call.
        this.detector.onTouchEvent(m);
        this.view = v;

        // For pointer down and up actions the index names the finger that changed; other actions,
        // such as moves, are ignored below.
        final int index = m.getActionIndex();
        final int pointerId = m.getPointerId(index);
        final long eventTime = m.getEventTime();
        final float x = m.getX(index);
        final float y = m.getY(index);
        int gesture = 0;

        switch (m.getActionMasked()) {

            case MotionEvent.ACTION_DOWN:
                // a new touch sequence starts with no tracked pointers
                this.pointers = new ArrayList<PointerTrack>();
                // Each track fixes its slop square around the point where the finger first
                // touched.
                this.pointers.add(new PointerTrack(pointerId, eventTime, x, y, slop));
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                this.pointers.add(new PointerTrack(pointerId, eventTime, x, y, slop));
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // The lifted finger stays in the list so the final ACTION_UP still counts it; only
                // its end point and time are recorded.
                for (int i = pointers.size() - 1; i >= 0; i--) {
                    PointerTrack pt = pointers.get(i);
                    if ( pt.pointerId == pointerId ) {
                        pt.update( eventTime, x, y );
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // The last finger lifts here; pointers still holds every finger of the sequence,
                // so two fingers put down and lifted one after the other give n = 2.
                for (int i = pointers.size() - 1; i >= 0; i--) {
                    PointerTrack pt = pointers.get(i);
                    if ( pt.pointerId == pointerId ) {
                        pt.update( eventTime, x, y );
                    }
                }
                final int n = pointers.size();

                switch( n ) {
                    case 1:
                        PointerTrack t0 = pointers.get( 0 );
                        // Down at 1000 ms and up at 1250 ms gives 250, within MAX_TAP_TIME, so the
                        // quick branch is used.
                        boolean sTap = t0.upTime - t0.downTime <= MAX_TAP_TIME;
                        if (sTap) {
                            // Checks run in order, so a finger ending inside its square is a tap
                            // before any swipe is tried; no matching flag gives 0.
                            gesture = t0.tap ? SINGLE_FINGER_TAP :
                            t0.swipeUp ? SINGLE_FINGER_SWIPE_UP :
                            t0.swipeDown ? SINGLE_FINGER_SWIPE_DOWN :
                            t0.swipeLeft ? SINGLE_FINGER_SWIPE_LEFT :
                            t0.swipeRight ? SINGLE_FINGER_SWIPE_RIGHT : 0;
                        }
                        else {
                            gesture = t0.tap ? SINGLE_FINGER_LONG_TAP : 0;
                        }
                        break;
                    case 2:
                        PointerTrack p0 = pointers.get(0);
                        PointerTrack p1 = pointers.get(1);
                        // One finger down longer than MAX_TAP_TIME sends the pair to the long-tap
                        // branch.
                        boolean dTap = (p0.upTime - p0.downTime <= MAX_TAP_TIME) && (p1.upTime - p1.downTime <= MAX_TAP_TIME);
                        if (dTap) {
                            // Spacing checks are reached only after taps and same-direction swipes
                            // fail. With slop 96 and fingers starting 300 px apart, ending 400 px
                            // apart gives PINCH_IN since 300 + 96 <= 400, ending 200 px apart
                            // gives PINCH_OUT since 300 - 96 >= 200, and ending 250 px apart gives
                            // 0.
                            gesture = (p0.tap && p1.tap) ? DOUBLE_FINGER_TAP :
                                    (p0.swipeUp && p1.swipeUp) ? DOUBLE_FINGER_SWIPE_UP :
                                            (p0.swipeDown && p1.swipeDown) ?
                                                    DOUBLE_FINGER_SWIPE_DOWN :
                                            (p0.swipeLeft && p1.swipeLeft) ?
                                                    DOUBLE_FINGER_SWIPE_LEFT :
                                            (p0.swipeRight && p1.swipeRight) ?
                                                    DOUBLE_FINGER_SWIPE_RIGHT :
                                            ((PointerTrack.distance(p0.startX, p0.startY,
                                                    p1.startX, p1.startY) + slop) <=
                                                PointerTrack.distance(p0.lastX, p0.lastY,
                                                        p1.lastX, p1.lastY)) ?
                                            DOUBLE_FINGER_PINCH_IN :
                                            ((PointerTrack.distance(p0.startX, p0.startY,
                                                    p1.startX, p1.startY) - slop) >=
                                                PointerTrack.distance(p0.lastX, p0.lastY,
                                                        p1.lastX, p1.lastY)) ?
                                            DOUBLE_FINGER_PINCH_OUT : 0;
                        }
                        else {
                            gesture = (p0.tap && p1.tap) ? DOUBLE_FINGER_LONG_TAP : 0;
                        }
                        break;
                    // Three or more tracked fingers, or none after the long-press reset, give no
                    // gesture.
                    default:
                        gesture = 0;
                        break;
                }

                // Single taps and long taps come only from the detector callbacks, so they are
                // skipped here to avoid reporting them twice.
                if (gesture != SINGLE_FINGER_TAP && gesture != SINGLE_FINGER_LONG_TAP)
                    dispatchGesture(gesture, v);
                break;
        }

        // Returning false leaves the event unconsumed, so the view's own touch handling, including
        // its click listener, still runs.
        return false;
    }
}

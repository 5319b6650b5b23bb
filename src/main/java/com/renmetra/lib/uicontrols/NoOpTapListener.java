package com.renmetra.lib.uicontrols;

/**
 * Swipe listener that does nothing.
 */
public final class NoOpTapListener implements SwipeGestureListener.SwipeListener {
    /**
     * Left empty: HBLinearLayout passes this as the swipe callback of its gesture listener.
     */
    @Override
    public void onSwipe() {
    }
}

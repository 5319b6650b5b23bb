/*
 * Swipe listener whose onSwipe does nothing, so detected swipes have no effect.
 */
package com.renmetra.lib.uicontrols;

public final class SwipeCallback implements
        SwipeGestureListener.SwipeListener {


    @Override
    public final void onSwipe() {
    }

}

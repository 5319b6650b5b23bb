/*
 * Wraps AnimatorInflater so callers can load a state-list animator by resource id, passing the
 * context last.
 */
package app.anim;

import android.animation.AnimatorInflater;
import android.animation.StateListAnimator;
import android.content.Context;

// Loads a StateListAnimator from an animator resource.

public final class AnimatorUtils {
    public static StateListAnimator loadStateAnimator(int animResId, Context cxt) {
        return AnimatorInflater.loadStateListAnimator(cxt, animResId);
    }
}

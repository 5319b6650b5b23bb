package tabhost;

import android.view.animation.Animation;

/**
 * An animation that changes nothing; given a duration of 0 it ends a fragment transition at once.
 */
public class InstantFragmentAnimation extends Animation {
}

package focus;

/**
 * A view that takes or releases focus itself when touched. The coordinates are the touch point,
 * or (-1, -1) / (0, 0) when the call does not come from a touch.
 */
public interface FocusAwareView {

    void onTouchFocus(int x, int y, boolean hasFocus);
}

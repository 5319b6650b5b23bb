package slide;

import android.graphics.Canvas;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Draws the menu behind the content with an effect while it opens: 1 zooms it in, 2 scales it
 * out from the edge, 3 slides it up from below.
 */
public final class SlideCanvasTransformer implements SlidingMenu.CanvasTransformer {

    public final int type;

    public final SlideAnimation interpolator;

    public SlideCanvasTransformer(int type, SlideAnimation interpolator) {
        this.type = type;
        this.interpolator = interpolator;
    }

    @Override
    public void transformCanvas(Canvas canvas, float percentOpen) {
        float p = interpolator != null ? interpolator.getInterpolation(percentOpen) : percentOpen;
        switch (type) {
            case 1: {
                float scale = 0.75f + 0.25f * p;
                canvas.scale(scale, scale, canvas.getWidth() / 2f, canvas.getHeight() / 2f);
                break;
            }
            case 2:
                canvas.scale(p, 1f, 0f, 0f);
                break;
            case 3:
                canvas.translate(0f, canvas.getHeight() * (1f - p));
                break;
            default:
                break;
        }
    }
}

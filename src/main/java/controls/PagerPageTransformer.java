/*
 * Sets each pager page's transform from its scroll position, using the animation type that the
 * HBViewPager reports on every call. Each call first resets rotation, scale, pivot, translation
 * and alpha, so a page keeps nothing from an earlier type or position; a null or DEFAULT type
 * stops there. Pages more than one page away are hidden with alpha 0. The others are shaped by one
 * switch case per type, and TABLET calls offsetForRotation to undo the sideways drift of its turn.
 */
package controls;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.media.ControlProperty.PageTransformType;
import com.renmetra.lib.uicontrols.HBViewPager;

/**
 * Moves, scales, turns and fades the pages of an HBViewPager while they scroll, by the pager's
 * page transform type. position is the page's place relative to the current one: 0 centred,
 * -1 one page to the left, 1 one page to the right.
 */
public final class PagerPageTransformer implements ViewPager.PageTransformer {
    /**
     * The type is read from this pager on each call, so a change to it shows on the next
     * transformPage.
     */
    public final HBViewPager pager;

    public PagerPageTransformer(HBViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void transformPage(View page, float position) {
        PageTransformType type = pager.getAnimationOnPageTransform();
        reset(page);
        if (type == null || type == PageTransformType.DEFAULT) {
            return;
        }
        float width = page.getWidth();
        float height = page.getHeight();
        float abs = Math.abs(position);
        // This runs after the DEFAULT return, so off-screen pages of the default type keep alpha
        // 1.
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
            return;
        }
        switch (type) {
            case ACCORDION:
                // Each page squeezes toward its outer edge. At -0.25 the left page pivots on x = 0
                // and scales its width to 0.75.
                page.setPivotX(position < 0 ? 0 : width);
                page.setScaleX(position < 0 ? 1f + position : 1f - position);
                break;
            case BACKGROUND_TO_FOREGROUND: {
                // The leaving page shrinks as 1 + position and the entering page as |1 -
                // position|, so position 0.3 gives scale 0.7; the cap keeps both at most 1.
                float scale = Math.min(1f, position < 0 ? 1f + position : Math.abs(1f - position));
                page.setPivotX(width * 0.5f);
                page.setPivotY(height * 0.5f);
                page.setScaleX(scale);
                page.setScaleY(scale);
                page.setTranslationX(position < 0 ? width * position : -width * position * 0.25f);
                break;
            }
            case FOREGROUND_TO_BACKGROUND: {
                // Entering pages stay full size. The leaving page shrinks as |1 + position|, but
                // never below half: -0.8 gives 0.2, which is raised to 0.5.
                float scale = position > 0 ? 1f : Math.abs(1f + position);
                scale = Math.max(0.5f, scale);
                page.setPivotX(width * 0.5f);
                page.setPivotY(height * 0.5f);
                page.setScaleX(scale);
                page.setScaleY(scale);
                page.setTranslationX(position > 0 ? width * position : -width * position * 0.25f);
                break;
            }
            case CUBE_IN:
                // Pivots on the edge that faces the current page, at the top. At position 0.5 the
                // page is turned -45 degrees.
                page.setPivotX(position > 0 ? 0 : width);
                page.setPivotY(0);
                page.setRotationY(-90f * position);
                break;
            case CUBE_OUT:
                page.setPivotX(position < 0f ? width : 0f);
                page.setPivotY(height * 0.5f);
                page.setRotationY(90f * position);
                break;
            case DEPTH_PAGE:
                // Pages on the left and the current page slide normally. A page on the right is
                // held in place by the negative translation, then faded and shrunk: position 0.5
                // gives alpha 0.5 and scale 0.875.
                if (position <= 0f) {
                    break;
                }
                page.setAlpha(1f - position);
                page.setTranslationX(-width * position);
                float depthScale = 0.75f + 0.25f * (1f - position);
                page.setScaleX(depthScale);
                page.setScaleY(depthScale);
                break;
            case FLIP_HORIZONTAL:
                // The translation cancels the normal slide so the page turns in place; once it has
                // turned 90 degrees or more (|position| at least 0.5) it is hidden.
                page.setTranslationX(-width * position);
                page.setRotationY(180f * position);
                page.setAlpha(abs < 0.5f ? 1f : 0f);
                break;
            case FLIP_VERTICAL:
                page.setTranslationX(-width * position);
                page.setRotationX(180f * position);
                page.setAlpha(abs < 0.5f ? 1f : 0f);
                break;
            case ROTATE_DOWN:
                page.setPivotX(width * 0.5f);
                page.setPivotY(height);
                // Pivots at the bottom centre and leans up to 15 degrees at one page away.
                page.setRotation(-15f * position);
                break;
            case ROTATE_UP:
                page.setPivotX(width * 0.5f);
                page.setPivotY(0f);
                page.setTranslationX(0f);
                page.setRotation(15f * position);
                break;
            case STACK:
                // The left page slides away normally, while pages on the right are held in place
                // under it.
                page.setTranslationX(position < 0 ? 0f : -width * position);
                break;
            case TABLET: {
                // The turn grows to 30 degrees at one page away, positive on the left and negative
                // on the right; position -0.5 gives 15 degrees.
                float rotation = (position < 0 ? 30f : -30f) * abs;
                page.setTranslationX(offsetForRotation(rotation, width, height));
                page.setPivotX(width * 0.5f);
                page.setPivotY(0);
                page.setRotationY(rotation);
                break;
            }
            case ZOOM_IN: {
                // The scale is 1 when centred and falls to 0 at one page away on either side.
                float scale = position < 0 ? position + 1f : Math.abs(1f - position);
                page.setScaleX(scale);
                page.setScaleY(scale);
                page.setPivotX(width * 0.5f);
                page.setPivotY(height * 0.5f);
                page.setAlpha(position < -1f || position > 1f ? 0f : 1f - (scale - 1f));
                break;
            }
            case ZOOM_OUT: {
                // Pages grow while they fade: at 0.4 away the scale is 1.4 and the alpha 0.6.
                float scale = 1f + abs;
                page.setScaleX(scale);
                page.setScaleY(scale);
                page.setPivotX(width * 0.5f);
                page.setPivotY(height * 0.5f);
                page.setAlpha(1f - abs);
                break;
            }
            case ZOOM_OUT_SLIDE: {
                // The scale falls with distance but stops at 0.85, and the alpha maps scale
                // 0.85..1 onto 0.5..1. Position 0.1 gives scale 0.9 and alpha about 0.667.
                float scale = Math.max(0.85f, 1f - abs);
                float vertMargin = height * (1f - scale) / 2f;
                float horzMargin = width * (1f - scale) / 2f;
                page.setPivotY(0.5f * height);
                // Pulls the shrunken page back toward the centre by the horizontal margin, less
                // half the vertical margin.
                page.setTranslationX(position < 0 ? horzMargin - vertMargin / 2f : -horzMargin + vertMargin / 2f);
                page.setScaleX(scale);
                page.setScaleY(scale);
                page.setAlpha(0.5f + (scale - 0.85f) / 0.15f * 0.5f);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Every property that a case sets is restored here, because the same page view comes back at
     * other positions and with other types.
     */
    private static void reset(View page) {
        page.setRotationX(0f);
        page.setRotationY(0f);
        page.setRotation(0f);
        page.setScaleX(1f);
        page.setScaleY(1f);
        page.setPivotX(0f);
        page.setPivotY(0f);
        page.setTranslationY(0f);
        page.setTranslationX(0f);
        page.setAlpha(1f);
    }

    /** Keeps a page turned about its vertical axis in place. */
    private static float offsetForRotation(float degrees, float width, float height) {
        // Rotates a camera by the size of the turn, maps the page's bottom-right corner, and
        // measures how far x moved.
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        android.graphics.Camera camera = new android.graphics.Camera();
        float[] points = new float[2];
        matrix.reset();
        camera.save();
        camera.rotateY(Math.abs(degrees));
        camera.getMatrix(matrix);
        camera.restore();
        // Moving the origin to the page centre and back makes the camera rotation turn about the
        // centre, not the top-left corner.
        matrix.preTranslate(-width * 0.5f, -height * 0.5f);
        matrix.postTranslate(width * 0.5f, height * 0.5f);
        points[0] = width;
        points[1] = height;
        matrix.mapPoints(points);
        // The shift takes the sign of the turn, so TABLET translates the page against its own
        // drift.
        return (width - points[0]) * (degrees > 0.0f ? 1.0f : -1.0f);
    }
}

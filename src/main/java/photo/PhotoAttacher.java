/*
 * Adds zoom and pan to an ImageView through three matrices. baseMatrix fits the drawable into the
 * padded view, suppMatrix holds the user's zoom and pan, and apply() shows the fit followed by the
 * user's changes. The constructor installs this as the view's touch listener, which feeds every
 * touch to a scale detector (pinch, kept between 1x and 3x) and a gesture detector (pan while
 * zoomed, double-tap toggle, single tap). update() must run after the view is laid out and its
 * drawable is set, or the fit stays the identity.
 */
package photo;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Pinch-zoom, pan and double-tap zoom for an ImageView. While zoomEnabled is off the image keeps
 * its own scale type; update() applies the current setting and fits the image to the view again.
 * A single tap is passed to tapListener.
 */
public final class PhotoAttacher implements View.OnTouchListener {

    /** Hears taps on the photo. */
    public interface PhotoListener {
        default void onPhotoTap(View view, float x, float y) {
        }
    }

    private static final float MAX_SCALE = 3f;

    public final ImageView imageView;
    public boolean zoomEnabled = true;
    public PhotoListener tapListener;
    /**
     * Captured at construction, so update() can put it back when zoom is turned off.
     */
    private final ImageView.ScaleType originalScaleType;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoAttacher(ImageView imageView) {
        this.imageView = imageView;
        this.originalScaleType = imageView.getScaleType();
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = currentScale();
                if (scale * factor > MAX_SCALE) {
                    // The factor is clamped so the result lands on the bound. At scale 2.5, a
                    // factor of 1.5 would give 3.75, so it becomes 1.2. At scale 1.2, a factor of
                    // 0.5 becomes about 0.833, which brings the scale back to 1.
                    factor = MAX_SCALE / scale;
                } else if (scale * factor < 1f) {
                    factor = 1f / scale;
                }
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (currentScale() > 1f) {
                    // The signs are flipped because the detector gives distance as the previous
                    // position minus the new one.
                    suppMatrix.postTranslate(-distanceX, -distanceY);
                    apply();
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = currentScale();
                // Below 1.5x a double tap zooms to 2x about the tap point; otherwise it goes back
                // to 1x. For example, from 2.5 the factor is 1/2.5 = 0.4.
                float target = scale < 1.5f ? 2f : 1f;
                suppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                apply();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) {
                    tapListener.onPhotoTap(PhotoAttacher.this.imageView, e.getX(), e.getY());
                }
                return tapListener != null;
            }
        });
        imageView.setOnTouchListener(this);
    }

    /** Applies zoomEnabled and fits the current image to the view. */
    public void update() {
        suppMatrix.reset();
        if (!zoomEnabled) {
            imageView.setScaleType(originalScaleType);
            return;
        }
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        Drawable drawable = imageView.getDrawable();
        float viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        float viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            // Left as the identity when the view has no size yet or the drawable has no intrinsic
            // size.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    private float currentScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        // suppMatrix is only reset, scaled evenly or translated, so its x scale is the zoom level.
        return values[Matrix.MSCALE_X];
    }

    private void apply() {
        drawMatrix.set(baseMatrix);
        // postConcat applies suppMatrix after the fit, in view coordinates, so the detectors'
        // focus and tap points can be used as they are.
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!zoomEnabled || imageView.getDrawable() == null) {
            return false;
        }
        boolean handled = scaleDetector.onTouchEvent(event);
        // Uses |= rather than || so the gesture detector sees every event, even when the scale
        // detector handled it.
        handled |= gestureDetector.onTouchEvent(event);
        if (currentScale() > 1f && view.getParent() != null) {
            // While zoomed in, this stops a scrolling parent from taking over the drag.
            view.getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled || currentScale() > 1f;
    }
}

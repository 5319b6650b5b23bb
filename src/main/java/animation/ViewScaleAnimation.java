/*
 * Applies fixed alpha and scale values to one view, ignoring the animation's elapsed time. The
 * constructor sets zero duration and fill-after so the transformation stays in place, attaches
 * itself to the view, and keeps the view only through a weak reference. applyTransformation reads
 * the public alpha, scaleX and scaleY fields whenever it runs, so callers change those fields and
 * later draws pick up the new values.
 */
package animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class ViewScaleAnimation extends Animation {

    public ViewScaleAnimation(View v) {
        new Camera();
        new RectF();
        new RectF();
        new Matrix();
        setDuration(0);
        setFillAfter(true);
        v.setAnimation(this);
        // Held weakly so the animation does not keep the view alive; once the view is collected,
        // applyTransformation does nothing.
        viewRef = new WeakReference<>(v);
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation trans) {
        View v = viewRef.get();
        if (v != null) {
            trans.setAlpha(alpha);
            final Matrix matrix = trans.getMatrix();
            float vw = v.getWidth();
            float vh = v.getHeight();
            float cx = vw / 2.0f;
            float cy = vh / 2.0f;
            // postScale scales about the top-left corner, so the translate shifts back by half the
            // growth to keep the centre fixed; with width 100 and scaleX 1.5, widthFactor is 50
            // and the shift is -25, so the centre stays at 50.
            if (scaleX != 1.0f || scaleY != 1.0f) {
                matrix.postScale(scaleX, scaleY);
                float widthFactor = (scaleX * vw)- vw;
                float heightFactor = (scaleY * vh)- vh;
                matrix.postTranslate(-1.0f * widthFactor * (cx / vw), -1.0f * heightFactor * (cy / vh));
            }
            matrix.postTranslate(0.0f, 0.0f);
        }
    }

    public float alpha = 1.0f;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;

    public final WeakReference<View> viewRef;

    /**
     * Entries disappear once their view key is garbage collected, as WeakHashMap keys are held
     * weakly.
     */
    public static final WeakHashMap<View, ViewScaleAnimation> animationsByView = new WeakHashMap<>();

    /**
     * Build.VERSION.SDK is a string, so it is parsed before comparing against API level 11.
     */
    public static final boolean legacyDevice = (Integer.valueOf(Build.VERSION.SDK)).intValue() < 11;
}

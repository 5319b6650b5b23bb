/*
 * Turns an input in 0..1 into an output by linear interpolation between adjacent table entries
 * spaced step apart; out-of-range input clamps to 0 or 1.
 */
package app.animation;

import android.view.animation.Interpolator;

/**
 * An interpolator that gets its interpolated values from an array of evenly spaced values.
 */
public abstract class LookupInterpolator implements Interpolator {
	public final float[] values;
	public final float step;

	public LookupInterpolator(final float[] values) {
		this.values = values;
		step = 1f / (values.length - 1);
	}

	@Override
	public final float getInterpolation(final float input) {
		if (input >= 1f)
			return 1f;
		if (input <= 0f)
			return 0f;

		// With 5 values, input 0.6 gives position 2 and weight 0.4; the min keeps position + 1
		// inside the array.
		final int position = Math.min((int) (input * (values.length - 1)), values.length - 2);
		final float quantized = position * step;
		final float difference = input - quantized;
		final float weight = difference / step;
		return values[position] + weight * (values[position + 1] - values[position]);
	}
}

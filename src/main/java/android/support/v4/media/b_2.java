package android.support.v4.media;

/**
 * A small arithmetic helper: a(x, y, z, w) is (x - y) * z + w. CradleShape uses it for the cradle's
 * vertical offset, (1 - interpolation) * radius + the interpolated offset.
 */
public final class b_2 {
    private b_2() {
    }

    public static float a(float x, float y, float z, float w) {
        return (x - y) * z + w;
    }
}

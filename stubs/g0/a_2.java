// Stand-in for androidx.core's ColorUtils under its shrunk name: c(color, alpha) replaces the
// colour's alpha component.
package g0;

public final class a_2 {
    private a_2() {
    }

    public static int c(int color, int alpha) {
        return androidx.core.graphics.ColorUtils.setAlphaComponent(color, alpha);
    }
}

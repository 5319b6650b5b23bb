// Stand-in for Material's R.styleable.ThemeEnforcement: textAppearance, enforceMaterialTheme and
// enforceTextAppearance, in that (ascending id) order.
package res;

public final class StyleableAttrs {

    public static final int[] THEME_ENFORCEMENT = {
            android.R.attr.textAppearance,
            com.torvalin.oldringtone.R.attr.enforceMaterialTheme,
            com.torvalin.oldringtone.R.attr.enforceTextAppearance
    };

    private StyleableAttrs() {
    }
}

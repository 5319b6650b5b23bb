package sidepanel;

import android.graphics.drawable.Drawable;

import com.teldavo.navigation.CITFragment;

import slide.SlideConfig;

/**
 * The side panel as the app configures it. It is a {@link SlideConfig}: {@link #apply()} copies
 * the panel's own settings (effect, swipe, shadow) into the slide settings before the menu is
 * built.
 */
public class SidePanelConfig extends SlideConfig {

    public int effect;

    public boolean enabled;

    public Drawable shadowDrawable;

    public boolean dimBackground;

    /**
     * The screen the panel shows (the same as layoutName).
     */
    public String screenId;

    public SidePanelConfig(int slideMode, String layoutName, CITFragment fragment, int maxWidth) {
        super(slideMode, layoutName, fragment, maxWidth);
        this.screenId = layoutName;
    }

    public final SidePanelConfig apply() {
        animationType = effect;
        swipeEnabled = enabled;
        shadowEnabled = shadowDrawable != null;
        screenId = layoutName;
        return this;
    }
}

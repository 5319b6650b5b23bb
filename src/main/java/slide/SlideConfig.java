package slide;

import com.teldavo.navigation.CITFragment;

/**
 * How the side menu is built: which side (slideMode 0 left, 1 right), which screen it shows, how
 * wide it opens (offset, out of a 320-unit reference width), its opening effect and shadow.
 */
public class SlideConfig {

    public int slideMode;

    public String layoutName;

    public CITFragment fragment;

    public int offset;

    /**
     * 0 for none; otherwise the effect of {@link SlideCanvasTransformer}.
     */
    public int animationType;

    public boolean swipeEnabled = true;

    public int shadowResource;

    public boolean shadowEnabled;

    public SlideConfig() {
    }

    public SlideConfig(int slideMode, String layoutName, CITFragment fragment, int offset) {
        this.slideMode = slideMode;
        this.layoutName = layoutName;
        this.fragment = fragment;
        this.offset = offset;
    }
}

package theme;

/**
 * The app's theme as the builder configured it: logo and colors (hex without '#').
 */
public final class ThemeConfig {
    public String logoUrl;
    public String primaryColor;
    public String accentColor;
}

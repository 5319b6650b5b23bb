package navigation;

/**
 * A screen that tells its role: "" for a main screen, "left-slide-content",
 * "right-slide-content" or "cit-tab-content".
 */
public interface ScreenTypeProvider {
    String getScreenType();

    /**
     * Told when the side menu beside the screen opens or closes; nothing by default.
     */
    default void updateSlideMenuState() {
    }
}

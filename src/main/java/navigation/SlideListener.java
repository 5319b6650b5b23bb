package navigation;

/**
 * Told when a side menu container has finished sliding its screen in.
 */
public interface SlideListener {
}

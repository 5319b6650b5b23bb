package app.controls;

/**
 * Control that can be refreshed.
 */
public interface Refreshable {
    /**
     * Takes no arguments and returns nothing; each implementation reloads its own content.
     */
    void refresh();
}

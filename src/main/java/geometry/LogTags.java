/*
 * Holds a log tag equal to PathRenderer's simple class name.
 */
package geometry;

public final class LogTags {
    public static final String tag = PathRenderer.class.getSimpleName();
}

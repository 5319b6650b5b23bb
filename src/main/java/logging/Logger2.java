package logging;

import android.util.Log;

import java.util.function.BiConsumer;

/**
 * The log used by the runtime and the controls. Every method writes one line to the Android log
 * at its level; a null tag or message is written as "null" instead of failing. Debug, trace and
 * info lines are written only while {@link #enabled} is set; warnings and errors always.
 */
public final class Logger2 {

    private static final String DEFAULT_TAG = "CIT";

    /** Turns the debug, trace and info lines on; also gates the callers' extra debug output. */
    public static boolean enabled;

    /** Receives (tag, message) lines from code that logs through a handed-over sink. */
    public static final BiConsumer<String, String> logSink = Logger2::log;

    private Logger2() {
    }

    private static String text(Object value) {
        return String.valueOf(value);
    }

    public static void log(String message) {
        if (enabled) Log.d(DEFAULT_TAG, text(message));
    }

    public static void log(String tag, String message) {
        if (enabled) Log.d(text(tag), text(message));
    }

    public static void debug(String tag, String message) {
        if (enabled) Log.d(text(tag), text(message));
    }

    public static void c(String tag, String message) {
        if (enabled) Log.d(text(tag), text(message));
    }

    public static void trace(String tag, String message) {
        if (enabled) Log.v(text(tag), text(message));
    }

    public static void info(String message) {
        if (enabled) Log.i(DEFAULT_TAG, text(message));
    }

    public static void info(String tag, String message) {
        if (enabled) Log.i(text(tag), text(message));
    }

    public static void logInfo(String tag, String message) {
        if (enabled) Log.i(text(tag), text(message));
    }

    public static void warn(String tag, String message) {
        Log.w(text(tag), text(message));
    }

    public static void w(String tag, String message) {
        Log.w(text(tag), text(message));
    }

    public static void logWarning(String tag, String message) {
        Log.w(text(tag), text(message));
    }

    public static void error(String message) {
        Log.e(DEFAULT_TAG, text(message));
    }

    public static void error(String tag, String message) {
        Log.e(text(tag), text(message));
    }

    public static void e(String tag, String message) {
        Log.e(text(tag), text(message));
    }

    public static void logError(String tag, String message) {
        Log.e(text(tag), text(message));
    }
}

// Stand-in for OkHttp's duration check under its shrunk name: a timeout in whole milliseconds.
package db;

import java.util.concurrent.TimeUnit;

public final class b_2 {
    private b_2() {
    }

    public static int d(long duration, TimeUnit unit) {
        // A negative duration throws IllegalStateException in this stub, unlike OkHttp's duration
        // check, which throws IllegalArgumentException and names the timeout in its messages.
        if (duration < 0) {
            throw new IllegalStateException("timeout < 0");
        }
        if (unit == null) {
            throw new NullPointerException("unit == null");
        }
        long millis = unit.toMillis(duration);
        if (millis > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("timeout too large.");
        }
        if (millis == 0 && duration > 0) {
            throw new IllegalArgumentException("timeout too small.");
        }
        return (int) millis;
    }
}

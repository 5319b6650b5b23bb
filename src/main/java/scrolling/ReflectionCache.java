package scrolling;

import java.lang.reflect.Method;

/**
 * Holds a looked-up method for reuse; empty until a lookup stores one.
 */
public final class ReflectionCache {
    public static Method cachedMethod;

    private ReflectionCache() {
    }
}

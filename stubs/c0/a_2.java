// Stand-in for Gson's Primitives helper under its shrunk name (g = wrap a primitive class in its
// boxed class).
package c0;

import com.google.gson.internal.Primitives;

public final class a_2 {
    private a_2() {
    }

    public static <T> Class<T> g(Class<T> type) {
        return Primitives.wrap(type);
    }
}

// Stand-in for OkHttp's headers under its shrunk name (builder q_2.a_2: b checks a name and value,
// a adds them): hands on to okhttp3.Headers.
package cb;

import okhttp3.Headers;

public final class q_2 {
    public static final class a_2 {
        public final Headers.Builder builder = new Headers.Builder();

        /** Throws IllegalArgumentException when the name or value is not a valid header. */
        public static void b(String name, String value) {
            new Headers.Builder().add(name, value);
        }

        public a_2 a(String name, String value) {
            builder.add(name, value);
            return this;
        }
    }
}

package rb;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A request body ready to send: {@code a} writes it, {@code b} is its Content-Type header and
 * {@code c} its length in bytes.
 */
public class j_2 {

    public final Writer a;

    public final Header b;

    public final long c;

    public j_2(Writer a, Header b, long c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    /**
     * Writes the body; with close set the stream is closed afterwards.
     */
    public interface Writer {
        void a(OutputStream out, boolean close) throws IOException;
    }

    /**
     * A header: a is its name, b its value.
     */
    public static final class Header {
        public final String a;
        public final String b;

        public Header(String a, String b) {
            this.a = a;
            this.b = b;
        }
    }
}

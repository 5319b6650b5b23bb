// Stand-in for OkHttp's ResponseBody under the name net/jalvovia uses: the bytes of a response.
package net.jalvovia;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public abstract class HttpResponseBody {
    public abstract String contentType();

    /** The length in bytes, or -1 when unknown. */
    public abstract long contentLength();

    public abstract InputStream byteStream();

    public final String string() throws IOException {
        try (InputStream in = byteStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                out.write(chunk, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    public static HttpResponseBody create(final String contentType, final byte[] content) {
        return new HttpResponseBody() {
            @Override
            public String contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return content.length;
            }

            @Override
            public InputStream byteStream() {
                return new java.io.ByteArrayInputStream(content);
            }
        };
    }
}

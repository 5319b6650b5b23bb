// Stand-in for OkHttp's RequestBody under the name net/jalvovia uses: bytes to send and their
// length.
package net.client;

import java.io.IOException;

import net.io.RealBufferedSink;

public abstract class RequestBody {
    /** The number of bytes writeTo writes, or -1 when unknown. */
    public long contentLength() throws IOException {
        return -1;
    }

    public abstract void writeTo(RealBufferedSink sink) throws IOException;

    public static RequestBody create(final String contentType, final byte[] content) {
        return new RequestBody() {
            @Override
            public long contentLength() {
                return content.length;
            }

            @Override
            public void writeTo(RealBufferedSink sink) {
                sink.write(content);
            }
        };
    }
}

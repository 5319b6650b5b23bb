// Stand-in for okio's RealBufferedSink under the name net/jalvovia uses: collects writes in a
// buffer and passes them to its sink on flush and close.
package net.io;

import java.io.IOException;

public final class RealBufferedSink implements Sink {
    public final Buffer buffer = new Buffer();
    public final Sink sink;
    private boolean closed;

    public RealBufferedSink(Sink sink) {
        if (sink == null) {
            throw new NullPointerException("sink == null");
        }
        this.sink = sink;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("closed");
        }
    }

    public RealBufferedSink write(byte[] bytes) {
        checkOpen();
        buffer.write(bytes);
        return this;
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        checkOpen();
        // Bytes stay in the buffer until flush or close, unlike okio, which passes each complete
        // segment on to the sink right after a write.
        buffer.write(source, byteCount);
    }

    @Override
    public void flush() throws IOException {
        checkOpen();
        if (buffer.size() > 0) {
            sink.write(buffer, buffer.size());
        }
        sink.flush();
    }

    @Override
    public void close() throws IOException {
        if (closed) {
            return;
        }
        try {
            if (buffer.size() > 0) {
                sink.write(buffer, buffer.size());
            }
        } finally {
            closed = true;
            sink.close();
        }
    }
}

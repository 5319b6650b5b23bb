// Stand-in for okio's Buffer under the name net/jalvovia uses: hands on to okio.Buffer.
package net.io;

public final class Buffer {
    public final okio.Buffer buffer = new okio.Buffer();

    public long size() {
        return buffer.size();
    }

    public Buffer write(byte[] bytes) {
        buffer.write(bytes);
        return this;
    }

    /** Moves byteCount bytes from source to the end of this buffer. */
    public void write(Buffer source, long byteCount) {
        buffer.write(source.buffer, byteCount);
    }
}

// Stand-in for okio's Buffer under the name net/jalvovia uses: hands on to okio.Buffer.
package net.io;

import java.io.IOException;

public final class Buffer {
    public final okio.Buffer buffer = new okio.Buffer();

    public long size() {
        return buffer.size();
    }

    public Buffer write(byte[] bytes) {
        buffer.write(bytes);
        return this;
    }

    public Buffer writeUtf8(String text) {
        buffer.writeUtf8(text);
        return this;
    }

    /** Moves byteCount bytes from source to the end of this buffer. */
    public void write(Buffer source, long byteCount) {
        buffer.write(source.buffer, byteCount);
    }

    public byte[] readByteArray() {
        return buffer.readByteArray();
    }

    public String readUtf8() {
        return buffer.readUtf8();
    }

    /** Writes byteCount bytes of this buffer to out and removes them. */
    public void writeTo(java.io.OutputStream out, long byteCount) throws IOException {
        buffer.writeTo(out, byteCount);
    }
}

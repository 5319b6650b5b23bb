// Stand-in for okio's Sink under the name net/jalvovia uses: a destination for bytes.
package net.io;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public interface Sink extends Closeable, Flushable {
    /** Removes byteCount bytes from source and writes them here. */
    void write(Buffer source, long byteCount) throws IOException;

    @Override
    void flush() throws IOException;

    @Override
    void close() throws IOException;
}

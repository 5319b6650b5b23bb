package app.buffer;

import java.io.Serializable;

/***********************************************************************
 * ByteBuffer contains bytes.
 ***********************************************************************/
public final class ByteBuffer implements Serializable {
	private static final long serialVersionUID = 4359112959524048036L;

	/** Buffer containing the individual bytes. */
    public byte[] bytes;
    /** Number of bytes in this buffer. */
    public int count;

    /**
     * Allocates exactly capacity bytes and leaves count at zero. A capacity of zero is allowed,
     * and a negative one throws before anything is allocated.
     */
    public ByteBuffer(final int capacity) {
        if (capacity < 0)
            throw new IllegalArgumentException("Buffer capacity may not be negative");
        bytes = new byte[capacity];
    }
}

package app.buffer;

import java.io.Serializable;

/***********************************************************************
 * CharBuffer contains characters.
 ***********************************************************************/
public final class CharBuffer implements Serializable {
	private static final long serialVersionUID = -6208952725094867135L;

	/** Buffer containing the individual chars. */
    public char[] chars;
    /** Number of chars in this buffer. */
    public int count;

    public CharBuffer(final int capacity) {
        if (capacity < 0)
            throw new IllegalArgumentException("Buffer capacity may not be negative");
        chars = new char[capacity];
    }

    /**
     * Append a String to the end of the buffer
     *
     * @param str the String
     */
    public final void append(String str) {
        // A null argument is appended as the four characters "null" instead of failing.
        if (str == null)
            str = "null";
        final int strLen = str.length();
        final int newCount = count + strLen;
        // Growth happens only when the new text would not fit, so appends within capacity never
        // copy.
        if (newCount > chars.length)
            ensureCapacity(newCount);
        str.getChars(0, strLen, chars, count);
        count = newCount;
    }

    /**
     * Ensure that the capacity is at least equal to the specified minimumCapacity.
     *
     * @param minimumCapacity the minimum capacity
     */
    public final void ensureCapacity(final int minimumCapacity) {
        final char[] oldChars = chars;
        // The new length is the larger of double the old length and the requested minimum. With 10
        // chars, needing 12 grows to 20, and needing 25 grows to 25.
        final char[] newChars = new char[Math.max(oldChars.length << 1, minimumCapacity)];
        System.arraycopy(oldChars, 0, newChars, 0, count);
        chars = newChars;
    }

    @Override
	public final String toString() {
        return new String(chars, 0, count);
    }
}

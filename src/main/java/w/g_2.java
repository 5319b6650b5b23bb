package w;

/**
 * Enum-code helper: codes are ordinal + 1, and 0 stands for no value.
 */
public final class g_2 {
    private g_2() {
    }

    /**
     * The ordinal of a one-based code; code 0 (no value) throws NullPointerException.
     */
    public static int b(int code) {
        if (code == 0) {
            throw null;
        }
        return code - 1;
    }
}

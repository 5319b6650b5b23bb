package app.enums;

/**
 * Helpers for enums kept as int codes: the code of a constant is its ordinal + 1, so 0 stands for
 * "none". Layout attributes and settings pick a constant by index into {@link #values(int)}.
 */
public final class AlarmTypes {

    private AlarmTypes() {
    }

    /** The codes of an enum with {@code count} constants: 1 .. count. */
    public static int[] values(int count) {
        int[] codes = new int[count];
        for (int i = 0; i < count; i++) {
            codes[i] = i + 1;
        }
        return codes;
    }

    /** The ordinal of a code; 0 ("none") gives -1, which matches no constant. */
    public static int ordinal(int code) {
        return code - 1;
    }

    public static int[] ordinals(int count) {
        return values(count);
    }

    public static int toIndex(int code) {
        return ordinal(code);
    }

    /** A number given as text, as settings store it: " 2" gives 2; other text throws. */
    public static int parse(String value) {
        return Integer.parseInt(String.valueOf(value).trim());
    }

    public static int ordinalOf(int code) {
        return ordinal(code);
    }
}

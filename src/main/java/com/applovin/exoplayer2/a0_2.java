package com.applovin.exoplayer2;

/**
 * String-builder and enum-code helpers.
 * <p>
 * Flow types of a local web-service flow (LocalWsManager numbers them by ordinal); a code is the
 * ordinal + 1.
 */
public final class a0_2 {
    public static final String[] FLOW_TYPES = {
            "QUERY", "START", "INPUT", "LOOP_END", "FUNCTION", "CONDITION", "OUTPUT",
            "LOOP", "END", "API", "BREAK", "CONTINUE", "VARIABLE"
    };

    private a0_2() {
    }

    /** A builder holding prefix, number and suffix, ready for more text. */
    public static StringBuilder b(String prefix, int value, String suffix) {
        StringBuilder builder = new StringBuilder();
        builder.append(prefix);
        builder.append(value);
        builder.append(suffix);
        return builder;
    }

    /** The code of a flow type name; an unknown name throws IllegalArgumentException. */
    public static int f(String name) {
        return com.onesignal.t3_2.codeOf(FLOW_TYPES, "flow type", name);
    }
}

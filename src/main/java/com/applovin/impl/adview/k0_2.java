package com.applovin.impl.adview;

/**
 * String-builder and enum-code helpers.
 * <p>
 * Iteration types of a local web-service loop (LocalWsManager numbers them by ordinal); a code is
 * the ordinal + 1.
 */
public final class k0_2 {
    public static final String[] ITERATE_TYPES = {"ARRAY", "NUMBER", "CUSTOM"};

    private k0_2() {
    }

    /** Appends a text, a closing character and the next label. */
    public static void c(StringBuilder builder, String text, char close, String next) {
        builder.append(text);
        builder.append(close);
        builder.append(next);
    }

    /** The code of an iteration type name; an unknown name throws IllegalArgumentException. */
    public static int d(String name) {
        return com.onesignal.t3_2.codeOf(ITERATE_TYPES, "iterate type", name);
    }
}

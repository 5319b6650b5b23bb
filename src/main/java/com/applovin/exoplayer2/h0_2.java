package com.applovin.exoplayer2;

/**
 * Enum-code helper: the content types a web-service request may declare. A code is the ordinal + 1.
 */
public final class h0_2 {
    public static final String[] CONTENT_TYPES = {
            "text/plain; charset=utf-8",
            "application/x-www-form-urlencoded",
            "application/json; charset=utf-8",
            "multipart/form-data"
    };

    private h0_2() {
    }

    /** The MIME type of a content-type code; code 0 throws NullPointerException. */
    public static String b(int code) {
        if (code == 0) {
            throw null;
        }
        return CONTENT_TYPES[code - 1];
    }
}

package com.onesignal;

import android.os.Build;
import android.view.View;

import java.util.Arrays;

/**
 * Enum-code helpers: the query types of a local web-service query and the input-filter types of a
 * VALIDATION rule. A code is the constant's ordinal + 1; 0 stands for no value.
 */
public final class t3_2 {
    /** query_type values, in ordinal order. */
    public static final String[] QUERY_TYPES = {"SELECT", "UPDATE", "DELETE", "INSERT"};

    /** Input-filter rule names, in ordinal order (0 and 5 digits, 1 letters, 2 letters and digits). */
    public static final String[] FILTER_TYPES = {"NUMERIC", "ALPHABETIC", "ALPHANUMERIC", "EMAIL", "PHONE", "DIGITS"};

    private t3_2() {
    }

    public static int codeOf(String[] names, String kind, String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        int index = Arrays.asList(names).indexOf(name);
        if (index < 0) {
            throw new IllegalArgumentException("No " + kind + " constant " + name);
        }
        return index + 1;
    }

    /** The code of a query type name; an unknown name throws IllegalArgumentException. */
    public static int e(String name) {
        return codeOf(QUERY_TYPES, "query type", name);
    }

    /** The code of an input-filter name; an unknown name throws IllegalArgumentException. */
    public static int d(String name) {
        return codeOf(FILTER_TYPES, "filter type", name);
    }

    /** Turns nested scrolling off, so a list inside a scrolling parent takes its full height. */
    public static void b(View view) {
        if (Build.VERSION.SDK_INT >= 21) {
            view.setNestedScrollingEnabled(false);
        }
    }
}

// Stand-in for Microsoft Clarity's web-view helper (shrunk name): tests predicates and hands a
// script result to its callback.
package com.microsoft.clarity.g;

import android.webkit.WebView;

public class J {
    public static boolean a(I predicate, Object value) {
        return predicate != null && predicate.a(value);
    }

    public static void a(WebView webView, J handler, x_2 callback, String value) {
        if (callback != null) {
            callback.a(value);
        }
    }
}

// Stand-in for a Microsoft Clarity predicate (shrunk name).
package com.microsoft.clarity.g;

public interface I {
    boolean a(Object value);
}

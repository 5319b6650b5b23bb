// Stand-in for Microsoft Clarity's web-view value callback (shrunk name).
package com.microsoft.clarity.g;

public interface x_2 {
    void a(String value);
}

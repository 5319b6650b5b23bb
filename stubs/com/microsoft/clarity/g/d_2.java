// Stand-in for Microsoft Clarity's start-up callback (shrunk name).
package com.microsoft.clarity.g;

public interface d_2 {
    void a(boolean started);
}

// Stand-in for Material's EdgeTreatment under its shrunk name (e = draw the edge): a straight edge
// unless a subclass shapes it.
package com.onesignal;

import w6.b_2;

public class a1_2 {
    /** Draws the edge of the given length into the shape path; interpolation runs 0 to 1. */
    public void e(float length, float interpolation, b_2 shapePath) {
        shapePath.b(length);
    }
}

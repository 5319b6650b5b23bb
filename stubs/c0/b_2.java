// Stand-in for the WorkSpec key helper of androidx.work under its shrunk name c0.b_2 (h = the key,
// the request id, under which a work spec is kept).
package c0;

import w1.u_2;

public final class b_2 {
    private b_2() {
    }

    /** The key of a work spec: its request id. */
    public static String h(u_2 workSpec) {
        return workSpec.a;
    }
}

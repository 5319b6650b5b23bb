// Stand-in for androidx.work.impl.foreground.SystemForegroundDispatcher under its shrunk name
// a_2: keeps the work specs of foreground work (f by key, g the tracked ones) under the lock c, and
// hands the tracked ones to its constraints tracker h.
package androidx.work.impl.foreground;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

import o1.c0_2;
import w1.u_2;

public final class a_2 {
    /** The work manager. */
    public final c0_2 a;
    public final Object c = new Object();
    public final LinkedHashMap<String, u_2> f = new LinkedHashMap<>();
    public final HashSet<u_2> g = new HashSet<>();
    public final Tracker h = new Tracker();

    public a_2(Context context) {
        a = c0_2.f(context);
    }

    /** Keeps the work specs whose constraints are followed; the requests made here have none to follow. */
    public static final class Tracker {
        final List<u_2> tracked = new ArrayList<>();

        /** Replaces the tracked work specs with the given ones. */
        public synchronized void d(Iterable<u_2> workSpecs) {
            tracked.clear();
            for (u_2 spec : workSpecs) {
                if (spec.c()) {
                    tracked.add(spec);
                }
            }
        }
    }
}

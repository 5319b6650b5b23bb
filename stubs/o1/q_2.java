// Stand-in for androidx.work.impl.Processor under its shrunk name o1.q_2: the work the work manager
// holds, by request id (f: foreground work, g: enqueued work), under the lock l.
package o1;

import java.util.HashMap;

public final class q_2 {
    public final Object l = new Object();
    public final HashMap<String, g0_2> f = new HashMap<>();
    public final HashMap<String, g0_2> g = new HashMap<>();
}

package app.work;

import o1.g0_2;
import o1.q_2;

import w1.u_2;

/***********************************************************************
 * Looks up the work spec of the given id and, if it has constraints,
 * starts tracking it in the given dispatcher.
 ***********************************************************************/
public final class ForegroundUpdater implements Runnable {
    public final androidx.work.impl.foreground.a_2 tracker;
    public final String workSpecId;

    public ForegroundUpdater(androidx.work.impl.foreground.a_2 tracker, String workSpecId) {
        this.tracker = tracker;
        this.workSpecId = workSpecId;
    }

    @Override
    public final void run() {
        q_2 processor = tracker.a.f;
        String id = workSpecId;
        u_2 workSpec;
        // look the work spec up in both worker maps of the processor
        synchronized (processor.l) {
            // f is checked before g. The lock on l is released before tracker.c is taken, so the
            // two locks are never held together.
            g0_2 worker = (g0_2) processor.f.get(id);
            if (worker == null) {
                worker = (g0_2) processor.g.get(id);
            }
            if (worker != null) {
                workSpec = worker.e;
            } else {
                workSpec = null;
            }
        }
        // Nothing is tracked when neither map holds the id or c() returns false.
        if (workSpec != null && workSpec.c()) {
            synchronized (tracker.c) {
                androidx.work.impl.foreground.a_2 dispatcher = tracker;
                // All three updates share the lock on tracker.c, and h.d is passed the whole of g,
                // including this work spec.
                dispatcher.f.put(c0.b_2.h(workSpec), workSpec);
                dispatcher.g.add(workSpec);
                dispatcher.h.d(dispatcher.g);
            }
        }
    }
}

// Stand-in for androidx.work.impl.model.WorkSpec under its shrunk name w1.u_2: what the work
// manager keeps of an enqueued request.
package w1;

public final class u_2 {
    /** The request id. */
    public final String a;
    public final String workerClassName;
    public final long intervalDuration;

    public u_2(String id, String workerClassName, long intervalDuration) {
        a = id;
        this.workerClassName = workerClassName;
        this.intervalDuration = intervalDuration;
    }

    /** Whether the work waits on constraints; the requests made here set none. */
    public boolean c() {
        return false;
    }

    public boolean isPeriodic() {
        return intervalDuration != 0;
    }
}

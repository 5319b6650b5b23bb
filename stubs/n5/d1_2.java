// Stand-in for Play services' thread-start wrapper under its shrunk name: runs the task at the
// default thread priority.
package n5;

import android.os.Process;

public final class d1_2 implements Runnable {
    private final Runnable runnable;
    private final int priority;

    public d1_2(Runnable runnable) {
        this(runnable, Process.THREAD_PRIORITY_DEFAULT);
    }

    public d1_2(Runnable runnable, int priority) {
        this.runnable = runnable;
        this.priority = priority;
    }

    @Override
    public void run() {
        Process.setThreadPriority(priority);
        runnable.run();
    }
}

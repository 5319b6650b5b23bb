// Stand-in for WorkManager under the readable name the code uses: hands each request to the work
// manager stand-in (o1.c0_2), which runs its worker after the delay and at each interval.
package scheduler;

import android.content.Context;

import androidx.work.WorkRequest;

import o1.c0_2;

public final class WorkScheduler {
    public final c0_2 manager;

    WorkScheduler(c0_2 manager) {
        this.manager = manager;
    }

    public static WorkScheduler getInstance(Context context) {
        return new WorkScheduler(c0_2.f(context));
    }

    public void enqueue(WorkRequest request) {
        manager.e(request);
    }
}

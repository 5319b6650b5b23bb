// Stand-in for androidx.work.impl.WorkerWrapper under its shrunk name o1.g0_2: makes the request's
// Worker and runs it once, telling how the run ended.
package o1;

import android.content.Context;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.WorkRequest;
import androidx.work.WorkerParameters;

import w1.u_2;

public final class g0_2 {
    public final Context a;
    public final WorkRequest b;
    /** The work spec. */
    public final u_2 e;

    public g0_2(Context context, WorkRequest request) {
        a = context;
        b = request;
        e = new u_2(request.getStringId(), request.getWorkerClass().getName(), request.getIntervalMillis());
    }

    /** Makes a new worker and runs it on the calling thread; a worker that throws has failed. */
    public ListenableWorker.Result run() {
        WorkerParameters params = new WorkerParameters();
        try {
            ListenableWorker worker = b.getWorkerClass()
                    .getConstructor(Context.class, WorkerParameters.class)
                    .newInstance(a, params);
            ListenableWorker.Result result = worker.runWork();
            return result != null ? result : ListenableWorker.Result.failure();
        } catch (Exception e) {
            Log.e("WorkManager", "Work " + this.e.workerClassName + " failed", e);
            return ListenableWorker.Result.failure();
        }
    }
}

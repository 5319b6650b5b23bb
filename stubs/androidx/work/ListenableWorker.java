// Stand-in for androidx.work.ListenableWorker: a piece of background work with its context and
// parameters, and the Result it ends with.
package androidx.work;

import android.content.Context;

public abstract class ListenableWorker {
    final Context appContext;

    public ListenableWorker(Context appContext, WorkerParameters workerParams) {
        if (appContext == null) {
            throw new IllegalArgumentException("Application Context is null");
        }
        if (workerParams == null) {
            throw new IllegalArgumentException("WorkerParameters is null");
        }
        this.appContext = appContext;
    }

    public final Context getApplicationContext() {
        return appContext;
    }

    /** Runs the work on the calling thread and returns how it ended. */
    public abstract Result runWork();

    /** How a run of the work ended: success or failure. */
    public abstract static class Result {
        Result() {
        }

        public static Result success() {
            return new Success();
        }

        public static Result failure() {
            return new Failure();
        }

        public static final class Success extends Result {
        }

        public static final class Failure extends Result {
        }
    }
}

// Stand-in for androidx.core.app.JobIntentService, with its internals under their shrunk names
// (f = the lock, b = getWorkEnqueuer, g_2 = WorkEnqueuer, c = onHandleWork, d = onStopCurrentWork):
// enqueued work starts the service, which hands each intent to onHandleWork on a background
// thread, one at a time, and stops itself when the queue is empty. Where the system refuses to
// start a service from the background (API 26 on), the work goes to the JobScheduler instead and
// comes back through the service's job engine.
package androidx.core.app;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobServiceEngine;
import android.app.job.JobWorkItem;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class JobIntentService extends Service {
    static final String TAG = "JobIntentService";

    /** Guards the enqueuers. */
    public static final Object f = new Object();
    static final HashMap<ComponentName, g_2> ENQUEUERS = new HashMap<>();

    ExecutorService executor;
    boolean stopped;

    /** Returns the enqueuer of a service, made on first use (and again for a new app). Call with the lock f held. */
    public static g_2 b(Context context, ComponentName component, boolean hasJobId, int jobId) {
        g_2 enqueuer = ENQUEUERS.get(component);
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (enqueuer == null || enqueuer.context != app) {
            if (!hasJobId) {
                throw new IllegalArgumentException("Can't be here without a job id");
            }
            enqueuer = new g_2(context, component);
            ENQUEUERS.put(component, enqueuer);
        }
        return enqueuer;
    }

    /** Hands work for one service to it, under the one job id that service is given. */
    public static class g_2 {
        final Context context;
        final ComponentName component;
        boolean hasJobId;
        int jobId;

        g_2(Context context, ComponentName component) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.component = component;
        }

        /** Sets the job id, which may not change once set. */
        public void b(int id) {
            if (!hasJobId) {
                hasJobId = true;
                jobId = id;
            } else if (jobId != id) {
                throw new IllegalArgumentException("Given job ID " + id + " is different than previous " + jobId);
            }
        }

        /** Starts the service with the work, or hands the work to the JobScheduler where it may not start. */
        public void a(Intent work) {
            Intent intent = new Intent(work);
            intent.setComponent(component);
            try {
                if (context.startService(intent) == null) {
                    Log.w(TAG, "Service " + component + " was not found for the enqueued work");
                }
            } catch (IllegalStateException notAllowed) {
                if (Build.VERSION.SDK_INT < 26) {
                    throw notAllowed;
                }
                JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                JobInfo job = new JobInfo.Builder(jobId, component).setOverrideDeadline(0).build();
                scheduler.enqueue(job, new JobWorkItem(intent));
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        final Intent work = intent != null ? intent : new Intent();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!stopped) {
                    c(work);
                }
                stopSelf(startId);
            }
        });
        return START_REDELIVER_INTENT;
    }

    /** Bound by the JobScheduler: its job engine hands the scheduled work over. */
    @Override
    public IBinder onBind(Intent intent) {
        if (Build.VERSION.SDK_INT >= 26) {
            return new JobEngine().getBinder();
        }
        return null;
    }

    /** Runs the work items of a job one after another on the background thread. */
    final class JobEngine extends JobServiceEngine {
        JobEngine() {
            super(JobIntentService.this);
        }

        @Override
        public boolean onStartJob(final JobParameters params) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    JobWorkItem item;
                    // When no work is left, dequeueWork returns null and the job ends.
                    while (!stopped && (item = params.dequeueWork()) != null) {
                        c(item.getIntent());
                        params.completeWork(item);
                    }
                }
            });
            return true;
        }

        @Override
        public boolean onStopJob(JobParameters params) {
            return d();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopped = true;
        if (executor != null) {
            executor.shutdown();
        }
    }

    /** Handles one piece of work, on a background thread. */
    public abstract void c(Intent intent);

    /** Called when the work is stopped early; returning true asks for it to be done again. */
    public boolean d() {
        return true;
    }
}

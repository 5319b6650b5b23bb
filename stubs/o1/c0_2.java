// Stand-in for androidx.work.impl.WorkManagerImpl (the WorkManager) under its shrunk name o1.c0_2
// (f = getInstance, e = enqueue): runs each enqueued request's Worker on a background thread after
// its initial delay, and again at each interval for a repeating one. The delays are kept by a
// Handler on the main looper, so they last as long as the app's process.
package o1;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.work.ListenableWorker;
import androidx.work.WorkRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class c0_2 {
    static c0_2 instance;

    public final Context a;
    public final ExecutorService b = Executors.newSingleThreadExecutor();
    public final Handler c = new Handler(Looper.getMainLooper());
    /** The processor that holds the enqueued work. */
    public final q_2 f = new q_2();

    c0_2(Context context) {
        a = context;
    }

    /** Returns the work manager of the app (a new one for a new app, as each test has). */
    public static synchronized c0_2 f(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.a != app) {
            instance = new c0_2(app);
        }
        return instance;
    }

    /** Enqueues a request: its worker runs after the request's initial delay. */
    public void e(WorkRequest request) {
        final g0_2 wrapper = new g0_2(a, request);
        synchronized (f.l) {
            f.g.put(request.getStringId(), wrapper);
        }
        schedule(wrapper, request.getInitialDelayMillis());
    }

    void schedule(final g0_2 wrapper, long delayMillis) {
        c.postDelayed(new Runnable() {
            @Override
            public void run() {
                b.execute(new Runnable() {
                    @Override
                    public void run() {
                        finished(wrapper, wrapper.run());
                    }
                });
            }
        }, Math.max(0L, delayMillis));
    }

    void finished(g0_2 wrapper, ListenableWorker.Result result) {
        if (wrapper.e.isPeriodic()) {
            schedule(wrapper, wrapper.e.intervalDuration);
        } else {
            synchronized (f.l) {
                f.g.remove(wrapper.e.a);
            }
        }
    }
}

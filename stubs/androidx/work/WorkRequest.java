// Stand-in for androidx.work.WorkRequest: the worker class to run, its id, initial delay and, for a
// repeating request, its interval (tags are taken and not kept: nothing looks work up by tag).
package androidx.work;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

public abstract class WorkRequest {
    final UUID id;
    final Class<? extends ListenableWorker> workerClass;
    final long initialDelayMillis;
    final long intervalMillis;

    protected WorkRequest(Builder<?, ?> builder) {
        id = builder.id;
        workerClass = builder.workerClass;
        initialDelayMillis = builder.initialDelayMillis;
        intervalMillis = builder.intervalMillis;
    }

    public String getStringId() {
        return id.toString();
    }

    public Class<? extends ListenableWorker> getWorkerClass() {
        return workerClass;
    }

    public long getInitialDelayMillis() {
        return initialDelayMillis;
    }

    /** The time between two runs of a repeating request, or 0 for a request that runs once. */
    public long getIntervalMillis() {
        return intervalMillis;
    }

    public abstract static class Builder<B extends Builder<?, ?>, W extends WorkRequest> {
        final UUID id = UUID.randomUUID();
        final Class<? extends ListenableWorker> workerClass;
        long initialDelayMillis;
        long intervalMillis;

        protected Builder(Class<? extends ListenableWorker> workerClass) {
            this.workerClass = workerClass;
        }

        public final B addTag(String tag) {
            return getThis();
        }

        public final B setInitialDelay(long duration, TimeUnit unit) {
            initialDelayMillis = unit.toMillis(duration);
            return getThis();
        }

        /** Makes the request repeat at the given interval; 0 makes it run once. */
        protected final B setRepeatInterval(long interval, TimeUnit unit) {
            intervalMillis = unit.toMillis(interval);
            return getThis();
        }

        public final W build() {
            return buildInternal();
        }

        protected abstract W buildInternal();

        protected abstract B getThis();
    }
}

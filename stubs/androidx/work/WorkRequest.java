// Stand-in for androidx.work.WorkRequest: the worker class to run, its id, tags, initial delay and,
// for a repeating request, its interval.
package androidx.work;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public abstract class WorkRequest {
    final UUID id;
    final Class<? extends ListenableWorker> workerClass;
    final Set<String> tags;
    final long initialDelayMillis;
    final long intervalMillis;

    protected WorkRequest(Builder<?, ?> builder) {
        id = builder.id;
        workerClass = builder.workerClass;
        tags = Collections.unmodifiableSet(new LinkedHashSet<>(builder.tags));
        initialDelayMillis = builder.initialDelayMillis;
        intervalMillis = builder.intervalMillis;
    }

    public UUID getId() {
        return id;
    }

    public String getStringId() {
        return id.toString();
    }

    public Set<String> getTags() {
        return tags;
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
        final Set<String> tags = new LinkedHashSet<>();
        long initialDelayMillis;
        long intervalMillis;

        protected Builder(Class<? extends ListenableWorker> workerClass) {
            this.workerClass = workerClass;
            tags.add(workerClass.getName());
        }

        public final B addTag(String tag) {
            tags.add(tag);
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

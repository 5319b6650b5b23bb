// Stand-in for WorkManager's repeating work request, under the readable name the code uses: the
// worker class to run, its tags and the interval at which it runs again.
package work;

import androidx.work.ListenableWorker;
import androidx.work.WorkRequest;

import java.util.concurrent.TimeUnit;

public final class ScheduledRequest extends WorkRequest {
    ScheduledRequest(Builder builder) {
        super(builder);
    }

    public static final class Builder extends WorkRequest.Builder<Builder, ScheduledRequest> {
        public Builder(Class<? extends ListenableWorker> workerClass) {
            super(workerClass);
        }

        public Builder setInterval(long interval, TimeUnit unit) {
            return setRepeatInterval(interval, unit);
        }

        @Override
        protected ScheduledRequest buildInternal() {
            return new ScheduledRequest(this);
        }

        @Override
        protected Builder getThis() {
            return this;
        }
    }
}

// Stand-in for androidx.work.OneTimeWorkRequest under its shrunk name n1.m_2, with its Builder a_2
// (a = addTag, e = setInitialDelay, b = build): a work request that runs once.
package n1;

import androidx.work.ListenableWorker;
import androidx.work.WorkRequest;

import java.util.concurrent.TimeUnit;

public final class m_2 extends WorkRequest {
    m_2(a_2 builder) {
        super(builder);
    }

    public static final class a_2 extends WorkRequest.Builder<a_2, m_2> {
        public a_2(Class<? extends ListenableWorker> workerClass) {
            super(workerClass);
        }

        /** Adds a tag. */
        public a_2 a(String tag) {
            return addTag(tag);
        }

        /** Sets the delay before the run. */
        public a_2 e(long duration, TimeUnit unit) {
            return setInitialDelay(duration, unit);
        }

        /** Builds the request. */
        public m_2 b() {
            return build();
        }

        @Override
        protected m_2 buildInternal() {
            return new m_2(this);
        }

        @Override
        protected a_2 getThis() {
            return this;
        }
    }
}

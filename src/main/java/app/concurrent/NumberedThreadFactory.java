/*
 * Produces threads from the platform default factory and names each one with a shared prefix plus
 * a running index in brackets. The counter lives in the factory, so numbering is per factory
 * instance and starts at zero.
 */
package app.concurrent;

import androidx.annotation.RecentlyNonNull;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import n5.d1_2;

public final class NumberedThreadFactory implements ThreadFactory {
    public final AtomicInteger threadCount = new AtomicInteger();
    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    public final String namePrefix;

    public NumberedThreadFactory(@RecentlyNonNull String str) {
        this.namePrefix = str;
    }

    @Override
    @RecentlyNonNull
    public final Thread newThread(@RecentlyNonNull Runnable runnable) {
        Thread newThread = this.defaultFactory.newThread(new d1_2(runnable));
        String str = this.namePrefix;
        // getAndIncrement hands each concurrent caller a distinct index with no locking; the
        // counter wraps to negative after Integer.MAX_VALUE.
        int andIncrement = this.threadCount.getAndIncrement();
        // With prefix "io", the first thread is named "io[0]" and the second "io[1]"; the extra 13
        // only pre-sizes the builder for the brackets and digits.
        newThread.setName(new StringBuilder(str.length() + 13).append(str).append("[").append(andIncrement).append("]").toString());
        return newThread;
    }
}

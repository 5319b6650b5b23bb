/*
 * Produces threads from the platform default factory that all carry one fixed name. Each submitted
 * runnable is first wrapped in a d1_2 before the default factory sees it.
 */
package app.concurrent;

import androidx.annotation.RecentlyNonNull;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import n5.d1_2;

public final class NamedThreadFactory implements ThreadFactory {
    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    public final String name;

    public NamedThreadFactory(@RecentlyNonNull String str) {
        this.name = str;
    }

    @Override
    @RecentlyNonNull
    public final Thread newThread(@RecentlyNonNull Runnable runnable) {
        Thread newThread = this.defaultFactory.newThread(new d1_2(runnable));
        // Every thread from one factory gets the identical name, so names cannot tell its threads
        // apart.
        newThread.setName(this.name);
        return newThread;
    }
}

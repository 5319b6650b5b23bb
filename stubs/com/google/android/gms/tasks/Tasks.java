// Stand-in for Play services' Tasks: tasks that are already complete.
package com.google.android.gms.tasks;

public final class Tasks {
    private Tasks() {
    }

    /** No caller reads the task, so it keeps nothing of the result. */
    public static <T> Task<T> forResult(T result) {
        return new Task<T>() {
        };
    }
}

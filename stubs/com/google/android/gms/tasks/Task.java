// Stand-in for Play services' Task: the outcome of an operation, a result or a failure.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    public abstract Exception getException();

    public <R> Task<R> onSuccessTask(SuccessContinuation<TResult, R> continuation) {
        if (!isSuccessful()) {
            return Tasks.forException(getException());
        }
        try {
            return continuation.then(getResult());
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}

// Stand-in for Play services' Task: the outcome of an operation (no caller reads it).
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
}

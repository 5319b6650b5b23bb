/*
 * Receives a Result of type R through onResult, annotated non-null.
 */
package api.status;

import androidx.annotation.RecentlyNonNull;

public interface ResultCallback<R extends Result> {
    void onResult(@RecentlyNonNull R result);
}

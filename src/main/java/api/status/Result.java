/*
 * Gives implementors one method, getStatus, whose Status result is annotated non-null.
 */
package api.status;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.api.Status;

public interface Result {
    @RecentlyNonNull
    Status getStatus();
}

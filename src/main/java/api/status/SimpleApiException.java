/*
 * Final ApiException subclass that adds nothing; its constructor hands the Status straight to
 * ApiException, which builds the message.
 */
package api.status;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.api.Status;

public final class SimpleApiException extends ApiException {
    public SimpleApiException(@RecentlyNonNull Status status) {
        super(status);
    }
}

/*
 * Wraps a Status in a checked exception whose message describe builds from the Status's b and c
 * fields.
 */
package api.status;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.api.Status;

public class ApiException extends Exception {
    @Deprecated
    @RecentlyNonNull
    public final Status status;

    public ApiException(@RecentlyNonNull Status status) {
        super(describe(status));
        this.status = status;
    }

    /**
     * Produces "b: c", with a null c treated as empty, so b 8 gives "8: "; the extra capacity 13
     * fits up to 11 int characters plus ": ".
     */
    private static String describe(Status status) {
        int statusCode = status.b;
        String message = status.c;
        if (message == null) {
            message = "";
        }
        int length = String.valueOf(message).length();
        return new StringBuilder(length + 13).append(statusCode).append(": ").append(message).toString();
    }
}

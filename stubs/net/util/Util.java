// Stand-in for OkHttp's Util under the name net/jalvovia uses: the shared empty response body.
package net.util;

import net.jalvovia.HttpResponseBody;

public final class Util {
    public static final HttpResponseBody EMPTY_RESPONSE = HttpResponseBody.create(null, new byte[0]);

    private Util() {
    }
}

// Stand-in for OkHttp's ResponseBody under the name net/jalvovia uses: the bytes of a response.
package net.jalvovia;

public abstract class HttpResponseBody {
    /** The length in bytes, or -1 when unknown. */
    public abstract long contentLength();

    public static HttpResponseBody create(final String contentType, final byte[] content) {
        return new HttpResponseBody() {
            @Override
            public long contentLength() {
                return content.length;
            }
        };
    }
}

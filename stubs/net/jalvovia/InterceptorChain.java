// Stand-in for OkHttp's RealInterceptorChain under the name net/jalvovia uses: the request and
// the codec, stream and connection of the exchange that an interceptor works on.
package net.jalvovia;

import net.client.Request;
import net.connection.RealConnection;
import net.connection.StreamAllocation;

public final class InterceptorChain {
    public final Request request;
    public final HttpCodec httpCodec;
    public final StreamAllocation streamAllocation;
    public final RealConnection connection;

    public InterceptorChain(Request request, HttpCodec httpCodec, StreamAllocation streamAllocation, RealConnection connection) {
        this.request = request;
        this.httpCodec = httpCodec;
        this.streamAllocation = streamAllocation;
        this.connection = connection;
    }
}

// Stand-in for OkHttp's RealConnection under the name net/jalvovia uses: the TLS handshake of a
// connection and whether it speaks HTTP/2 (http2Connection is non-null then).
package net.connection;

import okhttp3.Handshake;

public final class RealConnection {
    public Handshake handshake;
    public Object http2Connection;
}

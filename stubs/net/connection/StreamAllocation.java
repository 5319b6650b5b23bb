// Stand-in for OkHttp's StreamAllocation under the name net/jalvovia uses: the connection an
// exchange runs on.
package net.connection;

public final class StreamAllocation {
    private final RealConnection connection;

    public StreamAllocation(RealConnection connection) {
        this.connection = connection;
    }

    public RealConnection connection() {
        return connection;
    }

    /** The connection takes no further exchanges: no exchange here asks for one. */
    public void noNewStreams() {
    }
}

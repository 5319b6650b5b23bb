// Stand-in for OkHttp's Response under the name net/jalvovia uses: status, headers and body of
// one exchange, built by Response.Builder.
package net.client;

import net.jalvovia.HttpResponseBody;

import okhttp3.Handshake;
import okhttp3.Headers;

public final class Response {
    public final Request request;
    public final int code;
    public final String message;
    public final Headers headers;
    public final HttpResponseBody body;
    public final Handshake handshake;
    public final long sentRequestAtMillis;
    public final long receivedResponseAtMillis;

    Response(Builder builder) {
        this.request = builder.request;
        this.code = builder.code;
        this.message = builder.message;
        this.headers = builder.headers != null ? builder.headers : Headers.of();
        this.body = builder.body;
        this.handshake = builder.handshake;
        this.sentRequestAtMillis = builder.sentRequestAtMillis;
        this.receivedResponseAtMillis = builder.receivedResponseAtMillis;
    }

    public String header(String name) {
        return headers.get(name);
    }

    public static final class Builder {
        public Request request;
        public int code = -1;
        public String message;
        public Headers headers;
        public HttpResponseBody body;
        public Handshake handshake;
        public long sentRequestAtMillis;
        public long receivedResponseAtMillis;

        public Builder(Response response) {
            this.request = response.request;
            this.code = response.code;
            this.message = response.message;
            this.headers = response.headers;
            this.body = response.body;
            this.handshake = response.handshake;
            this.sentRequestAtMillis = response.sentRequestAtMillis;
            this.receivedResponseAtMillis = response.receivedResponseAtMillis;
        }

        public Response build() {
            if (request == null) {
                throw new IllegalStateException("request == null");
            }
            // Only the request and code are checked here; OkHttp's Response.Builder also throws
            // when the protocol or the message is null, so a response with a null message builds
            // in this stub.
            if (code < 0) {
                throw new IllegalStateException("code < 0: " + code);
            }
            return new Response(this);
        }
    }
}

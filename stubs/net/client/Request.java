// Stand-in for OkHttp's Request under the name net/jalvovia uses: method, headers and body.
package net.client;

import okhttp3.Headers;

public final class Request {
    public final String method;
    public final Headers headers;
    public final RequestBody body;

    public Request(String method, Headers headers, RequestBody body) {
        this.method = method;
        this.headers = headers != null ? headers : Headers.of();
        this.body = body;
    }

    public String header(String name) {
        return headers.get(name);
    }
}

/*
 * Acts as the last step of an interceptor chain and performs the actual HTTP exchange through the
 * chain's codec. It writes the request headers and may wait for a 100-continue before streaming
 * the body. It then finishes the request, reads the response headers while skipping one
 * unrequested 100 response, and attaches a response body. A close header on either side stops new
 * streams on the allocation, and a 204 or 205 response with a body length is rejected.
 */
package net.jalvovia;

import net.client.Interceptor;
import net.client.Request;
import net.client.Response;
import net.connection.RealConnection;
import net.connection.StreamAllocation;
import net.io.Buffer;
import net.io.ForwardingSink;
import net.io.RealBufferedSink;
import net.io.Sink;
import net.util.Util;

import com.applovin.exoplayer2.a0_2;

import app.util.AppUtils;

import java.io.IOException;
import java.net.ProtocolException;

/**
 * Writes the request to the server and reads the response.
 */
public final class CallServerInterceptor implements Interceptor {
    /**
     * When true, a 101 response gets an empty body instead of one opened from the codec.
     */
    public final boolean forWebSocket;

    public CallServerInterceptor(boolean forWebSocket) {
        this.forWebSocket = forWebSocket;
    }

    @Override
    public Response intercept(InterceptorChain chain) throws IOException {
        HttpCodec httpCodec = chain.httpCodec;
        StreamAllocation
                streamAllocation = chain.streamAllocation;
        RealConnection connection = chain.connection;
        Request request = chain.request;

        // Taken before the headers are written, so the recorded send time covers the whole
        // request.
        long sentRequestMillis = System.currentTimeMillis();

        httpCodec.writeRequestHeaders(request);

        Response.Builder
                responseBuilder = null;
        if (AppUtils.allowsRequestBody(request.method) && request.body != null) {
            // With an "Expect: 100-continue" header, wait for the interim response before
            // transmitting the request body.
            if ("100-continue".equalsIgnoreCase(request.header("Expect"))) {
                httpCodec.flushRequest();
                // Passing true lets the codec return null when the server sends 100 Continue; a
                // non-null builder means a final response arrived instead and the body is not
                // sent.
                responseBuilder = httpCodec.readResponseHeaders(true);
            }

            if (responseBuilder == null) {
                // Write the request body, unless an "Expect: 100-continue" expectation failed.
                long contentLength = request.body.contentLength();
                Sink requestBodyOut =
                        httpCodec.createRequestBody(request, contentLength);
                RealBufferedSink bufferedRequestBody =
                        new RealBufferedSink(
                                new RequestBodySink(requestBodyOut));
                request.body.writeTo(bufferedRequestBody);
                // Closing the buffered sink flushes any remaining bytes into the codec's request
                // body sink.
                bufferedRequestBody.close();
            } else if (connection.http2Connection == null) {
                // On a connection without HTTP/2 whose body was skipped, no new streams are
                // allowed.
                streamAllocation.noNewStreams();
            }
        }

        httpCodec.finishRequest();

        if (responseBuilder == null) {
            // Reached when there was no body or once the body was written; false means a final
            // response is required.
            responseBuilder = httpCodec.readResponseHeaders(false);
        }

        responseBuilder.request = request;
        responseBuilder.handshake = streamAllocation.connection().handshake;
        responseBuilder.sentRequestAtMillis = sentRequestMillis;
        responseBuilder.receivedResponseAtMillis = System.currentTimeMillis();
        Response response = responseBuilder.build();

        int code = response.code;
        if (code == 100) {
            // server sent a 100-continue even though we did not request one.
            // try again to read the actual response
            responseBuilder = httpCodec.readResponseHeaders(false);

            responseBuilder.request = request;
            responseBuilder.handshake = streamAllocation.connection().handshake;
            responseBuilder.sentRequestAtMillis = sentRequestMillis;
            responseBuilder.receivedResponseAtMillis = System.currentTimeMillis();
            response = responseBuilder.build();

            code = response.code;
        }

        if (forWebSocket && code == 101) {
            // Connection is upgrading, but interceptors still get a non-null response body.
            Response.Builder builder = new Response.Builder(response);
            builder.body = Util.EMPTY_RESPONSE;
            response = builder.build();
        } else {
            Response.Builder builder = new Response.Builder(response);
            builder.body = httpCodec.openResponseBody(response);
            response = builder.build();
        }

        // If either the request or the response asks to close, the connection gets no further
        // streams.
        if ("close".equalsIgnoreCase(response.request.header("Connection"))
                || "close".equalsIgnoreCase(response.header("Connection"))) {
            streamAllocation.noNewStreams();
        }

        // Such codes must carry no content: a 204 with Content-Length 5 throws here, while a
        // length of 0 or -1 passes.
        if ((code == 204 || code == 205) && response.body.contentLength() > 0L) {
            throw new ProtocolException(
                    a0_2.b("HTTP ", code, " had non-zero Content-Length: ").append(response.body.contentLength())
                            .toString());
        }
        return response;
    }

    /**
     * Overrides write only to forward the bytes unchanged to the delegate.
     */
    public static final class RequestBodySink extends ForwardingSink {
        public RequestBodySink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            delegate.write(source, byteCount);
        }
    }
}

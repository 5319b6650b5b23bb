package net.jalvovia;

import net.client.Request;
import net.client.Response;

import java.io.IOException;

import net.io.Sink;

/** Encodes HTTP requests and decodes HTTP responses. */
public interface HttpCodec {

  /** Returns a sink where the request body can be streamed. */
  Sink createRequestBody(Request request, long contentLength);

  /** Writes the request headers. */
  void writeRequestHeaders(Request request) throws IOException;

  /** Flush the request to the underlying socket. */
  void flushRequest() throws IOException;

  /** Flush the request and signal that no more bytes will be transmitted. */
  void finishRequest() throws IOException;

  /**
   * Parses the headers of a response.
   *
   * @param expectContinue true when waiting for a "100-continue" interim response; the result
   *     may then be null.
   */
  Response.Builder readResponseHeaders(boolean expectContinue)
          throws IOException;

  /** Returns a body that reads the response. */
  HttpResponseBody openResponseBody(Response response) throws IOException;

}

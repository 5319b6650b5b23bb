// Stand-in for OkHttp's request under its shrunk name (builder y_2.a_2: g = url, c = headers
// builder, c(method, body), a = build): hands on to okhttp3.Request.
package cb;

import java.net.URL;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class y_2 {
    public final Request request;

    public y_2(Request request) {
        this.request = request;
    }

    public static final class a_2 {
        public HttpUrl url;
        public String method = "GET";
        public b0_2 body;
        public q_2.a_2 c = new q_2.a_2();

        public a_2 g(URL url) {
            if (url == null) {
                throw new NullPointerException("url == null");
            }
            HttpUrl parsed = HttpUrl.get(url.toString());
            this.url = parsed;
            return this;
        }

        public a_2 c(String method, b0_2 body) {
            if (method == null || method.isEmpty()) {
                throw new IllegalArgumentException("method is empty");
            }
            this.method = method;
            this.body = body;
            return this;
        }

        public y_2 a() {
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            RequestBody realBody = body == null ? null : body.body;
            // A body that does not suit the method, such as GET with a body, fails here in build
            // rather than in c, unlike OkHttp, which checks it when the method is set.
            Request request = new Request.Builder()
                    .url(url)
                    .headers(c.builder.build())
                    .method(method, realBody)
                    .build();
            return new y_2(request);
        }
    }
}

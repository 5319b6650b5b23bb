// Stand-in for OkHttp's response body under its shrunk name (z = the whole body as text, close): hands on
// to okhttp3.ResponseBody.
package cb;

import java.io.IOException;

import okhttp3.ResponseBody;

public final class e0_2 {
    public final ResponseBody body;

    public e0_2(ResponseBody body) {
        this.body = body;
    }

    public String z() throws IOException {
        return body == null ? null : body.string();
    }

    public void close() {
        if (body != null) {
            body.close();
        }
    }
}

// Stand-in for OkHttp's response under its shrunk name (c code, d message, g body): hands on to
// okhttp3.Response.
package cb;

import okhttp3.Response;

public final class c0_2 {
    public final int c;
    public final String d;
    public final e0_2 g;

    public c0_2(Response response) {
        this.c = response.code();
        this.d = response.message();
        this.g = new e0_2(response.body());
    }
}

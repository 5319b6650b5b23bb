// Stand-in for OkHttp's call under its shrunk name (b = new call, a = execute): hands on to
// okhttp3.Call.
package cb;

import java.io.IOException;

import okhttp3.Call;

public final class x_2 {
    public final Call call;

    public x_2(Call call) {
        this.call = call;
    }

    public static x_2 b(v client, y_2 request, boolean forWebSocket) {
        return new x_2(client.client.newCall(request.request));
    }

    public c0_2 a() throws IOException {
        return new c0_2(call.execute());
    }
}

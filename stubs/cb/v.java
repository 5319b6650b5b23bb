// Stand-in for OkHttp's client under its shrunk name (builder v.b_2: u connect, v_2 read, w write
// timeouts in ms, a(factory) TLS socket factory): hands on to okhttp3.OkHttpClient.
package cb;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.OkHttpClient;

public class v {
    public final OkHttpClient client;

    @SuppressWarnings("deprecation")
    public v(b_2 builder) {
        OkHttpClient.Builder real = new OkHttpClient.Builder()
                .connectTimeout(builder.u, TimeUnit.MILLISECONDS)
                .readTimeout(builder.v_2, TimeUnit.MILLISECONDS)
                .writeTimeout(builder.w, TimeUnit.MILLISECONDS);
        if (builder.sslSocketFactory != null) {
            try {
                real.sslSocketFactory(builder.sslSocketFactory);
            } catch (RuntimeException e) {
                // The platform cannot find the trust manager behind a bare factory: keep the default.
                Log.w("HttpClient", "custom SSL socket factory not usable here: " + e);
            }
        }
        this.client = real.build();
    }

    public static final class b_2 {
        public int u = 10_000;
        public int v_2 = 10_000;
        public int w = 10_000;
        public SSLSocketFactory sslSocketFactory;

        public b_2 a(SSLSocketFactory factory) {
            if (factory == null) {
                throw new NullPointerException("sslSocketFactory == null");
            }
            this.sslSocketFactory = factory;
            return this;
        }
    }
}

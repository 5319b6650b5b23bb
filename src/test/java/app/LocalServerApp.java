package app;

import android.preference.PreferenceManager;

import com.renmetra.lib.baseapp.BaseApplication;

import java.io.IOException;

import okhttp3.mockwebserver.MockWebServer;

/**
 * The app as a test starts it (through Robolectric's Config) when its remote calls go to a local
 * server: the base URL setting is saved as that server before the app reads it.
 */
public class LocalServerApp extends BaseApplication {
    public final MockWebServer server = new MockWebServer();

    @Override
    public void onCreate() {
        try {
            server.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString(BASE_URL_KEY, server.url("/").toString()).commit();
        super.onCreate();
    }
}

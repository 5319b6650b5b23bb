/*
 * Robolectric tests that send the app's remote calls to the MockWebServer started by
 * LocalServerApp, then check both what reached the server and what came back to the caller or
 * screen. Each test writes the request preferences with settings and starts the home screen
 * through RuntimeApp. It queues canned responses in the order the app is expected to make its
 * requests, then reads the recorded requests back in that same order. The helpers part, sha1,
 * cipher and encrypt rebuild field values, checksums and encrypted bodies independently, so
 * assertions compare the app's output against values computed here.
 */
package app.network.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.torvalin.oldringtone.R;

import app.LocalServerApp;
import app.RuntimeApp;
import app.webservice.WebServiceResponse;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Naming LocalServerApp as the application makes its onCreate start the server and store the
 * server's URL as the base URL before the app reads it, so every request in these tests goes to
 * the local server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalServerApp.class)
public class RemoteCallTest {

    private MockWebServer server;

    @Before
    public void setUp() {
        // The server belongs to the application instance Robolectric creates for the test; setUp
        // only keeps a reference, because the server was already started in onCreate.
        server = ((LocalServerApp) RuntimeEnvironment.getApplication()).server;
    }

    @After
    public void tearDown() throws Exception {
        // Shutting the server down after each test releases its port and any responses still
        // queued.
        server.shutdown();
    }

    /**
     * Writes the four preferences the request code reads: fetch a token first, add a checksum, and
     * encrypt posted values. Passing a null key turns encryption off.
     */
    static void settings(boolean token, boolean checksum, String encryptKey) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("cit_generate_token", token).putBoolean("cit_checksum_needed", checksum)
                .putBoolean("cit_encrypt_data_post", encryptKey != null).putString("cit_encrypt_key", encryptKey).commit();
    }

    /** A local flow whose FUNCTION node calls "items/list" with the request value "query" as "q". */
    static Map runRemoteFlow(CITCoreActivity activity) throws Exception {
        // Writes straight into the app's own database. Master row 3 (REMOTE) starts at node 30, a
        // FUNCTION calling items/list that maps request value query to parameter q and continues
        // to node 31, an OUTPUT returning items. INSERT OR IGNORE lets one test run the flow twice
        // without key conflicts.
        android.database.sqlite.SQLiteDatabase db = activity.navigator.database;
        db.execSQL("INSERT OR IGNORE INTO sys_ws_master (iWSMasterId, vWSFunction, vWSName, iWSFlowId) VALUES (?,?,?,?)",
                new Object[]{3, "REMOTE", "remote", 30});
        String sql = "INSERT OR IGNORE INTO sys_ws_flow (iWSFlowId, iWSMasterId, eFlowType, vFlowLabel, tSettingsJSON, iChildTrueFlowId) VALUES (?,?,?,?,?,?)";
        db.execSQL(sql, new Object[]{30, 3, "FUNCTION", "items", "{\"function\":{\"function_name\":\"items/list\","
                + "\"map_params\":[{\"code\":\"q\",\"value\":\"query\"}]}}", "31"});
        db.execSQL(sql, new Object[]{31, 3, "OUTPUT", "out", "{\"output_keys\":[\"items\"]}", ""});
        CITCoreFragment home = activity.getContentFragment();
        // Cleared so that the polling loop can only stop on the result of this call, not on a
        // result left over from an earlier one.
        home.pendingParams = null;
        LinkedHashMap<String, Object> input = new LinkedHashMap<>();
        input.put("query", "abc");
        home.callLocalApi(R.id.MAIN_VIEW_home, "REMOTE", "remote", input, new ArrayList<>());
        // The flow finishes asynchronously. This loop polls up to 2000 times with 10 ms sleeps,
        // about 20 seconds in all, and idles the main looper each round so results posted to the
        // main thread get delivered.
        for (int i = 0; i < 2000 && home.pendingParams == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(home.pendingParams);
        return home.pendingParams;
    }

    /**
     * Pulls one multipart field out of a recorded body. The regex finds the line holding
     * name="...", skips any further non-blank header lines and the blank separator, then captures
     * the first body line; for a part named q whose body is abc it returns "abc", and it returns
     * null when no field matches. The body buffer is cloned because reading an Okio buffer
     * consumes it, and part is called several times per request.
     */
    static String part(RecordedRequest request, String name) {
        Matcher m = Pattern.compile("name=\"" + name + "\"[^\\n]*\\r?\\n(?:[^\\n]*\\S[^\\n]*\\r?\\n)*\\r?\\n([^\\r\\n]*)")
                .matcher(request.getBody().clone().readUtf8());
        return m.find() ? m.group(1) : null;
    }

    /**
     * Returns lowercase hex, two digits per byte, so a SHA-1 digest gives 40 characters.
     */
    static String sha1(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * Derives the cipher the app is expected to use. The key string is MD5-hashed, and the first
     * 16 hex characters of that digest are used as 16 ASCII bytes, which gives AES-128. The IV is
     * 16 zero bytes.
     */
    static Cipher cipher(int mode, String key) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.ISO_8859_1))) {
            hex.append(String.format("%02x", b));
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(hex.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(new byte[16]));
        return cipher;
    }

    /**
     * NO_WRAP keeps the Base64 text on one line, so it can serve as a whole response body.
     */
    static String encrypt(String key, String text) throws Exception {
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    @Test
    public void flowFunctionPostsWithTokenAndChecksumAndHandsTheDataToTheScreen() throws Exception {
        // Token and checksum on, encryption off.
        settings(true, true, null);
        // The first queued body answers the token request with T1; the second answers items/list.
        server.enqueue(new MockResponse().setBody("{\"settings\":{\"success\":1},\"data\":{\"ws_token\":\"T1\"}}"));
        server.enqueue(new MockResponse().setBody("{\"settings\":{\"success\":1,\"count\":2},\"data\":[{\"name\":\"Ring\"},{\"name\":\"Buzz\"}]}"));
        Map result = runRemoteFlow(RuntimeApp.startHome());

        // Each take waits at most one second. The token is fetched first, with a GET that carries
        // ws_preview_type=android.
        RecordedRequest token = server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("GET", token.getMethod());
        assertEquals("/create_token/?ws_preview_type=android", token.getPath());
        RecordedRequest call = server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("POST", call.getMethod());
        assertEquals("/items/list", call.getPath());
        assertEquals("abc", part(call, "q"));
        assertEquals("T1", part(call, "ws_token"));
        // The expected checksum is the SHA-1 of name=value pairs joined with no separator, in the
        // order lang_id, q, ws_token. It includes lang_id=EN, a field this test never sets itself.
        assertEquals(sha1("lang_id=ENq=abcws_token=T1"), part(call, "ws_checksum"));

        // The screen receives the parsed data array of the second response.
        List data = (List) result.get("data");
        assertEquals("Ring", ((Map) data.get(0)).get("name"));
    }

    @Test
    public void encryptedCallFetchesANewTokenWhenRefusedAndDecryptsTheAnswer() throws Exception {
        // Token on, checksum off, with values and responses encrypted under the key "secret".
        settings(true, false, "secret");
        CITCoreActivity activity = RuntimeApp.startHome();
        // Four encrypted responses, consumed in order: token T1, a refusal with success -1, a new
        // token T2, then the successful answer.
        server.enqueue(new MockResponse().setBody(encrypt("secret", "{\"data\":{\"ws_token\":\"T1\"}}")));
        server.enqueue(new MockResponse().setBody(encrypt("secret", "{\"settings\":{\"success\":-1}}")));
        server.enqueue(new MockResponse().setBody(encrypt("secret", "{\"data\":{\"ws_token\":\"T2\"}}")));
        server.enqueue(new MockResponse().setBody(encrypt("secret", "{\"settings\":{\"success\":1},\"data\":[{\"name\":\"Ring\"}]}")));
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("q", "abc");
        // executeRequest runs synchronously on the test thread and returns the finished response.
        WebServiceResponse<String> response = activity.executeRequest(activity.getApp().baseUrl + "items/list", params);

        assertEquals(200, response.responseCode);
        // The response text is the decrypted JSON, and success is parsed into extras as the
        // integer 1.
        assertEquals("{\"settings\":{\"success\":1},\"data\":[{\"name\":\"Ring\"}]}", response.response);
        assertEquals(1, response.extras.get("success"));
        // Exactly four requests means one refusal led to exactly one new token and one retry.
        assertEquals(4, server.getRequestCount());
        // Requests are taken in arrival order: first token, call with T1, second token, then the
        // retry.
        server.takeRequest();
        assertEquals("T1", part(server.takeRequest(), "ws_token"));
        server.takeRequest();
        RecordedRequest retry = server.takeRequest();
        assertEquals("T2", part(retry, "ws_token"));
        // The retried q value is sent encrypted; decrypting it with the same derived key gives
        // back abc.
        assertEquals("abc", new String(cipher(Cipher.DECRYPT_MODE, "secret").doFinal(Base64.decode(part(retry, "q"), Base64.DEFAULT)), StandardCharsets.UTF_8));
    }

    @Test
    public void noNetworkAndServerErrorsAreToldToTheUser() throws Exception {
        // No token and no checksum, so each call makes a single request.
        settings(false, false, null);
        CITCoreActivity activity = RuntimeApp.startHome();
        // Only one response is queued, matching the single request counted at the end.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("Server broke"));
        runRemoteFlow(activity);
        ShadowLooper.idleMainLooper();
        // The server's error body becomes the message of the dialog shown to the user.
        assertEquals("Server broke", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        ShadowDialog.getLatestDialog().dismiss();

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the shadow's active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        WebServiceResponse<String> response = activity.executeRequest(activity.getApp().baseUrl + "items/list", new LinkedHashMap<>());
        // With no network the request is not sent; -1000 comes back with the no-network message.
        assertEquals(-1000, response.responseCode);
        assertEquals(activity.getString(R.string.api_no_network_msg_1), response.errorMessage);
        // The flow rows are re-inserted harmlessly thanks to INSERT OR IGNORE; pendingParams is
        // reset so the second run is waited for.
        activity.getContentFragment().pendingParams = null;
        runRemoteFlow(activity);
        ShadowLooper.idleMainLooper();
        // The flow path shows its own no-internet string, which differs from the errorMessage set
        // by executeRequest.
        assertEquals(activity.getString(R.string.str_cit_no_internet_connection),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // Only the 500 call reached the server; neither offline call sent anything.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void postsAJsonBodyAndOverOkHttpAMultipartForm() throws Exception {
        CITCoreActivity activity = RuntimeApp.startHome();
        server.enqueue(new MockResponse().setBody("{\"settings\":{\"success\":1}}"));
        server.enqueue(new MockResponse().setBody("{\"settings\":{\"success\":1}}"));
        // The builder's fields are set directly. The assertions below show that this method and
        // contentType pair sends the body as JSON, with the custom header added.
        HttpUrlApi.Builder json = new HttpUrlApi.Builder(activity);
        json.setUrl(activity.getApp().baseUrl + "feedback");
        json.api.method = 1;
        json.api.contentType = 3;
        json.api.hasHeaders = true;
        json.api.headers = new LinkedHashMap<>();
        json.api.headers.put("X-App", "ringtones");
        LinkedHashMap<String, Object> body = new LinkedHashMap<>();
        body.put("rating", 5);
        body.put("text", "Très bien");
        json.api.body = body;
        // executeSync blocks until the response arrives.
        assertEquals(200, json.api.executeSync().responseCode);
        RecordedRequest sent = server.takeRequest();
        assertEquals("application/json; charset=utf-8", sent.getHeader("Content-type"));
        assertEquals("ringtones", sent.getHeader("X-App"));
        // The body keeps the LinkedHashMap insertion order and sends é as raw UTF-8 rather than
        // escaping it.
        assertEquals("{\"rating\":5,\"text\":\"Très bien\"}", sent.getBody().readUtf8());

        HttpUrlApi.Builder form = new HttpUrlApi.Builder(activity);
        form.setUrl(activity.getApp().baseUrl + "feedback");
        form.api.method = 1;
        // With useOkHttp and params set, the same endpoint gets a multipart form instead.
        form.api.useOkHttp = true;
        form.api.params = new LinkedHashMap<>();
        form.api.params.put("text", "Nice");
        assertEquals(200, form.api.executeSync().responseCode);
        sent = server.takeRequest();
        // startsWith is used because the header also carries a boundary parameter.
        assertTrue(sent.getHeader("Content-Type").startsWith("multipart/form-data"));
        assertEquals("Nice", part(sent, "text"));
    }

    @Test
    public void webServiceCallGetsWithParametersAndHandsTheSettingsToTheScreen() throws Exception {
        // Checksum only, with no token and no encryption.
        settings(false, true, null);
        CITCoreActivity activity = RuntimeApp.startHome();
        CITCoreFragment home = activity.getContentFragment();
        // success is the string "1" here rather than a number, and the call is still accepted.
        server.enqueue(new MockResponse().setBody("{\"settings\":{\"success\":\"1\",\"message\":\"Hello\"},\"data\":[]}"));
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("id", "5");
        home.pendingParams = null;
        // Calls the static entry point directly, with the home view's control as the source.
        CITCoreActivity.startWebServiceCall(home, home.getControlById(R.id.MAIN_VIEW_home), "push",
                activity.getApp().baseUrl + "WS/get_push_notification/", params, new ArrayList<>());
        for (int i = 0; i < 2000 && home.pendingParams == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("GET", request.getMethod());
        // The GET puts the parameters in the query string and appends the checksum last. With only
        // id=5 as input, the checksum covers just that pair, with no lang_id as in the flow call.
        assertEquals("/WS/get_push_notification/?id=5&ws_checksum=" + sha1("id=5"), request.getPath());
        // The response's settings object is what the screen receives as pendingParams.
        assertEquals("Hello", home.pendingParams.get("message"));
    }
}

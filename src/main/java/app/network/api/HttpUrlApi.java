/*
 * Sends one configured HTTP request, either on a background task with a progress dialog or
 * synchronously on the calling thread, and turns the reply into a WebServiceResponse. The request
 * state comes from fields inherited from BaseApi, filled by the nested Builder: url, params,
 * headers, body, config, callback and tokenRetries. Each mode takes the same path: check
 * connectivity, send through HttpURLConnection or the client built in sendOkHttpRequest, decrypt
 * the body when config asks for it, then check it for a rejected token. A valid reply is parsed
 * with Gson. A rejected one is sent again, and async mode then hands the result to the callback.
 */
package app.network.api;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import cb.b0_2;
import cb.c0_2;
import cb.q_2;
import cb.t_2;
import cb.u_2;
import cb.v;
import cb.x_2;
import cb.y_2;

import com.applovin.exoplayer2.h0_2;
import com.teldavo.screennavigation.CITCoreActivity;
import com.torvalin.oldringtone.R;
import com.kaopiz.kprogresshud.e_2;

import app.webservice.RequestConfig;
import webservice.ApiUtils;
import webservice.CryptoConstants;
import app.webservice.ResponseParser;
import app.webservice.WebServiceHelper;
import app.webservice.WebServiceResponse;

import model.ArrayResponse;
import model.BaseResponse;
import model.ObjectResponse;

import logging.Logger2;

import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import rb.j_2;

import w.g_2;

import com.google.gson.Gson;
import com.google.gson.internal.Primitives;

import db.b_2;

/**
 * Holds no request data of its own besides the async flag and retryCount; every other field it
 * reads or writes is inherited from BaseApi and is normally set through Builder before execute or
 * executeSync is called.
 */
public final class HttpUrlApi extends BaseApi {
    /**
     * Records which entry point ran last, so a retry started from onPostExecute repeats the same
     * mode; execute sets it true and executeSync sets it false.
     */
    public boolean async;

    /**
     * The activity is needed for the connectivity check, string resources, the progress dialogs,
     * the certificate resource and shared preferences; execute and executeSync return early when
     * it is null.
     */
    public HttpUrlApi(CITCoreActivity activity) {
        this.activity = activity;
    }

    // ASYNC TASK METHODS

    /**
     * Executes task asynchronously
     */
    public final void execute() {
        // Set before the null-activity check, so even a call that returns at once marks the
        // instance as async for any later retry.
        async = true;

        if (activity == null) {
            return;
        }

        // Without a network no request is made and no progress is shown; the callback, if any,
        // gets a failure with responseCode -1000 and isNetworkAvailable false. With no callback
        // the call does nothing.
        if (!WebServiceHelper.isNetworkConnected(activity)) {
            if (callback != null) {
                WebServiceResponse<Object> response = new WebServiceResponse<Object>();
                response.requestCode = requestCode;
                response.responseCode = -1000;
                response.response = null;
                response.errorMessage = activity.getString(R.string.api_no_network_msg_1);
                response.isNetworkAvailable = false;
                callback.onFailure(response);
            }
        } else {
            // A progressType of 0 shows no progress at all; otherwise the value from g_2.b selects
            // the widget: 1 uses a ProgressDialog, 2 uses progressHud, and any other value shows
            // nothing.
            if (progressType != 0) {
                int progressStyle = g_2.b(this.progressType);
                if (progressStyle != 1) {
                    if (progressStyle == 2) {
                        // show progress
                        progressHud = new e_2(activity);
                        progressHud.a();
                        // An empty message falls back to the api_progress_wait string; cancelable
                        // controls whether the user can dismiss the dialog.
                        progressHud.h = ApiUtils.isEmpty(this.message) ? activity.getString(R.string.api_progress_wait) : this.message;
                        progressHud.g = 2;
                        progressHud.e = this.cancelable;
                        progressHud.b = 0.5f;

                        if (!ApiUtils.isEmpty(null)) {
                            progressHud.i = null;
                        }
                        Dialog dialog = progressHud.a;
                        // Shows the dialog only if it is not already visible, so a retry that runs
                        // execute again does not show it twice.
                        if (dialog == null || !dialog.isShowing()) {
                            progressHud.a.show();
                        }
                    }
                } else {
                    (progressDialog = new ProgressDialog(activity))
                            .setMessage(ApiUtils.isEmpty(this.message) ? activity.getString(R.string.api_progress_wait) : this.message);
                    if (!ApiUtils.isEmpty(null)) {
                        progressDialog.setTitle(null);
                    }
                    // The same cancelable flag governs both the back key and touches outside the
                    // dialog.
                    progressDialog.setCancelable(this.cancelable);
                    progressDialog.setCanceledOnTouchOutside(this.cancelable);
                    progressDialog.show();
                }
            }

            // A fresh task is created on each call because an AsyncTask instance can run only
            // once; this is also what lets a retry call execute again.
            RequestTask requestTask = new RequestTask();
            // Runs on the shared thread pool rather than the default serial executor, so several
            // requests can be in flight at the same time.
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Does the network work in doInBackground, off the main thread, then in onPostExecute, on the
     * main thread, dismisses the progress widget and either reports to the callback or starts the
     * request again.
     */
    public final class RequestTask extends AsyncTask<Void, Void, WebServiceResponse<Object>> {
        /**
         * Becomes false only when isResponseValid rejects the decrypted body; onPostExecute then
         * retries instead of reporting.
         */
        public boolean success = true;

        @Override
        public final WebServiceResponse<Object> doInBackground(Void... voids) {
            // useOkHttp picks the transport; both methods return a Response whose body is null on
            // any failure and whose code and errorMessage describe that failure.
            Response response = useOkHttp ? sendOkHttpRequest() : sendHttpUrlRequest();

            WebServiceResponse<Object> webResponse = null;
            // A null body means a transport or HTTP failure, and a response object is built only
            // when a callback exists; with no callback webResponse stays null and onPostExecute
            // only dismisses the progress widget.
            if (response.body == null) {
                if (callback != null) {
                    webResponse = new WebServiceResponse<Object>();
                    webResponse.requestCode = requestCode;
                    webResponse.responseCode = response.code;
                    webResponse.response = null;
                    webResponse.errorMessage = response.errorMessage;
                    webResponse.isNetworkAvailable = response.networkAvailable;
                }
            } else {
                // The body is decrypted first so that the token check and the parser see plain
                // JSON.
                String responseText = decrypt(response.body);
                if (isResponseValid(responseText)) {
                    webResponse = parseResponse(responseText);
                } else {
                    // No response is built here, so onPostExecute receives null and goes straight
                    // to the retry branch.
                    success = false;
                }
            }

            return webResponse;
        }

        @Override
        public final void onPostExecute(WebServiceResponse<Object> responseData) {
            // Repeats the style choice made in execute so that the same widget that was shown is
            // the one dismissed.
            if (progressType != 0) {
                int progressStyle = g_2.b(progressType);
                if (progressStyle != 1) {
                    if (progressStyle == 2) {
                        // dismiss progress
                        if (progressHud != null) {
                            Dialog dialog = progressHud.a;
                            if (dialog != null && dialog.isShowing()) {
                                progressHud.a.dismiss();
                            }
                        }
                    }
                } else if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            // The callback runs only when a response object exists; only a responseCode of exactly
            // 200 counts as success, so, for example, a transport code of 504 or the parse code
            // -500 goes to onFailure.
            if (success) {
                if (callback != null && responseData != null) {
                    int statusCode = responseData.responseCode;
                    if (statusCode == 200) {
                        callback.onSuccess(responseData);
                    } else {
                        callback.onFailure(responseData);
                    }
                }
            } else {
                // Retry request
                if (async) {
                    execute();
                } else {
                    executeSync();
                }
            }
        }
    }

    // SYNC CALL METHODS

    public int retryCount;

    /**
     * Executes task synchronously
     *
     * @return parsed call response
     */
    public final WebServiceResponse executeSync() {
        // Marks the instance as synchronous, so a retry started by a task that was queued earlier
        // on this instance would now call executeSync.
        async = false;

        // Returned as is when activity is null, so callers always get a non-null object, with
        // default field values in that case.
        WebServiceResponse response = new WebServiceResponse<>();

        if (activity == null) {
            return response;
        }

        // Mirrors the async no-network branch: code -1000, the no-network message and
        // isNetworkAvailable false, without calling the callback.
        if (!WebServiceHelper.isNetworkConnected(activity)) {
            response.requestCode = requestCode;
            response.responseCode = -1000;
            response.response = null;
            response.errorMessage = activity.getString(R.string.api_no_network_msg_1);
            response.isNetworkAvailable = false;
        } else {
            // Runs on the caller's thread, so executeSync must not be called from the main thread
            // of the activity.
            Response callResponse = useOkHttp ? sendOkHttpRequest() : sendHttpUrlRequest();

            if (callResponse.body == null) {
                response.requestCode = requestCode;
                response.responseCode = callResponse.code;
                response.response = null;
                response.errorMessage = callResponse.errorMessage;
                response.isNetworkAvailable = callResponse.networkAvailable;
            } else {
                String responseText = decrypt(callResponse.body);
                if (isResponseValid(responseText)) {
                    // No need to retry, parse data
                    response = parseResponse(responseText);
                } else {
                    // Retry request
                    if (++retryCount < 3) {
                        // retryCount is a field and is not reset here, so it allows at most two
                        // recursive retries per instance; on the third invalid reply the body is
                        // parsed anyway. For example, counts 1 and 2 retry, and count 3 falls
                        // through to parseResponse.
                        response = executeSync();
                    } else {
                        response = parseResponse(responseText);
                    }
                }
            }
        }

        return response;
    }

    // RESPONSE PROCESSING METHODS

    public final String decrypt(String response) {
        // Check if data needs to be decrypted before parsing
        if (config != null && !TextUtils.isEmpty(response)) {
            // Decryption applies only when config exists, the text is non-empty and encryptParams
            // is set; in every other case the text is returned unchanged.
            if (config.encryptParams) {
                String decryptedResponse;
                try {
                    String secretKey = config.getEncryptionKey();
                    // The key string's UTF-8 bytes form the AES key. setEncryption stores 16 hex
                    // characters, which are 16 bytes and therefore a valid AES key length.
                    SecretKeySpec keySpec = new SecretKeySpec(secretKey.getBytes("UTF-8"), "AES");
                    IvParameterSpec ivSpec = new IvParameterSpec(CryptoConstants.IV);

                    Cipher encryptionCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                    encryptionCipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

                    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                    cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

                    Logger2.debug("HttpUrlApi", "Encrypted response >>" + response);
                    // The server body is expected to be Base64 text; it is decoded, decrypted with
                    // the fixed IV from CryptoConstants, and the resulting UTF-8 text is trimmed.
                    byte[] encryptedBytes = Base64.decode(response, Base64.DEFAULT);
                    byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
                    decryptedResponse = new String(decryptedBytes, "UTF8").trim();

                    Logger2.debug("HttpUrlApi", "Decrypted response >>" + decryptedResponse);
                } catch (Exception e) {
                    // Any failure, such as bad Base64, a wrong key or bad padding, returns the
                    // original text, so plain replies pass through to the token check and the
                    // parser.
                    decryptedResponse = response;
                    Logger2.error("HttpUrlApi", "Error in decrypt text>>" + response);
                    e.printStackTrace();
                }

                return decryptedResponse;
            }
        }

        return response;
    }

    /**
     * Builds a TLS context whose trust managers come from a key store holding only one
     * certificate, the raw resource named by the api_ssl_crt_name string. It returns null when
     * that name is empty, the raw resource is missing or any step throws, and callers then keep
     * the default trust settings. It is rebuilt on every request.
     */
    public final SSLContext createSslContext() {
        // Trust given ssl certificate
        try {
            // getIdentifier returns 0 when the string resource does not exist; getString then
            // throws, the catch below handles it, and the method returns null.
            int r = activity.getResources().getIdentifier("api_ssl_crt_name", "string", activity.getPackageName());
            String sslCertName = activity.getResources().getString(r);

            if (!TextUtils.isEmpty(sslCertName)) {
                r = activity.getResources().getIdentifier(sslCertName, "raw", activity.getPackageName());

                // A raw resource id of 0 means no certificate file with that name exists, so no
                // custom context is made.
                if (r != 0) {
                    CertificateFactory cf = CertificateFactory.getInstance("X.509");
                    // Create an InputStream for the certificate
                    InputStream inputStream = activity.getResources().openRawResource(r);
                    Certificate ca;
                    try {
                        ca = cf.generateCertificate(inputStream);
                        System.out.println("ca=" + ((X509Certificate) ca).getSubjectDN());
                    } finally {
                        // The stream is closed in finally so that a certificate that fails to
                        // parse does not leak the resource stream.
                        inputStream.close();
                    }

                    // Create a KeyStore containing our trusted CAs
                    String keyStoreType = KeyStore.getDefaultType();
                    KeyStore keyStore = KeyStore.getInstance(keyStoreType);

                    // Loading with null creates an empty in-memory key store, which is then given
                    // a single trusted entry under the alias "ca".
                    keyStore.load(null, null);
                    keyStore.setCertificateEntry("ca", ca);

                    TrustManagerFactory tmf = TrustManagerFactory
                            .getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    tmf.init(keyStore);
                    SSLContext context = SSLContext.getInstance("TLS");
                    context.init(null, tmf.getTrustManagers(), null);
                    Logger2.debug("SSL", "SSLContext created...");
                    return context;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Post/Get data to the server using {@link HttpURLConnection}
     */
    public final Response sendHttpUrlRequest() {
        HttpURLConnection connection;
        // The 120000 ms value is used for both the connect timeout and the read timeout.
        int timeoutConnection = 1000 * 120; // 120 seconds

        OutputStream output = null;
        Response response = new Response();

        try {
            // Starts at 500 so that a failure before any reply is read reports a server error
            // code.
            response.code = 500;
            response.networkAvailable = WebServiceHelper.isNetworkConnected(this.activity);
            URL urls = null;
            // For method 0 the params are folded into the URL by buildUrl, and the result is
            // stored back into url; method 1 uses url as given. Spaces become %20, so "a b"
            // becomes "a%20b".
            if (method == 0) {
                url = WebServiceHelper.buildUrl(activity, this.url, params, config);
                urls = new URL(url.replaceAll(" ", "%20"));
            } else if (method == 1) {
                urls = new URL(url.replaceAll(" ", "%20"));
            }

            connection = urls != null ? (HttpURLConnection) urls.openConnection() : null;
            // Any method other than 0 or 1 leaves urls null and ends here with code 500 and the
            // connection-error message.
            if (connection == null) {
                response.code = 500;
                response.errorMessage = activity.getString(R.string.api_connection_error);
                response.body = null;
                return response;
            }
            connection.setConnectTimeout(timeoutConnection);
            connection.setReadTimeout(timeoutConnection);

            // Add trusted certificate
            SSLContext sslContext = createSslContext();
            // The custom socket factory is applied only to HTTPS connections and only when
            // createSslContext succeeded.
            if (sslContext != null && connection instanceof HttpsURLConnection) {
                HttpsURLConnection httpsUrlConnection = (HttpsURLConnection) connection;
                httpsUrlConnection.setSSLSocketFactory(sslContext.getSocketFactory());
            }

            connection.addRequestProperty("User-Agent", "android-httpclient");

            if (method == 0) {
                connection.setRequestMethod("GET");
                connection.setDoInput(true);
                connection.setDoOutput(false);

                // GET requests send every header whose value is a String, whatever hasHeaders
                // says; non-String values are skipped.
                if (headers != null) {
                    for (Map.Entry<String, Object> entry : headers.entrySet()) {
                        if (entry.getValue() instanceof String) {
                            connection.addRequestProperty(entry.getKey(), entry.getValue().toString());
                        }
                    }
                }
            } else {
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setUseCaches(false);

                connection.setRequestProperty("Connection", "Keep-Alive");

                // POST requests send headers, and the Content-type header, only when hasHeaders is
                // true; Builder.setUrl turns it on when it adds credentials.
                if (hasHeaders) {
                    if (headers != null) {
                        for (Map.Entry<String, Object> entry : headers.entrySet()) {
                            if (entry.getValue() instanceof String) {
                                connection.addRequestProperty(entry.getKey(), entry.getValue().toString());
                            }
                        }
                    }

                    if (contentType != 0) {
                        connection.addRequestProperty("Content-type", h0_2.b(contentType));
                    }
                }

                if (body != null) {
                    String postData = "";
                    // A contentType of 3 sends ApiUtils.toJson(body); any other type sends
                    // body.toString().
                    if (contentType == 3) {
                        postData = ApiUtils.toJson(body).toString();
                    } else {
                        postData = body.toString();
                    }

                    byte[] postBytes = postData.getBytes("UTF-8");
                    // The length is counted in UTF-8 bytes, not characters, so "é" counts as 2.
                    connection.addRequestProperty("Content-length", "" + postBytes.length);

                    output = connection.getOutputStream();

                    DataOutputStream dataOutputStream = new DataOutputStream(output);
                    dataOutputStream.write(postBytes);
                    dataOutputStream.flush();
                    dataOutputStream.close();
                    output.close();
                } else {
                    // With no explicit body the params become the request body; a null params map
                    // is replaced by an empty one so that createRequest always receives a map.
                    if (params == null) {
                        params = new LinkedHashMap<String, Object>();
                    }

                    j_2 requestBody = WebServiceHelper.createRequest(activity, params, config);
                    // When createRequest returns null the POST is sent with no body written.
                    if (requestBody != null) {
                        connection.addRequestProperty("Content-length", "" + requestBody.c);
                        connection.addRequestProperty(requestBody.b.a, requestBody.b.b);
                        output = connection.getOutputStream();
                        requestBody.a.a(output, true);
                    }
                }
            }

            connection.connect();
            int responseCode = connection.getResponseCode();
            response.code = responseCode;

            // Only 200 is treated as success; any other code, 201 for example, reads the error
            // stream into errorMessage and leaves body null, which callers take as failure.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                InputStream inputStream = connection.getErrorStream();
                response.errorMessage = ApiUtils.readStream(inputStream);
                response.body = null;
            } else {
                InputStream inputStream = connection.getInputStream();
                String responses = ApiUtils.readStream(inputStream);
                connection.disconnect();
                response.body = responses;
            }
        } catch (ConnectException e) {
            e.printStackTrace();
            Logger2.info("CONNECTION ERROR :: " + e.toString());
            response.code = 504;
            response.errorMessage = activity.getString(R.string.api_server_error);
            response.body = null;
        } catch (IOException e) {
            e.printStackTrace();
            Logger2.info("IO ERROR :: " + e.toString());
            response.code = 500;
            response.errorMessage = activity.getString(R.string.api_server_error);
            response.body = null;
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.info("RESPONSE ERROR :: " + e.toString());

            // If an exception happens after a 200 was recorded, the result is reset to a 500
            // failure so that callers never see a 200 with no body.
            if (response.code == 200) {
                response.body = null;
                response.code = 500;
                response.errorMessage = activity.getString(R.string.api_server_error);
            }

            // The class is compared exactly, so subclasses of these exceptions do not match; an
            // IllegalStateException gives 502 with the bad-gateway message.
            if (e.getClass() == FileNotFoundException.class || e.getClass() == UnknownHostException.class
                    || e.getClass() == IllegalStateException.class) {
                response.code = 502;
                response.errorMessage = activity.getString(R.string.api_bad_gateway_error);
                response.body = null;
            } else if (e.getClass() == TimeoutException.class) {
                response.code = 504;
                response.errorMessage = activity.getString(R.string.api_connection_time_out);
            }
        }

        return response;
    }

    /**
     * Post/Get data to the server using the {@link v} client
     */
    public final Response sendOkHttpRequest() {
        Response response = new Response();

        // The same 120000 ms value is put into three fields of the client builder.
        long timeout = 120 * 1_000L;
        v.b_2 clientBuilder = new v.b_2();
        clientBuilder.u = b_2.d(timeout, TimeUnit.MILLISECONDS);
        clientBuilder.w = b_2.d(timeout, TimeUnit.MILLISECONDS);
        clientBuilder.v_2 = b_2.d(timeout, TimeUnit.MILLISECONDS);

        SSLContext sslContext = createSslContext();
        // The certificate's socket factory is installed only when createSslContext returned a
        // context; otherwise the client keeps its default.
        if (sslContext != null) {
            clientBuilder.a(sslContext.getSocketFactory());
        }

        v client = new v(clientBuilder);

        try {
            // Starts at 502, so a failure before any reply arrives reports that code.
            response.code = 502;
            response.networkAvailable = WebServiceHelper.isNetworkConnected(activity);

            URL urls = null;
            // Unlike sendHttpUrlRequest, any method other than 0 uses url as given, with spaces
            // turned into %20.
            if (method == 0) {
                url = WebServiceHelper.buildUrl(activity, this.url, params, config);
                urls = new URL(url.replaceAll(" ", "%20"));
            } else {
                urls = new URL(url.replaceAll(" ", "%20"));
            }

            y_2.a_2 builder = new y_2.a_2();

            try {
                builder.g(urls);
                q_2.a_2 headerBuilder = builder.c;
                q_2.a_2.b("User-Agent", "android-httpclient");
                headerBuilder.a("User-Agent", "android-httpclient");
            } catch (Exception e) {
                response.code = 502;
                response.errorMessage = activity.getString(R.string.api_connection_error);
                response.body = null;
                return response;
            }

            // As in the HttpURLConnection path, GET sends all String-valued headers, while POST
            // sends them only when hasHeaders is set.
            if (method == 0) {
                if (headers != null) {
                    for (Map.Entry<String, Object> entry : headers.entrySet()) {
                        if (entry.getValue() instanceof String) {
                            String key = entry.getKey();
                            String value = entry.getValue().toString();
                            q_2.a_2 headerBuilder = builder.c;
                            q_2.a_2.b(key, value);
                            headerBuilder.a(key, value);
                        }
                    }
                }
            } else {
                if (hasHeaders && headers != null) {
                    for (Map.Entry<String, Object> entry : headers.entrySet()) {
                        if (entry.getValue() instanceof String) {
                            String key = entry.getKey();
                            String value = entry.getValue().toString();
                            q_2.a_2 headerBuilder = builder.c;
                            q_2.a_2.b(key, value);
                            headerBuilder.a(key, value);
                        }
                    }
                }

                if (body != null) {
                    String postData = "";
                    if (contentType == 3) {
                        postData = ApiUtils.toJson(body).toString();
                    } else {
                        postData = body.toString();
                    }

                    // The length header here uses the character count of postData.
                    String contentLength = "" + postData.length();

                    q_2.a_2 headerBuilder = builder.c;
                    q_2.a_2.b("Content-length", contentLength);
                    headerBuilder.a("Content-length", contentLength);

                    // The body is sent as POST with the media type derived from contentType; JSON
                    // is used when contentType is 3, as in the other path.
                    builder.c("POST",
                            b0_2.c(t_2.a(h0_2.b(contentType)),
                                    postData));
                } else {
                    // With no body the params become a multipart form body; a null map is replaced
                    // by an empty one first, and a null builder leaves the request without a POST
                    // body.
                    if (params == null) {
                        params = new LinkedHashMap<String, Object>();
                    }

                    u_2.a_2 bodyBuilder = WebServiceHelper.createMultipartBody(activity, params, config);
                    if (bodyBuilder != null) {
                        bodyBuilder.c(t_2.a("multipart/form-data"));
                        builder.c("POST", bodyBuilder.b());
                    }
                }
            }

            // Runs the call on the current thread; this is safe because both callers run it off
            // the main thread or synchronously by design.
            c0_2 httpResponse = x_2.b(client, builder.a(), false).a();

            response.code = httpResponse.c;
            // Any status other than 200 keeps body null and closes the response body; only a 200
            // reads the body into a string.
            if (response.code != 200) {
                // Error
                response.errorMessage = httpResponse.d;
                response.body = null;
                httpResponse.g.close();
            } else {
                // Success
                response.body = httpResponse.g.z();
            }
        } catch (ConnectException e) {
            e.printStackTrace();
            Logger2.info("CONNECTION ERROR :: " + e.toString());
            response.code = 504;
            response.errorMessage = activity.getString(R.string.api_server_error);
            response.body = null;
        } catch (IOException e) {
            e.printStackTrace();
            Logger2.info("IO ERROR :: " + e.toString());
            response.code = 500;
            response.errorMessage = activity.getString(R.string.api_server_error);
            response.body = null;
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.info("RESPONSE ERROR :: " + e.toString());
            // Every exception that is neither a ConnectException nor an IOException first gets the
            // server-error message; the checks below may then replace the code and the message.
            response.errorMessage = activity.getString(R.string.api_server_error);
            if (response.code == 200) {
                response.body = null;
                response.code = 500;
                response.errorMessage = activity.getString(R.string.api_server_error);
            }

            if (e.getClass() == FileNotFoundException.class || e.getClass() == UnknownHostException.class
                    || e.getClass() == IllegalStateException.class) {
                response.code = 502;
                response.errorMessage = activity.getString(R.string.api_bad_gateway_error);
                response.body = null;
            } else if (e.getClass() == TimeoutException.class) {
                response.code = 504;
                response.errorMessage = activity.getString(R.string.api_connection_time_out);
            }
        }

        return response;
    }

    /**
     * Returns false only to ask for a retry: token checking is enabled, the reply's
     * settings.success value is one of the invalid-token codes, and fewer than maxTokenRetries
     * retries have been used. In every other case, including an empty reply or a missing config,
     * it returns true.
     */
    public final boolean isResponseValid(String response) {
        if (config != null && !TextUtils.isEmpty(response)) {
            if (config.validateToken || config.useToken) {
                // Verify token
                int status = 0;
                if (!TextUtils.isEmpty(response)) {
                    try {
                        // If the reply is not JSON or has no settings object, the exception is
                        // caught and status stays 0, so the test below compares 0 against the
                        // invalid codes.
                        JSONObject responseObject = new JSONObject(response);
                        JSONObject settings = responseObject.optJSONObject("settings");
                        status = settings.optInt("success");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // A config without its own list gets the default codes written into it, so later
                // calls reuse them.
                if (config.invalidTokenCodes == null) {
                    config.invalidTokenCodes = ResponseParser.DEFAULT_INVALID_TOKEN_CODES;
                }

                // Token rejected: clear it so the request can be retried
                if (config.invalidTokenCodes.contains(status) && tokenRetries < config.maxTokenRetries) {
                    // Counting before returning false is what ends the retry loop; once
                    // tokenRetries reaches maxTokenRetries a rejected token is passed on to the
                    // parser.
                    tokenRetries++;
                    // Clears the token both in config and in the stored preference, so the retried
                    // request does not send the rejected token again.
                    config.defaultToken = null;

                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("pref_app_ws_token", null);
                    editor.apply();

                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Always returns a result with responseCode 200 and isNetworkAvailable true unless parsing
     * throws, in which case it becomes -500 with the parse-error message and a fresh connectivity
     * check. The raw text and the settings parsed by BaseResponse are kept alongside the items.
     */
    public final <T> WebServiceResponse parseResponse(String response) {
        Logger2.info("Api URL : " + url);
        Logger2.info("Api Response : " + response);

        // With parseObject set, the data field of the JSON decides whether the reply is read as
        // ObjectResponse or ArrayResponse, and any exception is caught.
        if (parseObject) {
            WebServiceResponse result = new WebServiceResponse<>();
            result.requestCode = requestCode;
            result.responseCode = 200;
            result.isNetworkAvailable = true;
            try {
                if (!ApiUtils.isEmpty(response)) {
                    result.response = response;
                    result.extras = BaseResponse.parseSettings(response);
                    Object data = new JSONObject(response).opt("data");
                    if (JSONObject.class.isInstance(data)) {
                        BaseResponse objectResponse = (BaseResponse) new Gson().fromJson(response, ObjectResponse.class);
                        if (objectResponse != null && responseClass != null && responseClass != Object.class
                                && responseClass != String.class) {
                            new Gson();
                            Object item = Primitives.wrap(responseClass).cast(null);
                            new ArrayList<>().add(item);
                        }
                    } else if (JSONArray.class.isInstance(data)) {
                        BaseResponse arrayResponse = (BaseResponse) new Gson().fromJson(response, ArrayResponse.class);
                        if (arrayResponse != null && responseClass != null && responseClass != Object.class
                                && responseClass != String.class) {
                            new Gson();
                            result.items = null;
                        }
                    }
                }
            } catch (Exception e) {
                Logger2.info(e.getMessage());
                boolean networkAvailable = WebServiceHelper.isNetworkConnected(activity);
                result.responseCode = -500;
                result.errorMessage = activity.getString(R.string.api_parse_error_msg);
                result.isNetworkAvailable = networkAvailable;
            }
            return result;
        }

        WebServiceResponse result = new WebServiceResponse<>();
        result.requestCode = requestCode;
        result.responseCode = 200;
        result.isNetworkAvailable = true;
        if (!ApiUtils.isEmpty(response)) {
            result.response = response;
            result.extras = BaseResponse.parseSettings(response);
            try {
                List list = null;
                // Items are built only for a concrete responseClass; for null, Object or String,
                // items stays null and callers use the raw response text.
                if (responseClass != null && responseClass != Object.class && responseClass != String.class) {
                    Object json = new JSONTokener(response).nextValue();
                    // A top-level array is deserialized straight into responseClass and cast to
                    // List; a top-level object becomes a one-element list. For example, {"id":1}
                    // gives a list holding one responseClass instance. Any other JSON value leaves
                    // the list null.
                    if (json instanceof JSONArray) {
                        list = (List) new Gson().fromJson(response, responseClass);
                    } else if (json instanceof JSONObject) {
                        list = new ArrayList<>();
                        list.add(new Gson().fromJson(response, responseClass));
                    }
                }
                result.items = list;
            } catch (JSONException e) {
                Logger2.info(e.getMessage());
                boolean networkAvailable = WebServiceHelper.isNetworkConnected(activity);
                result.responseCode = -500;
                result.errorMessage = activity.getString(R.string.api_parse_error_msg);
                result.isNetworkAvailable = networkAvailable;
            }
        }
        return result;
    }

    // BUILDER CLASS

    public static final class Builder {
        public HttpUrlApi api;

        /**
         * Defaults: no extra POST headers, progressType 2 and contentType 2, unless changed before
         * execution.
         */
        public Builder(CITCoreActivity activity) {
            api = new HttpUrlApi(activity);

            api.hasHeaders = false;
            api.progressType = 2;
            api.contentType = 2;
        }

        /**
         * Creates config if needed, sets whether encryption applies, and stores the key. A
         * non-empty key is replaced by the first 16 lowercase hex characters of its MD5 digest. An
         * empty key, or one whose hashing throws, is stored unchanged.
         */
        public final void setEncryption(String encryptionKey, boolean paramsNeedsToBeEncrypted) {
            if (api.config == null) {
                api.config = new RequestConfig();
            }

            api.config.encryptParams = paramsNeedsToBeEncrypted;

            if (!TextUtils.isEmpty(encryptionKey)) {
                // Key is the first 16 hex characters of the MD5 hash
                try {
                    MessageDigest md = MessageDigest.getInstance("MD5");
                    // ISO-8859-1 gives one byte per character, so encryptionKey.length() equals
                    // the byte count passed to the digest.
                    md.update(encryptionKey.getBytes("iso-8859-1"), 0, encryptionKey.length());
                    byte[] md5hash = md.digest();

                    StringBuilder hex = new StringBuilder();
                    for (byte b : md5hash) {
                        // The byte is sign-extended, but masking with 0x0f keeps only the wanted
                        // nibble. For example, the byte 0xff is -1, and both digits come out as
                        // 15, which is 'f'.
                        int v = b;
                        for (int i = 0; i < 2; i++) {
                            int digit;
                            if (i == 0) {
                                digit = (v >>> 4) & 0x0f;
                            } else {
                                digit = (v & 0x0f);
                            }

                            char c;
                            // Digits 0 to 9 map to '0' to '9' and 10 to 15 map to 'a' to 'f'; the
                            // byte 0x3a thus gives "3a".
                            if (0 <= digit && digit <= 9) {
                                c = (char) ('0' + digit);
                            } else {
                                c = (char) ('a' + (digit - 10));
                            }

                            hex.append(c);
                        }
                    }

                    encryptionKey = hex.toString();
                    // The first 16 hex characters come from the first 8 digest bytes; the full
                    // digest gives 32 characters, so this substring never fails.
                    encryptionKey = encryptionKey.substring(0, 16);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            api.config.encryptionKey = encryptionKey;
        }

        /**
         * Stores the URL as given, credentials included; when it holds user:password before an @,
         * a Basic Authorization header is added as well.
         */
        public final void setUrl(String url) {
            api.url = url;

            // Add a basic authorization header for credentials given in the url
            if (url.contains("@")) {
                try {
                    // The lookbehind and lookahead match a colon between "://" and "@", so a URL
                    // with an @ but no user:password part adds no header.
                    Pattern pattern = Pattern.compile("(?<=\\:\\/\\/)(.*?)[\\:](.*?)(?=\\@)");
                    Matcher matcher = pattern.matcher(url);
                    if (matcher.find()) {
                        String userPassword = url.substring(url.indexOf("//") + 2, url.indexOf("@")).toString();
                        String base64EncodedCredentials = Base64.encodeToString(userPassword.getBytes(), Base64.NO_WRAP);

                        LinkedHashMap<String, Object> authHeader = new LinkedHashMap<String, Object>();
                        authHeader.put("Authorization", "Basic " + base64EncodedCredentials);

                        if (api.headers == null) {
                            api.headers = authHeader;
                        } else {
                            // Existing headers are kept; an earlier Authorization header is
                            // replaced.
                            api.headers.putAll(authHeader);
                        }

                        // Enables headers for POST requests as well, since the POST paths send
                        // headers only when hasHeaders is true.
                        api.hasHeaders = authHeader.size() > 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

package app.network.api;

import android.app.ProgressDialog;

import com.kaopiz.kprogresshud.e_2;
import com.teldavo.screennavigation.CITCoreActivity;

import java.util.LinkedHashMap;
import java.util.function.BiConsumer;

import app.webservice.RequestConfig;
import app.webservice.WebServiceResponse;

/**
 * The settings of one web service request and the callback that gets its response; HttpUrlApi
 * sends it.
 */
public abstract class BaseApi {

    /**
     * Logs the parameters of each request when set.
     */
    public static boolean debugEnabled;

    /**
     * Where request logs go (tag, message).
     */
    public static BiConsumer<String, String> logSink;

    public CITCoreActivity activity;

    public Callback callback;

    public String url;

    /**
     * 0 GET (parameters in the URL), 1 POST.
     */
    public int method;

    /**
     * The kind of request the screen makes (8 for a push notification's details).
     */
    public int requestType;

    /**
     * Handed back in the response so the screen knows which request it answers.
     */
    public String requestCode;

    public Object requestTag;

    public LinkedHashMap<String, Object> params;

    public LinkedHashMap<String, Object> headers;

    public boolean hasHeaders;

    /**
     * A raw body sent instead of the parameters (contentType 3 sends it as JSON).
     */
    public Object body;

    public int contentType;

    /**
     * 0 no progress, 1 a progress dialog, 2 the progress HUD.
     */
    public int progressType;

    public String message;

    public boolean cancelable;

    public ProgressDialog progressDialog;

    public e_2 progressHud;

    public boolean useOkHttp;

    public boolean parseObject;

    public Class responseClass;

    public RequestConfig config;

    public int tokenRetries;

    public boolean retryEnabled;

    public boolean logEnabled;

    public int priority;

    /**
     * Receives a request's response: onSuccess for status 200, onFailure for any other.
     */
    public interface Callback<T> {
        void onSuccess(WebServiceResponse<T> response);

        void onFailure(WebServiceResponse<T> response);
    }

    /**
     * The raw outcome of sending a request: status code, body (null on failure) and error text.
     */
    public static final class Response {
        public int code;
        public String body;
        public String errorMessage;
        public boolean networkAvailable;
    }
}

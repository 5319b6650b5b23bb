/*
 * Adapts a WebView value callback: the received value is forwarded, with the stored web view, J
 * handler and x_2 callback, to J.a.
 */
package webview;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.microsoft.clarity.g.J;
import com.microsoft.clarity.g.x_2;

public final class WebViewCallback implements ValueCallback {
    public WebViewCallback(J handler, x_2 callback, WebView webView){
        this.webView = webView;
        this.handler = handler;
        this.callback = callback;
    }
    public final x_2 callback;
    public final J handler;
    public final WebView webView;
    @Override
    public void onReceiveValue(Object value) {
        // The value is cast to String, so a non-string value would throw ClassCastException here.
        J.a(webView, handler, callback, (String) value);
    }
}

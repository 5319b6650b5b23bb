/*
 * Shows a web page inside a fragment, in a red-backed relative layout that holds a full-size web
 * view, all built in code. The view-building override u reads the address from the "URL" argument
 * and creates the views. The override F, which receives the created view, works on the url and
 * webView fields that u fills in: it normalises the address, attaches a client that shows and
 * dismisses a loading dialog, and loads the page.
 */
package com.teldavo.screennavigation;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.teldavo.navigation.CITFragment;

import logging.Logger2;

public class CITWebViewFragment extends CITFragment {

    public static final String className = CITWebViewFragment.class.getName();

    /**
     * The URL of the web page to display
     */
    public String url = "";
    public WebView webView;
    public RelativeLayout webContainer;
    public ProgressDialog progressDialog;

    @Override
    public final void p(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public final void F(View v, Bundle savedInstanceState) {
        super.F(v, savedInstanceState);
        if (!TextUtils.isEmpty(url) && !url.startsWith("http://") &&
                !url.startsWith("https://")) {
            url = "http://" + url;
        }

        // webView stays null when its construction in u threw, and in that case no client is
        // attached and nothing is loaded.
        if (webView == null) {
            return;
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                // A dialog left from an earlier page start is dismissed before a new one is
                // created, so only one loading dialog is held at a time.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                progressDialog = new ProgressDialog(h());
                progressDialog.setMessage("Loading...");
                progressDialog.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        if (webView != null) {
            webView.loadUrl(url);
        }

    }


    @Override
    public final View u(LayoutInflater inflater, ViewGroup root,
                                          Bundle savedState) {
        Bundle args = f;
        // url keeps its empty default when the argument is absent; the arguments bundle f must be
        // non-null here.
        if (args.containsKey("URL")) {
            url = args.getString("URL");
        }

        try {
            webContainer = new RelativeLayout(h());
            webContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            webContainer.setBackgroundColor(Color.RED);
            webView = new WebView(h());
            RelativeLayout.LayoutParams webViewParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(webViewParam);
            webContainer.addView(webView);
        } catch (Exception e) {
            Logger2.log(className + " initBrowser ", e.getMessage());
        }

        // This is null if creating the container itself threw.
        return webContainer;
    }

}

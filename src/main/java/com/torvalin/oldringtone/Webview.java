package com.torvalin.oldringtone;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teldavo.citapp.BaseFragment;

import app.gesture.GestureTouchListener;
import app.media.ControlProperty;

import java.util.Locale;

/**
 * Shows the bundled page that the setting "webview" names (terms, privacy, feedback, feature or
 * problem: assets/web/NAME.html). Back returns to the screen below it, or, when there is none, to
 * the screen that the setting "previousscreen" names.
 */
public class Webview extends BaseFragment {
    public View rootView;
    public WebView webView;

    public static String pageUrl(String page) {
        return "file:///android_asset/web/" + page.toLowerCase(Locale.US) + ".html";
    }

    @Override
    public final void logScreenLoad() {
        super.logScreenLoad();
        webView = rootView.findViewById(R.id.WEB_VIEW);
        // Links that leave the bundled pages (mail, web) open in the apps that handle them.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("file:///android_asset/")) {
                    return false;
                }
                try {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        webView.loadUrl(pageUrl(resolveValue(ControlProperty.Scope2.SESSION, "webview")));

        ((View) getControlByName("IMAGE_VIEW2").extra).setOnTouchListener(new GestureTouchListener(coreActivity) {
            @Override
            public void singleFingerTap(View view) {
                goBackToPrevious();
            }
        });
    }

    public final void goBackToPrevious() {
        if (!hasCustomPage()) {
            coreActivity.handleBack();
        }
    }

    /**
     * The back key: with no screen below this one, opens the previous screen in this one's place
     * (as the side menu opened this one) instead of leaving the app.
     */
    @Override
    public final boolean hasCustomPage() {
        if (coreActivity.getSupportFragmentManager().e() > 0) {
            return false;
        }
        String previous = resolveValue(ControlProperty.Scope2.SESSION, "previousscreen");
        if (TextUtils.isEmpty(previous)) {
            return false;
        }
        previous = previous.toLowerCase(Locale.US);
        coreActivity.showScreen(previous, coreActivity.createFragment(previous), null, null, false, false, "push");
        return true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.rootView = this.W;
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.webview, container, false);
            setContentView(this.rootView);
        } else {
            ViewGroup parent = (ViewGroup) this.rootView.getParent();
            if (parent != null) {
                parent.removeView(this.rootView);
            }
        }
        return this.rootView;
    }

    @Override
    public final void w() {
        this.rootView = this.W;
        super.w();
        if (this.rootView != null) {
            ViewGroup viewGroup = (ViewGroup) this.rootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeAllViews();
            }
        }
    }
}

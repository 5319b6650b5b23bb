/*
 * Provides a WebView screen control that loads either a remote URL or an HTML string, taken from
 * layout attributes and later from resolved keys or API responses. The XML constructor reads flags
 * into fields and calls applySettings; attach then stores the host activity and fragment,
 * registers the view in the fragment's webViews map and calls loadDataFromKey. setData picks
 * between a URL path and an HTML path, where loadHtml wraps fragments with a viewport meta tag and
 * @font-face rules. The shared webViewClient shows and dismisses the activity's progressDialog,
 * reports page starts to the fragment and routes special link schemes to other apps, so its
 * callbacks need attach to have run first.
 */
package app.melmenix;

import app.controls.CommonControlDetails;
import app.controls.ControlAttributeParser;
import app.controls.ControlContract;
import app.controls.ListItemControlListener;
import app.controls.PickerOption;
import app.controls.ViewStyler;
import app.media.AppUtils;
import app.media.ControlProperty;
import app.media.ControlProperty.Property;
import app.media.ControlProperty.ResponseType;
import app.screen.SslErrorDialogTask;
import app.screen2.ResourceHelper;
import refresh.PullRefreshLayout;
import text.TextSanitizer;
import logging.Logger2;
import app.json.JsonParser;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.renmetra.lib.baseapp.BaseApplication;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

import org.json.JSONException;

public final class HBWebView extends WebView implements ControlContract {
    public static final String TAG = HBWebView.class.getName();
    /**
     * Parsed layout attributes: controlType is the key used to register and look up this control,
     * and data holds the key, URL or inline HTML to load. It is null after the one-argument
     * constructor, so attach, getMapData and the theme-flag getters then throw.
     */
    public CommonControlDetails commonMelmeNixDetails;
    /**
     * When true, setData takes the HTML path even for an http or https URL, so the URL text itself
     * is rendered as content.
     */
    public boolean htmlDataContent;
    /**
     * When true, the URL path loads the URL-encoded address behind googleDocsViewerUrl instead of
     * the address itself; this check comes before assetsFileName, so it wins when both are set.
     */
    public boolean startGooglePDF;
    public String googleDocsViewerUrl = "https://docs.google.com/gview?embedded=true&url=";
    public boolean scalesPageToFit;
    /**
     * Base name, without extension, of an asset page; when non-empty and startGooglePDF is false,
     * the URL path loads that asset's .html file in place of the given URL.
     */
    public String assetsFileName = "";
    public ViewStyler controlHelper;
    /**
     * Holds what was last loaded rather than the raw input: the wrapped HTML document, the viewer
     * URL or the asset URL, so getData and getMapData return that form.
     */
    public String data = "";
    public LinkedHashMap<String, Object> mapData;
    public CITCoreActivity coreActivity;
    public CITCoreFragment coreFragment;
    /**
     * Looked up again from the fragment by controlType in the page callbacks; onPageStarted
     * reports its event against this entry.
     */
    public PickerOption pageState;
    public PullRefreshLayout swipeRefreshLayout;
    /**
     * When true, loadHtml loads the text as a complete document; when false it wraps it in html,
     * head and body tags. loadDataFromKey sets it from the form of the resolved text.
     */
    public boolean dataStartsWithHtmlTag;
    public String pullRefreshColor = "";
    /**
     * When false, onTouchEvent asks ancestors not to intercept touches.
     */
    public boolean dynamicHeight = false;

    /**
     * false - Open in webview
     * true - Open in Mobile browser
     */
    public boolean shouldOpenLinkInExternalBrowser;

    /**
     * One client instance serves every load; setData installs this same object again after each
     * load call.
     */
    public WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                pageState = coreFragment.getControlByName(commonMelmeNixDetails.controlType);
                // hide the loading dialog
                Dialog loadingDialog = coreActivity.progressDialog;
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    coreActivity.progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPageFinished(view, url);
            // Unlike the dialog block, which relies on its catch when attach has not run, this
            // step checks the fragment first before notifying it with the entry looked up by
            // controlType.
            if (getCoreFragment() != null) {
                PickerOption eventHolder = getCoreFragment().getControlByName(getCommonMelmeNixDetails().controlType);
                ArrayList<LinkedHashMap<String, Object>> paylaod = new ArrayList<>();
                getCoreFragment().onControlRemoved(eventHolder);
            }
        }


        @Override
        @SneakyThrows
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            try {
                pageState = coreFragment.getControlByName(commonMelmeNixDetails.controlType);
                // replace any visible loading dialog with a new one
                Dialog loadingDialog = coreActivity.progressDialog;
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    coreActivity.progressDialog.dismiss();
                }
                // Stored on the activity rather than locally, so onPageFinished and
                // onReceivedError can find and dismiss it later.
                ProgressDialog progressDialog = new ProgressDialog(coreActivity);
                coreActivity.progressDialog = progressDialog;
                progressDialog.setMessage("Loading...");
                coreActivity.progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Unlike the dialog block above, these lines are unguarded. They require attach() to
            // have set coreFragment and commonMelmeNixDetails. The event payload is one entry
            // whose "URL" is the page being started.
            super.onPageStarted(view, url, favicon);
            pageState = coreFragment.getControlByName(commonMelmeNixDetails.controlType);

            ArrayList<LinkedHashMap<String, Object>> payload = new ArrayList<>();
            LinkedHashMap<String, Object> entry = new LinkedHashMap<>();
            entry.put("URL", url);
            payload.add(entry);
            coreFragment.onEventHandled(pageState, payload);
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            try {
                pageState = coreFragment.getControlByName(commonMelmeNixDetails.controlType);
                // hide the loading dialog
                Dialog loadingDialog = coreActivity.progressDialog;
                // Dismissing here keeps the dialog opened by onPageStarted from staying on screen
                // after a load error.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    coreActivity.progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }


        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The SSL decision is deferred: the handler goes to SslErrorDialogTask on the UI
            // thread, and super is not called, so the default behaviour of cancelling the load
            // does not happen here.
            coreFragment.coreActivity.runOnUiThread(new SslErrorDialogTask(coreFragment, handler));
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("cit://") && Uri.parse(url).getQueryParameter("transfer_data") != null) {
                String paramsArr = Uri.parse(url).getQueryParameter("transfer_data");
                try {

                    ArrayList<LinkedHashMap<String, Object>> payload = new ArrayList<>();
                    LinkedHashMap<String, Object> entry = new LinkedHashMap<>();
                    entry.put("URL", url);


                    // transfer_data may be a JSON object or array: an object becomes one element,
                    // an array is used as is, and any other value or a parse failure leaves the
                    // list empty, so the entry then carries only URL.
                    List<Serializable> dataObjects = new ArrayList<>();
                    try {
                        JsonParser jpar = new JsonParser(paramsArr);
                        Serializable dataObject = null;

                        // A JSONException leaves dataObject null, which matches neither type check
                        // below.
                        try {
                            dataObject = jpar.parse();
                        } catch (JSONException e) {

                        }

                        if (dataObject instanceof LinkedHashMap<?, ?>) {
                            dataObjects.add(dataObject);
                        } else if (dataObject instanceof ArrayList<?>) {
                            dataObjects = (ArrayList<Serializable>) dataObject;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // All maps are merged into the single entry in order, so a later key
                    // overwrites an earlier one, URL included. Example: [{"a":1},{"a":2,"b":3}]
                    // gives URL, a=2 and b=3. An array element that is not a map throws on the
                    // cast and lands in the outer catch, which still returns true.
                    for (int i = 0; i < dataObjects.size(); i++) {
                        Map<String, Object> subMap = (LinkedHashMap<String, Object>) dataObjects.get(i);

                        Set<String> mvKeys = subMap.keySet();
                        for (String eventAttribute : mvKeys) {
                            Object data = subMap.get(eventAttribute);
                            entry.put(eventAttribute, data);
                        }
                    }

                    payload.add(entry);
                    pageState = coreFragment.getControlByName(commonMelmeNixDetails.controlType);
                    return true;
                } catch (Exception e1) {
                    e1.printStackTrace();
                    return true;
                }
            } else {
                // The scheme checks run only once attach has supplied the activity; without it
                // these URLs fall through to the browser choice below.
                if (coreActivity != null) {
                    // ACTION_DIAL opens the dialer with the number filled in rather than placing
                    // the call; a failure to start the activity, such as no app handling the
                    // intent, is logged and the link is still consumed.
                    if (url.startsWith("tel:")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                            coreActivity.startActivity(intent);
                        } catch (Exception ex) {
                            Logger2.logError(TAG, ex.getMessage());
                        }
                        return true;
                    } else if (url.startsWith("callto:")) {
                        try {
                            // callto: is rewritten to tel: so it parses as a phone URI, for
                            // example callto:123 becomes tel:123, and is then opened with
                            // ACTION_VIEW.
                            String newUrl = url.replace("callto:", "tel:");
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(newUrl));
                            coreActivity.startActivity(intent);
                        } catch (Exception ex) {
                            Logger2.logError(TAG, ex.getMessage());
                        }
                        return true;
                    } else if (url.startsWith("sms:") || url.startsWith("smsto:") ||
                            url.startsWith("mailto:") || url.startsWith("mms:") || url.startsWith("mmsto:")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            coreActivity.startActivity(intent);
                        } catch (Exception ex) {
                            Logger2.logError(TAG, ex.getMessage());
                        }
                        return true;
                    }
                }

                // Every remaining URL is handled here and the method returns true, so in-view
                // navigation goes through view.loadUrl rather than the WebView's default loading.
                if (shouldOpenLinkInExternalBrowser) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    getCoreActivity().startActivity(i);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        }
    };

    /**
     * Formats API response data into the string that handleControlData passes to setData.
     */
    public AppUtils dataHelper = new AppUtils();


    /**
     * This constructor applies no settings and leaves commonMelmeNixDetails null.
     */
    public HBWebView(Context context) {
        super(context);
    }

    /**
     * Reads custom attributes from the app namespace into fields, then applies WebView settings.
     * If any step throws, for instance when the view has no id so getResourceEntryName fails, the
     * remaining attributes and applySettings are skipped and the error is only logged.
     */
    public HBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            commonMelmeNixDetails = new ControlAttributeParser(context, attrs).
                    buildControlDetails(this.getId(), 123, context.getResources().getResourceEntryName(this.getId()));
            controlHelper = new ViewStyler(context, this, 123, commonMelmeNixDetails);

            setDynamicHeight(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto",
                    "isDynamicHeight", false));

            setBackgroundTransparent(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "setBackgroundTransparent", false));

            setShouldOpenLinkInExternalBrowser(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "shouldOpenLinkInExternalBrowser", false));

            setHtmlDataContent(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "setDataAsHTMLContent", false));

            setDatastartwithhtmltag(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isdatastartswithhtmltag", false));

            setStartGooglePDF(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "startGooglePDF", false));

            // Null when the attribute is absent; setData tests it with TextUtils.isEmpty, which
            // treats null as empty.
            assetsFileName = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "setAssetsFileName");

            // Read last, with its current value as the default, just before applySettings consults
            // it; calling setScalesPageToFit later has an effect only if applySettings runs again.
            scalesPageToFit = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "scalesPageToFit", scalesPageToFit);

            applySettings();


        } catch (Exception ex) {
            Logger2.logError(TAG + " HBWebView ", ex.getMessage());
        }
    }


    /**
     * Enables JavaScript, DOM storage, file and content access, sets UTF-8 as the default text
     * encoding and clears the cache on every call. The overview-mode and wide-viewport settings
     * are only ever switched on here, so a later call with scalesPageToFit false leaves earlier
     * values in place.
     */
    public void applySettings() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setAllowFileAccess(true);
        getSettings().setAllowFileAccessFromFileURLs(false);
        getSettings().setAllowUniversalAccessFromFileURLs(false);
        getSettings().setDefaultTextEncodingName("utf-8");
        getSettings().setDomStorageEnabled(true);
        clearCache(true);

        if (scalesPageToFit) {
            getSettings().setLoadWithOverviewMode(true);
            getSettings().setUseWideViewPort(true);
        }
        getSettings().setAllowContentAccess(true);
        setWebChromeClient(new WebChromeClient());
        setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        setBackgroundColor(Color.TRANSPARENT);
    }


    @Override
    public Object getControlObject() {
        return this;
    }

    @Override
    public CommonControlDetails getCommonMelmeNixDetails() {
        return this.commonMelmeNixDetails;
    }

    public void setCommonMelmeNixDetails(CommonControlDetails commonDetails) {
        this.commonMelmeNixDetails = commonDetails;
    }

    /**
     * Returns the applyThemeBackgroundColor flag; setData uses it to decide whether to replace the
     * background-color placeholder.
     */
    @Override
    public boolean isRequired() {
        return getCommonMelmeNixDetails().applyThemeBackgroundColor;
    }

    /**
     * Returns the applyThemeTextColor flag; setData uses it to decide whether to replace the
     * text-color placeholder.
     */
    @Override
    public boolean supportsMultiValue() {
        return getCommonMelmeNixDetails().applyThemeTextColor;
    }

    @Override
    public String getKeyToDataSource() {
        return "";
    }

    public String getKeyNameToDataSource() {
        return null;
    }

    @Override
    public Drawable getBgDrawable() {
        return null;
    }


    @Override
    public void applyStyle(ColorStateList textColor, StateListDrawable bgSelector, String color, String innerColor, String secondInnerColor) {
        controlHelper.applyTheme(textColor, bgSelector);
    }

    /**
     * Returns commonMelmeNixDetails.data, which may be a resource key, a URL or inline HTML;
     * loadDataFromKey and handleControlData each branch on which form it has.
     */
    @Override
    public String getKeyNameToData() {
        return getCommonMelmeNixDetails().data;
    }

    @Override
    public boolean isHidden() {
        return getCommonMelmeNixDetails().applyThemeBorderColor;
    }

    @Override
    public void applyProperty(Property property, Object value) {
        // cases are ControlProperty ordinals
        switch (property.ordinal()) {
            case 9:
                setData((String) value);
                break;
            // Toggles rather than sets: the value is ignored and the view flips between GONE and
            // VISIBLE based on isShown, which is also false when an ancestor is hidden or the view
            // is detached.
            case 6:
                if (this.isShown()) {
                    this.setVisibility(View.GONE);
                } else {
                    this.setVisibility(View.VISIBLE);
                }
                break;
            // Replaces the data key and reloads through loadDataFromKey, so the new value is
            // resolved first instead of being loaded directly.
            case 26:
                getCommonMelmeNixDetails().data = (String) value;
                loadDataFromKey();
                break;
            default:
                // All other properties go to the ViewStyler with the value cast to String, so a
                // non-String value throws ClassCastException here.
                controlHelper.applyProperty(property, (String) value);
                break;
        }
    }

    /**
     * Resolves the data key through the activity and loads the result by its form: http or https
     * URLs go straight to setData, text starting with <html> or <!DOCTYPE loads as a full
     * document, and other text is wrapped as a fragment. Nothing loads when the key or the
     * resolved text is empty, or when the resolved text equals the key; the URL case keeps the
     * previous dataStartsWithHtmlTag.
     */
    public void loadDataFromKey() {
        String dataToLoad;
        if (!TextUtils.isEmpty(getKeyNameToData())) {
            dataToLoad = ResourceHelper.resolveString(coreActivity, getKeyNameToData());
            if (!TextUtils.isEmpty(dataToLoad)) {
                if (URLUtil.isHttpsUrl(dataToLoad) || URLUtil.isHttpUrl(dataToLoad)) {
                    setData(dataToLoad);
                } else if (dataToLoad.startsWith("<html>") || dataToLoad.startsWith("<!DOCTYPE") || dataToLoad.startsWith("<!DOCTYPE html>")) {
                    setDatastartwithhtmltag(true);
                    setData(dataToLoad);
                } else if (!getKeyNameToData().equals(dataToLoad)) {
                    setDatastartwithhtmltag(false);
                    setData(dataToLoad);
                }
            }
        }
    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return coreActivity;
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return coreFragment;
    }

    /**
     * Registers this view under controlType in the fragment's webViews map, replacing any view
     * already under that key. Data is loaded only after coreActivity is stored, because
     * loadDataFromKey resolves through it.
     */
    @Override
    public void attach(CITCoreActivity coreActivity, CITCoreFragment coreFragment) {
        this.coreActivity = coreActivity;
        this.coreFragment = coreFragment;
        String controlKey = getCommonMelmeNixDetails().controlType;
        if (coreFragment.webViews == null) {
            coreFragment.webViews = new LinkedHashMap<>();
        }
        coreFragment.webViews.put(controlKey, this);
        loadDataFromKey();
    }

    @Override
    public String getData() {
        return data;
    }

    /**
     * Creates the map on first use and on every call rewrites the controlType entry with the
     * current data as a string, so null data is stored as the text "null".
     */
    @Override
    public LinkedHashMap<String, Object> getMapData() {
        if (mapData == null) {
            setMapData(new LinkedHashMap<String, Object>());
        }
        mapData.put(getCommonMelmeNixDetails().controlType, String.valueOf(getData()));
        return mapData;
    }

    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    /**
     * Passes the response through as control data; handleControlData decides whether it applies to
     * this control.
     */
    @Override
    public void handleApiResponse(Object httpResponse, ResponseType type, String responseKeys) {
        handleControlData(httpResponse, responseKeys, false, null);
    }

    /**
     * Applies a response only when the data key names a field: it must be non-blank and not a URL,
     * inline HTML or a style block, since loadDataFromKey loads the URL and HTML forms itself. The
     * two URL checks read the same value, because getKeyNameToData returns
     * commonMelmeNixDetails.data. A null controlData changes nothing, and exceptions are logged.
     */
    @Override
    public void handleControlData(Object controlData, String responseKeys, boolean isOperationRequired, String keyForData) {
        try {
            if (!CITActivity.isNullOrBlank(getKeyNameToData()) && !URLUtil.isHttpUrl(getKeyNameToData()) &&
                    !URLUtil.isHttpsUrl(getCommonMelmeNixDetails().data) && !getKeyNameToData().startsWith("<html>")
                    && !getKeyNameToData().startsWith("<!DOCTYPE") && !getKeyNameToData().startsWith("<!DOCTYPE html>")
                    && !getKeyNameToData().contains("<style")) {
                if (null != controlData) {
                    String finalData = dataHelper.getFormattedResponse(controlData, getKeyNameToData());
                    setData(finalData);
                }
            }
        } catch (Exception ex) {
            Logger2.logError(TAG + "#handleControlData", ex.getMessage());
        }
    }


    /**
     * Chooses the load path: HTML when htmlDataContent is set or the string is not an http or
     * https URL, which includes null; otherwise the URL path. In both paths this.data ends up
     * holding exactly the string that was loaded.
     */
    @Override
    public void setData(String data) {
        try {

            this.data = data;
            if (htmlDataContent || (!URLUtil.isHttpsUrl(data) && !URLUtil.isHttpUrl(data))) {

                // Before Lollipop the view renders in software; a failure to switch layer type is
                // printed and ignored.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // Theme placeholders in the HTML are replaced with colors read from the activity
                // settings, each only when its theme flag is on.
                if (supportsMultiValue()) {
                    String textColorReplace = CITCoreActivity.
                            getSettingOrFetch(getCoreActivity(), "cit_normal_text_color");
                    this.data = String.valueOf(this.data).replace(ControlProperty.TEXT_COLOR_PLACEHOLDER, textColorReplace);
                }

                if (isRequired()) {
                    String bgColorReplace = CITCoreActivity.
                            getSettingOrFetch(getCoreActivity(), "cit_background_color");
                    this.data = String.valueOf(this.data).replace(ControlProperty.BACKGROUND_COLOR_PLACEHOLDER, bgColorReplace);
                }

                loadHtml(this.data);
                setWebViewClient(webViewClient);
            } else {
                if (startGooglePDF) {
                    // Example: an address a:b/c is appended as a%3Ab%2Fc, so its own slashes and
                    // query characters stay inside the viewer's url parameter.
                    this.data = googleDocsViewerUrl + URLEncoder.encode(data, "UTF-8");
                } else if (!TextUtils.isEmpty(assetsFileName)) {
                    // An asset name overrides the given URL entirely; only the name is used to
                    // build the asset path.
                    this.data = "file:///android_asset/" + assetsFileName + ".html";
                }
                loadUrl(this.data);
                setWebViewClient(webViewClient);
            }
        } catch (Exception ex) {
            Logger2.logError(TAG, ex.getMessage());
        }

    }


    public void loadHtml(String htmlContent) {

        htmlContent = String.valueOf(htmlContent);
        htmlContent = TextSanitizer.sanitize(htmlContent);
        this.data = htmlContent;

        if (!dataStartsWithHtmlTag) {
            String css = getFontStyle();
            htmlContent = "<html><head>" + "<meta id='Viewport' name='viewport' content='initial-scale=1, maximum-scale=1, minimum-scale=1, user-scalable=no'>" +
                    ((!TextUtils.isEmpty(css)) ? css : "") + "</head>" +
                    "<body style=\"padding:0px;margin:0;\">" + htmlContent + "</body></html>";
            this.data = htmlContent;
        }
        loadDataWithBaseURL("file:///android_asset/", htmlContent, "text/html", "UTF-8", null);

    }

    private String getFontStyle() {
        StringBuilder style = new StringBuilder();
        style.append("<style> ");

        if (getCoreActivity() != null) {
            HashMap<String, Typeface> fonts = BaseApplication.typefaceMap;
            Set<String> keys = fonts.keySet();


            for (String s : keys) {
                // Each key needs a '.', because lastIndexOf returns -1 otherwise and substring
                // throws. Example: key Lato.ttf gives the family Lato, then Lato.otf is tried
                // before Lato.ttf.
                String fontName = s.substring(0, s.lastIndexOf('.'));
                Typeface typeface = fonts.get(fontName + ".otf");
                if (typeface == null) {
                    typeface = fonts.get(fontName + ".ttf");
                }
                if (typeface != null) {
                    // The src uses the key's full file name under the package's files directory,
                    // so the page can only load faces stored there.
                    style.append(" @font-face { font-family: '").append(fontName).append("';")
                            .append(" src:url('file:///data/data/").append(getCoreActivity().getPackageName()).append("/files/").append(s)
                            .append("') format('truetype');")
                            .append(" font-weight: normal;")
                            .append(" font-style: normal; ")
                            .append(" } ");
                }
            }
        }

        style.append(" </style> ");
        return style.toString();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Unless dynamicHeight is set, each touch asks ancestors such as scroll views not to
        // intercept, so the WebView keeps drags for its own scrolling; with dynamicHeight the
        // parent may scroll instead.
        if (!dynamicHeight) {
            requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }

    public void setDynamicHeight(boolean dynamicHeight) {
        this.dynamicHeight = dynamicHeight;
    }

    public void setAssetsFileName(String assetsFileName) {
        this.assetsFileName = assetsFileName;
    }

    public void setStartGooglePDF(boolean startGooglePDF) {
        this.startGooglePDF = startGooglePDF;
    }

    public void setScalesPageToFit(boolean scalesPageToFit) {
        this.scalesPageToFit = scalesPageToFit;
    }

    public void setDatastartwithhtmltag(boolean dataStartsWithHtmlTag) {
        this.dataStartsWithHtmlTag = dataStartsWithHtmlTag;
    }

    public void setShouldOpenLinkInExternalBrowser(boolean shouldOpenLinkInExternalBrowser) {
        this.shouldOpenLinkInExternalBrowser = shouldOpenLinkInExternalBrowser;
    }

    public void setHtmlDataContent(boolean htmlDataContent) {
        this.htmlDataContent = htmlDataContent;
    }

    public void setBackgroundTransparent(boolean backgroundTransparent) {
    }

    public PullRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public void setSwipeRefreshLayout(PullRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public String getPullRefreshColor() {
        return pullRefreshColor;
    }

    public void setPullRefreshColor(String pullRefreshColor) {
        this.pullRefreshColor = pullRefreshColor;
    }

    public void setPullToRefreshEnable(boolean enable) {
    }

    public ListItemControlListener getListItemControlListner() {
        return null;
    }

    public void setListItemControlListner(ListItemControlListener listItemControlListner) {
    }

}

/*
 * Wraps an inner web view control and exposes it through ControlContract. The constructor reads
 * display flags and an asset file name from layout attributes into fields. attach() creates the
 * inner view, copies those flags and the shared control details and styler into it, applies its
 * settings, attaches it, and registers it in the fragment's webViews map. Data, property and map
 * calls are forwarded to the inner view, so they need attach to have run first.
 */
package com.renmetra.lib.uicontrols;

import app.controls.CommonControlDetails;
import app.controls.ControlAttributeParser;
import app.controls.ControlContract;
import app.controls.ListItemControlListener;
import app.controls.ViewStyler;
import logging.Logger2;
import app.media.ControlProperty;
import refresh.PullRefreshLayout;
import util.TagBuilder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

import java.util.LinkedHashMap;

public class HBWebView extends FrameLayout implements ControlContract {
    public static final String TAG = HBWebView.class.getName();
    public String assetsFileName = "";
    public String pullRefreshColor = "";
    /**
     * Only dynamicHeight has an explicit initializer; the other flags start at the boolean default
     * of false. All are read once, when attach copies them into the inner view.
     */
    public boolean scalesPageToFit, backgroundTransparent, openLinksExternally, htmlDataContent, dataStartsWithHtmlTag,
            startGooglePdf, dynamicHeight = false;
    public CommonControlDetails controlDetails;
    public CITCoreActivity coreActivity;
    public CITCoreFragment coreFragment;
    public ViewStyler controlHelper;
    /**
     * Created in attach; it is null until then, and every forwarding method depends on it.
     */
    public app.melmenix.HBWebView citWebView;
    public PullRefreshLayout swipeRefreshLayout;

    public HBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each attribute read is inside this try, so an exception stops the remaining reads and
        // leaves those fields at their defaults. The error is only logged.
        try {
            ControlAttributeParser controlFactory = new ControlAttributeParser(context, attrs);
            String name = context.getResources().getResourceEntryName(getId());
            controlDetails = controlFactory.buildControlDetails(getId(), 123, name);
            controlHelper = new ViewStyler(context, this, 123, this.controlDetails);

            setDynamicHeight(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isDynamicHeight", false));
            setBackgroundTransparent(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "setBackgroundTransparent", false));
            setShouldOpenLinkInExternalBrowser(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "shouldOpenLinkInExternalBrowser", false));
            setHtmlDataContent(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "setDataAsHTMLContent", false));
            setDatastartwithhtmltag(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isdatastartswithhtmltag", false));
            // getAttributeValue returns null when the attribute is absent, so this can replace the
            // "" default with null.
            assetsFileName = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "setAssetsFileName");
            setStartGooglePDF(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "startGooglePDF", false));
            // Uses the field's current value, false, as the default when the attribute is missing.
            scalesPageToFit = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "scalesPageToFit", scalesPageToFit);
        } catch (Exception e) {
            Logger2.logError(TagBuilder.build(new StringBuilder(), TAG, " HBWebView "), e.getMessage());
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

    @Override
    public String getKeyNameToData() {
        return getCommonMelmeNixDetails().data;
    }

    @Override
    public final void handleApiResponse(Object data, ControlProperty.ResponseType type, String controlKey) {
        // Passes the given controlKey as the key and no empty message.
        handleControlData(data, controlKey, false, null);
    }

    @Override
    public CommonControlDetails getCommonMelmeNixDetails() {
        return controlDetails;
    }

    public void setPullToRefreshEnable(boolean isEnable) {
    }

    @Override
    public final boolean isRequired() {
        // Reports the applyThemeBackgroundColor flag from the control details.
        return this.getCommonMelmeNixDetails().applyThemeBackgroundColor;
    }

    @Override
    public final boolean supportsMultiValue() {
        // Reads the same applyThemeTextColor flag as isHidden, so the two always agree.
        return this.getCommonMelmeNixDetails().applyThemeTextColor;
    }

    @Override
    public final boolean isHidden() {
        return this.getCommonMelmeNixDetails().applyThemeTextColor;
    }

    @Override
    public final void applyStyle(ColorStateList colorlist, StateListDrawable stateListDrawable, String backgroundColor, String borderColor, String roundCornerRadius) {
        // Only the colour list and state drawable reach the styler; the colour and radius strings
        // are ignored.
        this.controlHelper.applyTheme(colorlist, stateListDrawable);
    }

    @Override
    public final void applyProperty(ControlProperty.Property controlProperty, Object data) {
        citWebView.applyProperty(controlProperty, data);
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    @Override
    public Drawable getBgDrawable() {
        return null;
    }

    @Override
    public String getData() {
        return citWebView.getData();
    }

    @Override
    public void setData(String jsonData) {
        citWebView.setData(jsonData);
    }

    @Override
    public final void handleControlData(Object data, String key, boolean keepEmpty, String emptyMessage) {
        citWebView.handleControlData(data, key, keepEmpty, emptyMessage);
    }

    @Override
    public final void attach(final CITCoreActivity hbActivity, final CITCoreFragment hbFragment) {
        this.coreActivity = hbActivity;
        this.coreFragment = hbFragment;
        // The inner view is built only here, so each call to attach adds another child.
        citWebView = new app.melmenix.HBWebView(hbActivity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(this.citWebView, layoutParams);
        // Flags are copied in this order before applySettings, so settings changed after attach do
        // not reach the inner view.
        citWebView.setDynamicHeight(dynamicHeight);
        citWebView.setBackgroundTransparent(backgroundTransparent);
        citWebView.setShouldOpenLinkInExternalBrowser(openLinksExternally);
        citWebView.setHtmlDataContent(htmlDataContent);
        citWebView.setDatastartwithhtmltag(dataStartsWithHtmlTag);
        citWebView.setStartGooglePDF(startGooglePdf);
        citWebView.setAssetsFileName(assetsFileName);
        citWebView.setScalesPageToFit(scalesPageToFit);
        // The styler and control details are shared by reference, not copied.
        citWebView.controlHelper = controlHelper;
        citWebView.commonMelmeNixDetails = controlDetails;
        citWebView.applySettings();
        citWebView.attach(hbActivity, hbFragment);
        // The fragment's map is created lazily. A second web view with the same controlType
        // replaces the earlier entry.
        if (hbFragment.webViews == null) {
            hbFragment.webViews = new LinkedHashMap<>();
        }
        hbFragment.webViews.put(getCommonMelmeNixDetails().controlType, this.citWebView);
    }

    public app.melmenix.HBWebView getCitWebView() {
        return citWebView;
    }

    @Override
    public String getKeyToDataSource() {
        return "";
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        return citWebView.getMapData();
    }

    public void setMapData(LinkedHashMap<String, Object> mapData) {
        citWebView.setMapData(mapData);
    }

    public void setCommonMelmeNixDetails(CommonControlDetails commonMelmeNixData) {
        this.controlDetails = commonMelmeNixData;
    }

    public ListItemControlListener getListItemControlListner() {
        return null;
    }

    public void setListItemControlListner(ListItemControlListener listItemControlListner) {
    }

    /**
     * Like the other setters, this only records the flag for attach to copy later.
     */
    public void setShouldOpenLinkInExternalBrowser(boolean openLinksExternally) {
        this.openLinksExternally = openLinksExternally;
    }

    public void setHtmlDataContent(boolean htmlDataContent) {
        this.htmlDataContent = htmlDataContent;
    }

    public void setDatastartwithhtmltag(boolean dataStartsWithHtmlTag) {
        this.dataStartsWithHtmlTag = dataStartsWithHtmlTag;

    }

    public void setStartGooglePDF(boolean startGooglePdf) {
        this.startGooglePdf = startGooglePdf;
    }

    public void setDynamicHeight(boolean dynamicHeight) {
        this.dynamicHeight = dynamicHeight;
    }

    public void setBackgroundTransparent(boolean backgroundTransparent) {
        this.backgroundTransparent = backgroundTransparent;
    }

    public String getKeyNameToDataSource() {
        return null;
    }

    public String getPullRefreshColor() {
        return pullRefreshColor;
    }

    public void setPullRefreshColor(String pullRefreshColor) {
        this.pullRefreshColor = pullRefreshColor;
    }

    public PullRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public void setSwipeRefreshLayout(PullRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        // Unless the height is dynamic, parents are told not to intercept touches, so gestures
        // scroll the web content rather than an enclosing scroll container.
        if (!dynamicHeight) requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(ev);
    }
}

/*
 * A text view control is configured from layout attributes and shows its text either as HTML or as
 * plain text, and it can fill that text from an API response using a key path. The two-argument
 * constructor parses attributes into a CommonControlDetails record and a ViewStyler, and any
 * property this class does not handle itself goes to that ViewStyler. Text reaches the screen
 * through setData, which keeps the raw value and passes it to sethbText for validation and
 * optional HTML conversion. handleApiResponse and handleControlData pick that value out of a
 * response with the stored data key. Gradient colours are stored with their alpha already applied
 * and are painted as a shader on the next layout whose bounds changed.
 */
package com.renmetra.lib.uicontrols;

import app.controls.BadgeView;
import app.controls.CommonControlDetails;
import app.controls.ControlAttributeParser;
import app.controls.ControlContract;
import app.controls.ListItemControlListener;
import app.controls.ViewStyler;
import logging.Logger2;
import app.media.AppUtils;
import app.media.ControlProperty.Property;
import app.media.ControlProperty.ResponseType;
import app.screen2.ResourceHelper;
import app.text.TextValidator;
import app.widget.BaseTextView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

import java.util.LinkedHashMap;

public class HBTextView extends BaseTextView implements ControlContract {
    /**
     * Namespace under which every custom attribute read in the two-argument constructor is looked
     * up.
     */
    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";

    private Object listViewObject;
    private ViewStyler controlBinder;
    private ControlAttributeParser attributeReader;
    private Spanned htmlText = null;
    /**
     * Last value given to setData or read from layout, kept untrimmed; the view itself shows the
     * trimmed text.
     */
    private String data = "";
    /**
     * When true, non-empty text is parsed as HTML; the layout constructor overwrites this default
     * with the isHtmlLabel attribute, which defaults to false there.
     */
    private boolean htmlDataDisplay = true;
    private boolean badgeDisplayEnable = false;
    private String badgeColor = "#ff0000";
    private int badgePosition = 2;
    /**
     * Selects the gradient axis in onLayout; 0, the default, and any value other than 1 to 4 paint
     * no gradient.
     */
    private int gradientDirection;

    /**
     * Both gradient colours hold their alpha already applied; 0 counts as unset, so fully
     * transparent black cannot serve as a gradient end.
     */
    private int gradientStartColor;
    private int gradientEndColor;
    private float gradientEndAlpha = 1f;
    private AppUtils dataHelper = new AppUtils();
    private LinkedHashMap<String, Object> mapData;
    /**
     * Actions registered by setAction, keyed by themselves so repeats collapse; created in both
     * constructors.
     */
    private LinkedHashMap<String, String> actionMap;
    private String hbRestrictions;
    private BadgeView badgeView;
    /**
     * Last drawable passed to either background setter, returned by getBgDrawable.
     */
    private Drawable bgDrawable;

    /**
     * Only the attribute constructor builds this; after the one-argument constructor it stays
     * null, and methods that read it without a check, such as getMapData, throw
     * NullPointerException.
     */
    private CommonControlDetails commonMelmeNixDetails;

    private CITCoreActivity coreActivity;
    private CITCoreFragment coreFragment;
    /**
     * Last response accepted by handleApiResponse.
     */
    private Object apiResponse;

    public HBTextView(Context context) {
        super(context);
        actionMap = new LinkedHashMap<>();
    }

    @SuppressLint("ResourceType")
    public HBTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // All setup runs inside one try block, so an exception part way leaves the remaining
        // fields at their defaults and is only logged.
        try {
            String id = "";
            actionMap = new LinkedHashMap<>();
            if (getId() > 0) {
                id = context.getResources().getResourceEntryName(getId());
            }
            attributeReader = new ControlAttributeParser(context, attrs);
            // 104 is passed as the control type to both the details builder and the ViewStyler;
            // the resource entry name is looked up only when the view has a positive id.
            commonMelmeNixDetails = attributeReader.buildControlDetails(getId(), 104, id);
            controlBinder = new ViewStyler(context, this, 104, commonMelmeNixDetails);
            if (!CITActivity.isNullOrBlank(commonMelmeNixDetails.fontType)) {
                controlBinder.applyProperty(Property.FONT, commonMelmeNixDetails.fontType);
            }
            setBadgeDisplayEnable(attrs.getAttributeBooleanValue(RES_AUTO, "isBadgeDisplayEnable", false));
            String badgeColor = attrs.getAttributeValue(RES_AUTO, "setBadgeBackgroundColor");
            if (badgeColor != null) {
                setBadgeColor(badgeColor);
            }
            setBadgePosition(attrs.getAttributeIntValue(RES_AUTO, "setBadgePosition", 2));
            // The HTML flag is set before any text is applied so the layout text below is rendered
            // in the chosen mode.
            setHtmlDataDisplay(attrs.getAttributeBooleanValue(RES_AUTO, "isHtmlLabel", false));
            if (!TextUtils.isEmpty(String.valueOf(getText()))) {
                data = String.valueOf(getText());
                sethbText(getText());
            }
            // A non-empty setHbText attribute replaces text from the standard text attribute
            // because it is applied second.
            if (!TextUtils.isEmpty(attrs.getAttributeValue(RES_AUTO, "setHbText"))) {
                data = attrs.getAttributeValue(RES_AUTO, "setHbText");
                sethbText(attrs.getAttributeValue(RES_AUTO, "setHbText"));
            }
            setIs_scrollable(attrs.getAttributeBooleanValue(RES_AUTO, "isScrollable", true));
            if (commonMelmeNixDetails.enableUnderline) {
                setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }
            // TextView runs marquee scrolling only on a selected view, hence selecting it here.
            if (getEllipsize() == TextUtils.TruncateAt.MARQUEE) {
                setSelected(true);
            }
            setHbRestrictions(attrs.getAttributeValue(RES_AUTO, "hbRestrictions"));
            if (!TextUtils.isEmpty(getHbRestrictions())) {
                controlBinder.applyProperty(Property.RESTRICTIONS, getHbRestrictions());
            }
            if (AppUtils.isTruthy(attrs.getAttributeValue(RES_AUTO, "showsVerticalScrollIndicator"))) {
                setMovementMethod(new ScrollingMovementMethod());
            }
            if (AppUtils.isTruthy(attrs.getAttributeValue(RES_AUTO, "textIsSelectable"))) {
                setTextIsSelectable(true);
            }
            setIncludeFontPadding(false);
            gradientDirection = attributeReader.getAttributeOrDefault(attrs, "gradientDirection", 0).intValue();

            gradientEndAlpha = attributeReader.getAttributeOrDefault(attrs, "gradientEndAlpha", 1f).floatValue();
            gradientStartColor = attributeReader.parseColor(attrs, "gradientStartColor");
            gradientEndColor = attributeReader.parseColor(attrs, "gradientEndColor");
            // The start colour takes the view's alpha and the end colour takes gradientEndAlpha;
            // with getAlpha() at 0.5 the start alpha is (int) 127.5 = 127, and the default end
            // alpha of 1 gives 255.
            if (gradientStartColor != 0) {
                gradientStartColor = ColorUtils.setAlphaComponent(gradientStartColor, (int) (getAlpha() * 255));
            }
            if (gradientEndColor != 0) {
                gradientEndColor = ColorUtils.setAlphaComponent(gradientEndColor, (int) (gradientEndAlpha * 255));
            }

        } catch (Exception e) {
            Logger2.log("HBTextView", e.getMessage());
        }
    }

    public String getHbRestrictions() {
        return hbRestrictions;
    }

    public void setHbRestrictions(String hbRestrictions) {
        this.hbRestrictions = hbRestrictions;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The shader is rebuilt only when bounds change, because its endpoints use the current
        // width and height, so gradient setters take effect only at such a layout. If either
        // colour is 0 no new shader is set, but one set earlier stays on the paint.
        if (changed) {
            if (gradientStartColor != 0 && gradientEndColor != 0) {
                // 1: right to left, 2: left to right, 3: top to bottom, 4: bottom to top
                switch (gradientDirection) {
                    case 1:
                        getPaint().setShader(new LinearGradient(getWidth(), 0, 0, 0, new int[]{gradientStartColor, gradientEndColor}, null, Shader.TileMode.CLAMP));
                        break;
                    case 2:
                        getPaint().setShader(new LinearGradient(0, 0, getWidth(), 0, new int[]{gradientStartColor, gradientEndColor}, null, Shader.TileMode.CLAMP));
                        break;
                    case 3:
                        getPaint().setShader(new LinearGradient(0, 0, 0, getHeight(), new int[]{gradientStartColor, gradientEndColor}, null, Shader.TileMode.CLAMP));
                        break;
                    case 4:
                        getPaint().setShader(new LinearGradient(0, getHeight(), 0, 0, new int[]{gradientStartColor, gradientEndColor}, null, Shader.TileMode.CLAMP));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public Object getListViewObject() {
        return listViewObject;
    }

    public void setListViewId(Object listviewId) {
        this.listViewObject = listviewId;
    }

    @Override
    public boolean isRequired() {
        return getCommonMelmeNixDetails().applyThemeBackgroundColor;
    }

    @Override
    public boolean isHidden() {
        return getCommonMelmeNixDetails().applyThemeBorderColor;
    }

    @Override
    public final void applyProperty(Property pName, Object pValue) {
        // The cast runs before the try block, so a non-String value throws ClassCastException to
        // the caller instead of being logged.
        String propertyValue = (String) pValue;
        try {
            switch (pName) {
                case COLOR:
                    if (!TextUtils.isEmpty(propertyValue)) {
                        // The colour is resolved by name through the attached activity, so attach
                        // must have run first.
                        setTextColor(ResourceHelper.getColorFromNameOrZero(getCoreActivity(), String.valueOf(propertyValue)));
                    }
                    break;

                case VALUE:

                    setData(propertyValue);

                    break;

                case BADGE_TEXT:
                    // Badge properties are ignored unless badge display was enabled; the badge
                    // view is created on first use and reused afterwards.
                    if (badgeDisplayEnable) {
                        if (badgeView == null) {
                            badgeView = new BadgeView(getCoreActivity(), this);
                        }
                        badgeView.setBadgePosition(getBadgePosition());
                        // The badge background here is always a fixed red, regardless of
                        // badgeColor.
                        badgeView.setBadgeBackgroundColor(Color.parseColor("#FF0000"));
                        badgeView.setTextSize(13);
                        badgeView.setText(propertyValue);
                    }
                    break;

                case BADGE_BACKGROUND_COLOR:
                    if (badgeDisplayEnable) {
                        if (badgeView == null) {
                            badgeView = new BadgeView(getCoreActivity(), this);
                        }
                        badgeView.setBadgePosition(getBadgePosition());
                        badgeView.setBadgeBackgroundColor(Color.parseColor("#FF0000"));
                        // The red set just before is replaced at once by the colour named in
                        // badgeColor. The property value is not used as a colour: "0" hides the
                        // badge with a fade-out, and anything else shows it with a fade-in.
                        badgeView.setBadgeBackgroundColor(ResourceHelper.getColorFromNameOrZero(getCoreActivity(), getBadgeColor()));
                        if (badgeView != null) {
                            if ("0".equalsIgnoreCase(propertyValue)) {
                                badgeView.setVisibility(View.GONE);
                                badgeView.startAnimation(BadgeView.fadeOut);
                                badgeView.shown = false;
                            } else {
                                badgeView.show(true, BadgeView.fadeIn);
                            }
                        }
                    }
                    break;

                case HIDE_BADGE:
                    // Hides without animation, and only when the badge is currently marked shown;
                    // nothing happens before a badge exists.
                    if (badgeView != null) {
                        if (badgeView.shown) {
                            badgeView.setVisibility(View.GONE);
                            badgeView.shown = false;
                        }
                    }
                    break;

                case DATA:
                    // Stores the key path that setData(LinkedHashMap), handleApiResponse and
                    // handleControlData later use to pick the value out of a response.
                    getCommonMelmeNixDetails().data = propertyValue;
                    break;

                default:
                    // Any other property goes to the ViewStyler; if the constructor failed before
                    // creating it, the resulting NullPointerException is caught and logged.
                    controlBinder.applyProperty(pName, propertyValue);
                    break;
            }
        } catch (Exception e) {
            Logger2.log("HBTextView", e.getMessage());
        }
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    @Override
    public void applyStyle(ColorStateList cs, StateListDrawable set, String fontType, String primiry_hbpv_font, String primary_hbpv_font_style) {
        // Only the colour state list and the drawable set are used; the font arguments are
        // ignored.
        controlBinder.applyTheme(cs, set);
    }

    @Override
    public CommonControlDetails getCommonMelmeNixDetails() {
        return commonMelmeNixDetails;
    }


    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }

    public String getBadgeColor() {
        return badgeColor;
    }

    public void setBadgeColor(String badgeColor) {
        this.badgeColor = badgeColor;
    }

    public int getBadgePosition() {
        return badgePosition;
    }

    public void setBadgePosition(int badgePosition) {
        this.badgePosition = badgePosition;
    }

    public void setHtmlDataDisplay(boolean htmlDataDisplay) {
        this.htmlDataDisplay = htmlDataDisplay;
    }

    public void setBadgeDisplayEnable(boolean badgeDisplayEnable) {
        this.badgeDisplayEnable = badgeDisplayEnable;
    }

    public String getKeyNameToDataSource() {

        return null;
    }

    @Override
    public String getKeyToDataSource() {

        return "";
    }

    @Override
    public String getKeyNameToData() {
        return getCommonMelmeNixDetails().data;
    }

    @Override
    public boolean supportsMultiValue() {
        return false;
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        if (mapData == null) {
            setMapData(new LinkedHashMap<String, Object>());
        }
        // Each call writes the current text under the control type key, overwriting the previous
        // entry, and returns the same map instance.
        mapData.put(getCommonMelmeNixDetails().controlType, String.valueOf(getText()));
        return mapData;
    }

    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    @Override
    public String getData() {
        return data;
    }

    @Override
    public void setData(String data) {
        try {
            // The untrimmed value is stored before display. A null argument is stored too, after
            // which trim throws, the exception is printed and the displayed text stays unchanged.
            this.data = data;
            sethbText(data.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setData(LinkedHashMap<String, Object> data) {
        if (commonMelmeNixDetails == null) {
            return;
        }
        // Resolves the value at the stored data key path inside the map and shows it via
        // setData(String); does nothing when the details were never built.
        setData(CommonControlDetails.getNestedValue(getCommonMelmeNixDetails().data, data));
    }

    public void sethbText(CharSequence text) {
        try {
            // Validation runs on every path, including plain-text mode.
            text = TextValidator.validateText(String.valueOf(text));
            if (htmlDataDisplay) {
                if (!TextUtils.isEmpty(text)) {
                    String textToDisplay = String.valueOf(text);
                    // Both real newlines and the two-character sequence backslash-n become line
                    // breaks, so "a\nb" and "a\\nb" each render as two lines.
                    if (textToDisplay.contains("\n") || textToDisplay.contains("\\n")) {
                        textToDisplay = textToDisplay.replace("\n", "<br>");
                        textToDisplay = textToDisplay.replace("\\n", "<br>");
                    }
                    // Escaped markup is decoded once before it is rendered as HTML
                    if (textToDisplay.contains("&lt")) {
                        // For example "&lt;b&gt;Hi&lt;/b&gt;" first becomes the plain string
                        // "<b>Hi</b>", which the outer call then renders as bold Hi. The check
                        // matches "&lt" even without a semicolon.
                        htmlText = Html.fromHtml(Html.fromHtml(textToDisplay).toString());
                    } else {
                        htmlText = Html.fromHtml(textToDisplay);
                    }

                    super.setText(htmlText, BufferType.SPANNABLE);
                } else {
                    // Empty text skips HTML parsing and is set directly.
                    super.setText(text);
                }
            } else
                super.setText(text);
        } catch (Exception e) {
            Logger2.log("HBTextView", e.getMessage());
        }
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        // Both background setters record the drawable, so getBgDrawable returns whichever was set
        // last.
        this.bgDrawable = background;
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        this.bgDrawable = background;
    }

    public void setIs_scrollable(boolean isScrollable) {

    }

    public void setAction(String action) {
        // Null and empty actions are ignored; a repeated action keeps its first position in the
        // map.
        if (action == null || TextUtils.isEmpty(action)) {
            return;
        }
        actionMap.put(action, action);
    }

    @Override
    public void attach(CITCoreActivity coreActivity, CITCoreFragment coreFragment) {
        // The activity stored here is used for colour lookups and to build the badge, so this must
        // run before those properties are applied.
        this.coreActivity = coreActivity;
        this.coreFragment = coreFragment;
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return coreFragment;
    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return coreActivity;
    }

    public void setListItemControlListner(ListItemControlListener listItemControlListener) {

    }

    public ListItemControlListener getListItemControlListner() {
        return null;
    }

    public void setGradientDirection(int gradientDirection) {
        this.gradientDirection = gradientDirection;
    }

    public void setGradientEndAlpha(float gradientEndAlpha) {
        this.gradientEndAlpha = gradientEndAlpha;
        // The end alpha is applied to the stored end colour at once; if no end colour is set yet,
        // the later setGradientEndColor call reads this alpha instead.
        if (gradientEndColor != 0) {
            gradientEndColor = ColorUtils.setAlphaComponent(gradientEndColor, (int) (this.gradientEndAlpha * 255));
        }
    }

    public void setGradientStartColor(int gradientStartColor) {
        this.gradientStartColor = gradientStartColor;
        if (gradientStartColor != 0) {
            // Uses the view's alpha at call time; later changes to the view's alpha do not update
            // the stored colour.
            this.gradientStartColor = ColorUtils.setAlphaComponent(gradientStartColor, (int) (getAlpha() * 255));
        }
    }

    public void setGradientEndColor(int gradientEndColor) {
        this.gradientEndColor = gradientEndColor;
        if (gradientEndColor != 0) {
            this.gradientEndColor = ColorUtils.setAlphaComponent(gradientEndColor, (int) (gradientEndAlpha * 255));
        }
    }

    @Override
    public void handleApiResponse(Object responseObject, ResponseType type, String data) {

        try {
            // Responses are ignored unless a data key path is set.
            if (!CITActivity.isNullOrBlank(getCommonMelmeNixDetails().data)) {
                apiResponse = responseObject;
                // The data argument and the response type are not used; extraction is left to
                // handleControlData.
                handleControlData(responseObject, getCommonMelmeNixDetails().controlType, false, "");
            }
        } catch (Exception ex) {
            Logger2.log("HBTextView#handleApiResponse", ex.getMessage());
        }
    }

    @Override
    public void handleControlData(Object responseObject, String controlType, boolean isDeepCopyInEditHubEnable, String nestedData) {
        try {
            if (!CITActivity.isNullOrBlank(getCommonMelmeNixDetails().data)) {
                // AppUtils formats the part of the response at the data key path, and the result
                // goes through setData, so it is stored untrimmed and shown trimmed.
                setData(dataHelper.getFormattedResponse(responseObject, getCommonMelmeNixDetails().data));
            }
        } catch (Exception ex) {
            Logger2.log("HBTextView#handleControlData", ex.getMessage());
        }
    }

    @Override
    public Drawable getBgDrawable() {
        return bgDrawable;
    }

}

/*
 * An image control that takes its setup from XML attributes and shows an image chosen by the form
 * of a value string: an http(s) URL, a content URI, a file path, a drawable name or a letter
 * avatar. The attribute constructor resolves resource ids, builds the avatar shape builder and may
 * install the click listener. attach then stores the activity and fragment, and handleApiResponse
 * and handleControlData resolve the data key against a response and pass the result to setData.
 * setData rewrites the shared imageData and mSelectedMediaDetails, which getMapData, getData and
 * getSelectedDetailsForApiInput later read back. A click opens a detail view through the fragment,
 * with a row position when the parent is a list control.
 */
package com.renmetra.lib.uicontrols;

import controls.CharAvatarDrawable;
import controls.ColorPalette;
import app.controls.CommonControlDetails;
import app.controls.ControlAttributeParser;
import app.controls.ControlContract;
import app.controls.ListItemControlListener;
import app.controls.PickerOption;
import app.controls.ViewStyler;
import app.media.AppUtils;
import app.media.ControlProperty.Property;
import app.media.ControlProperty.ImageShape;
import app.media.ControlProperty.ResponseType;
import app.files.FileValue;
import app.screen2.ImageLoader;
import app.screen2.ResourceHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.onesignal.v0_2;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import imageview.BaseImageView;
import logging.Logger2;
import exif.ExifUtils;
import photo.PhotoAttacher;

/**
 * Acts as a form control through ControlContract: values arrive through setData and
 * handleApiResponse, and leave through getMapData and getSelectedDetailsForApiInput.
 */
public class HBImageView extends BaseImageView implements ControlContract {

    public static final String TAG = HBImageView.class.getName();
    /**
     * Stores the current value under the controlType key and the FileValue under controlType +
     * "#fileData". getMapData creates the map if it is missing and rewrites both entries on every
     * call.
     */
    public LinkedHashMap<String, Object> mapData;

    /**
     * setData replaces this with a new FileValue on every call, so a path or file from an earlier
     * value never carries over. attach, getMapData and getSelectedDetailsForApiInput also create
     * it when it is unset.
     */
    public FileValue mSelectedMediaDetails;

    public String imageFilePath;

    public AppUtils imageHelper;
    public CITCoreFragment coreFragment;
    public CITCoreActivity coreActivity;
    public String noImageName, placeHolderImageName, errorImageName;
    /**
     * When true, setData draws a plain name as a text avatar instead of looking it up as a
     * drawable. shapeBuilder, which that path needs, is only created when the attribute
     * constructor sees this flag.
     */
    public boolean shapeWithOneChar = false;
    /**
     * Holds the fill colour string last computed by setData: either a "#RRGGBB" palette colour or
     * the decimal string of a colour int resolved from shapeColor.
     */
    public String shapeColorHex = "";
    public CharAvatarDrawable.Builder shapeBuilder;
    public String shapeColor, charTextColor;
    public int displayCharLength;
    public ImageShape imageViewShape;

    public String backgroundName;
    public boolean detailImageRequired = false;
    public ControlAttributeParser controlHelper;
    public String hbCaptionViewId, hbDetailImageData;
    public String hbLocalImageFolder;
    /**
     * A value of 0 means unset; the constructor leaves each id at 0 when its attribute is empty.
     */
    public int hbCaptionViewResourceId, placeHolderImageResource, errorImageResource, imageNotAvailableResource;
    public ViewStyler propertyHandler;
    public CommonControlDetails commonMelmeNixDetails;

    /**
     * Holds the value from the last setData call, with spaces replaced by %20 for http(s) URLs, or
     * the drawable name taken from the background or src attribute. The click listener does
     * nothing while this is empty.
     */
    public String imageData;

    public Object apiResponse;

    public boolean zoomEnabled = false;
    public int backgroundResourceId;
    public ColorPalette colorPalette = ColorPalette.DEFAULT;
    public Object listViewId;

    /**
     * Each value is keyed by itself, so adding the same action twice leaves one entry.
     */
    public LinkedHashMap<String, String> actions;

    /**
     * setData recreates this on every call while zoomEnabled is set.
     */
    public PhotoAttacher photoViewAttacher = null;

    /**
     * This constructor leaves controlHelper, commonMelmeNixDetails and propertyHandler null.
     * Until setCommonMelmeNixDetails is called, anything that reads the control details throws,
     * and most of those paths catch and log.
     */
    public HBImageView(Context context) {
        super(context);

        new HBImageViewDefaults();
        imageHelper = new AppUtils();
        actions = new LinkedHashMap<String, String>();
    }

    /**
     * Custom attributes come from the res-auto namespace and platform ones from the android
     * namespace. Any exception is logged and ends the rest of the setup, so the later fields keep
     * their defaults.
     */
    @SuppressLint("NewApi")
    public HBImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new HBImageViewDefaults();
        imageHelper = new AppUtils();
        try {
            actions = new LinkedHashMap<String, String>();
            controlHelper = new ControlAttributeParser(context, attrs);

            int id = getId();
            // A view without an id has a non-positive id, so only positive ids are looked up as
            // resource entry names; otherwise an empty name is passed.
            String idString = id > 0 ? context.getResources().getResourceEntryName(id) : "";
            commonMelmeNixDetails = controlHelper.buildControlDetails(getId(), 103,
                    idString);

            setIsShapeWithOneChar(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isShapeWithOneChar", false));
            if (shapeWithOneChar) {
                setShapeColor(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "setShapeColor"));
                setCharTextColor(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "setCharTextColor"));
                setDisplayCharLength(
                        attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "setDisplayCharLength", 1));
                // The setShape integer is used directly as an index into ImageShape.values(). A
                // value outside the enum's range throws, and the catch below then skips all
                // remaining setup.
                setImageViewShape(ImageShape.values()[attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto",
                        "setShape", 0)]);
                String strWidth = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "layout_width");
                String strHeight = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "layout_height");

                // The minimum size is forced only for these three string pairings; for example,
                // "-1" with "-1", or any dimension value, skips it.
                if (("-2".equalsIgnoreCase(strWidth) && "-2".equalsIgnoreCase(strHeight))
                        || ("-1".equalsIgnoreCase(strWidth) && "-2".equalsIgnoreCase(strHeight))
                        || ("-2".equalsIgnoreCase(strWidth) && "-1".equalsIgnoreCase(strHeight))) {
                    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    Display display = wm.getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    // Both minimums come from the display width: on a display 1080 pixels wide
                    // they become 1080 / 7 = 154 pixels, using integer division.
                    setMinimumHeight(size.x / 7);
                    setMinimumWidth(size.x / 7);
                }
                // The text colour defaults to white. When a colour name is set, the int returned
                // by getColorFromNameOrZero is turned into its decimal string before it reaches
                // Color.parseColor.
                String strColor = "#FFFFFF";
                if (!TextUtils.isEmpty(getCharTextColor()))
                    strColor = ResourceHelper.getColorFromNameOrZero(context, getCharTextColor()) + "";

                shapeBuilder = new CharAvatarDrawable.Builder(Color.parseColor(strColor));
                // The oval is only a default; the switch below rebuilds the builder according to
                // the base view's shape type ordinal.
                shapeBuilder.shape = new OvalShape();
                // ordinals of the base view's shape type
                switch (getType().ordinal()) {
                    // Ordinals 1 and 10 give an oval, and the stroke copies the path helper's
                    // border width only when that width is positive.
                    case 1:
                    case 10:
                        if (getPathHelper().borderWidth > 0) {
                            shapeBuilder = new CharAvatarDrawable.Builder(Color.parseColor(strColor));
                            shapeBuilder.strokeWidth = getPathHelper().borderWidth;
                            shapeBuilder.shape = new OvalShape();
                        } else {
                            shapeBuilder = new CharAvatarDrawable.Builder(Color.parseColor(strColor));
                            shapeBuilder.shape = new OvalShape();
                        }
                        break;
                    // Ordinal 8 gives a square; a stroke of 4 is set only when the border width is
                    // not positive.
                    case 8:
                        if (getPathHelper().borderWidth > 0) {
                            shapeBuilder = new CharAvatarDrawable.Builder(Color.parseColor(strColor));
                            shapeBuilder.asSquare();
                        } else {
                            shapeBuilder = new CharAvatarDrawable.Builder(Color.parseColor(strColor));
                            shapeBuilder.strokeWidth = 4;
                            shapeBuilder.asSquare();
                        }
                        break;
                    default:
                        // Every other ordinal gives a rectangle, with a stroke taken from the
                        // siBorderWidth value returned by v0_2.d when that value is positive.
                        int strokeWidth = v0_2.d(context, attrs, "siBorderWidth", 0);
                        if (strokeWidth > 0) {
                            shapeBuilder = new CharAvatarDrawable.Builder(Color.parseColor(strColor));
                            shapeBuilder.strokeWidth = strokeWidth;
                            shapeBuilder.shape = new RectShape();
                        } else {
                            shapeBuilder = new CharAvatarDrawable.Builder(Color.parseColor(strColor));
                            shapeBuilder.shape = new RectShape();
                        }
                        break;

                }
            }

            setZoomEnable(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isZoomEnable", false));

            placeHolderImageName = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbPlaceHolderImage");
            // The placeholder name is lowercased and passed through toSafeResourceName before
            // lookup; the error and no-image names below are looked up exactly as written.
            this.placeHolderImageResource = TextUtils.isEmpty(placeHolderImageName) ? 0
                    : ResourceHelper.getDrawableResource(context,
                    AppUtils.toSafeResourceName(placeHolderImageName.toLowerCase()));
            errorImageName =  attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbErrorImage");
            errorImageResource = TextUtils.isEmpty(errorImageName) ? 0 :ResourceHelper.getDrawableResource(context,errorImageName);
            noImageName = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbImageForNoImage");
            imageNotAvailableResource = TextUtils.isEmpty(noImageName) ? 0
                    : ResourceHelper.getDrawableResource(context,noImageName);

            setImageInRoundShape(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "setImageInRoundShape", false));

            hbCaptionViewId = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbCaptionViewId");

            // The caption layout id is resolved only when a caption id is given; otherwise it
            // stays 0.
            if (!TextUtils.isEmpty(getHbCaptionViewId()))
                this.hbCaptionViewResourceId = ResourceHelper.getLayoutResource(context, getHbCaptionViewId());
            setDetailImageRequired(
                    attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isDetailImageRequired", false));

            hbDetailImageData = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbDetailImageData");

            hbLocalImageFolder = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbLocalImageFloder");

            // ViewStyler receives the details built above, and applyProperty's default case
            // delegates to it.
            propertyHandler = new ViewStyler(context, this, 103, commonMelmeNixDetails);
            // The listener is attached only here, so calling setDetailImageRequired after
            // inflation does not make the view clickable.
            if (detailImageRequired)
                setOnClickListener(clickListener);
            // set background
            int attributeBackGround = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android",
                    "background", 0);
            // A background resource gives the control an initial value: its entry name becomes
            // imageData, which attach later copies into mSelectedMediaDetails.
            if (attributeBackGround != 0) {
                backgroundName = context.getResources().getResourceEntryName(attributeBackGround);
                backgroundResourceId = attributeBackGround;
                if (!TextUtils.isEmpty(backgroundName))
                    imageData = backgroundName;
            }
            String attributeAndroidSrc = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "src");
            // When both attributes are present, src wins: backgroundName, backgroundResourceId and
            // imageData are overwritten, provided v0_2.e returns a non-empty name.
            if (!CITActivity.isNullOrBlank(attributeAndroidSrc)) {
                backgroundName = v0_2.e(context, attributeAndroidSrc);
                if (!TextUtils.isEmpty(backgroundName)) {
                    backgroundResourceId = ResourceHelper.getDrawableResource(context, backgroundName);
                    imageData = backgroundName;
                }
            }
            // The placeholder is set only when no src attribute was given.
            if (TextUtils.isEmpty(attributeAndroidSrc) && placeHolderImageResource != 0)
                setImageResource(placeHolderImageResource);

        } catch (Exception e) {
            Logger2.log(TAG + " HBImageView ", e.getMessage());
        }
    }

    public void setCharTextColor(String charTextColor) {
        this.charTextColor = charTextColor;
    }

    public String getCharTextColor() {
        return charTextColor;
    }

    /**
     * Returns early while imageData is empty. The first lookup uses controlType as a control name;
     * that control's name, or parentId when no control is found, is then used to look the control
     * up again.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (TextUtils.isEmpty(imageData))
                return;

            PickerOption control = getCoreFragment().getControlByName(getCommonMelmeNixDetails().controlType);
            String preString;
            if (control != null) {
                preString = control.name;
            } else {
                preString = getCommonMelmeNixDetails().parentId;
            }
            int selectPosition = 0;
            try {
                // Nothing opens unless the fragment and its location helper are both present.
                if (coreFragment != null && coreFragment.getLocationHelper() != null) {
                    if (!CITActivity.isNullOrBlank(preString)) {
                        control = coreFragment.getControlByName(preString);
                    }

                    // With a parent id and a ListControl in the control's extra, the row position
                    // comes from the list type. Otherwise a one-item collection of this control's
                    // map data is sent with position 0.
                    if (!CITActivity.isNullOrBlank(getCommonMelmeNixDetails().parentId) && control != null
                            && ListControl.class.isInstance(control.extra)) {
                        ListControl listControl = (ListControl) control.extra;
                        if (listControl instanceof CITListView) {
                            selectPosition = ((CITListView) listControl).getPositionOfItem(HBImageView.this);
                        } else if (listControl instanceof CellGridView) {
                            selectPosition = ((CellGridView) listControl).getPositionOfImage(HBImageView.this);
                        } else if (listControl instanceof HBViewPager) {
                            // For a view pager, control.extra is replaced with the row view that
                            // holds this image before the position is read, so the detail opens
                            // with that row view.
                            try {
                                if (!TextUtils.isEmpty(control.name)) {
                                    PickerOption fetchView = coreFragment.getControlByName(control.name);
                                    if (fetchView != null && fetchView.extra instanceof ListControl) {
                                        ListControl listView = (ListControl) fetchView.extra;
                                        View listItemView = listView.findRowView(listView.getRowPosition(HBImageView.this),
                                                control.title);
                                        if (listItemView != null)
                                            control.extra = listItemView;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            selectPosition = listControl.getRowPosition(HBImageView.this);
                        } else {
                            selectPosition = listControl.getRowPosition(HBImageView.this);
                        }
                        // The row is marked as selected on the list before the detail opens. The
                        // detail data key is hbDetailImageData when set, otherwise the details'
                        // data key.
                        listControl.setSelectedRowItemPosition(selectPosition);
                        String detailImgData = TextUtils.isEmpty(getHbDetailImageData())
                                ? getCommonMelmeNixDetails().data
                                : getHbDetailImageData();
                        coreFragment.openImageDetail(selectPosition, control, detailImgData, getHbCaptionViewId(),
                                listControl.getListCollectionData());
                    } else {
                        ArrayList<LinkedHashMap<String, Object>> collectionMapData = new ArrayList<LinkedHashMap<String, Object>>();
                        collectionMapData.add(getMapData());
                        // controlType is sent as the data key because getMapData stores the value
                        // under that same key.
                        String imgData = getCommonMelmeNixDetails().controlType;
                        coreFragment.openImageDetail(selectPosition, control, imgData, getHbCaptionViewId(),
                                collectionMapData);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    public View.OnClickListener getClickListner() {
        return clickListener;
    }

    /**
     * Returns null when no placeholder id is set or the resource is missing. Above API 21 the
     * drawable is themed with the activity's theme when attach has run.
     */
    private Drawable getPlaceHolderImage() {

        try {
            if (placeHolderImageResource == 0) return null;
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP) {
                return getResources().getDrawable(placeHolderImageResource, getActivityContext().getTheme());
            } else {
                return getResources().getDrawable(placeHolderImageResource);
            }
        } catch (Resources.NotFoundException e) {
            Logger2.log("ImageView", "Resource Not found for placeholder " + placeHolderImageName);
        }
        return null;
    }


    @Override
    public Drawable getBgDrawable() {
        return null;
    }

    @Override
    public Object getControlObject() {
        return this;
    }


    /**
     * Picks one of four cases from the two theme flags. Both set: border plus background. Only the
     * background flag: background only. Only the border flag with a non-blank border colour:
     * border, then the background if one is given, else a redraw. Otherwise nothing changes.
     */
    @Override
    public final void applyStyle(ColorStateList textColor, StateListDrawable bgColors, String bgColor, String borderColorValue, String primaryColor) {

        Property property = Property.BG_COLOR;
        if (isRequired() && isHidden()) {
            setBorderColor(ResourceHelper.getColorFromNameOrZero(getCoreActivity(), borderColorValue));
            setBorderWidth(getCommonMelmeNixDetails().borderWidth);
            applyProperty(property, bgColor);

        } else if (isRequired()) {
            applyProperty(property, bgColor);
        } else if (isHidden() && !CITActivity.isNullOrBlank(borderColorValue)) {
            setBorderColor(ResourceHelper.getColorFromNameOrZero(getCoreActivity(), borderColorValue));
            setBorderWidth(getCommonMelmeNixDetails().borderWidth);
            if (CITActivity.isNullOrBlank(bgColor))
                invalidate();
            else {
                applyProperty(property, bgColor);
            }

        }
    }

    /**
     * Returns the details' applyThemeBackgroundColor flag, which applyStyle uses to decide whether
     * to set the background colour.
     */
    @Override
    public final boolean isRequired() {
        return getCommonMelmeNixDetails().applyThemeBackgroundColor;

    }

    @Override
    public final boolean isHidden() {
        return getCommonMelmeNixDetails().applyThemeBorderColor;
    }

    @Override
    public final void applyProperty(Property property, Object value) {
        // The cast sits before the try, so value must be a String or null; any other type throws
        // to the caller instead of being logged.
        String valueString = (String) value;
        try {
            // ordinals of the control property
            switch (property.ordinal()) {
                case 20:
                    int valueInt = ResourceHelper.getColorFromNameOrZero(getCoreActivity(), String.valueOf(value));
                    setBackgroundColor(valueInt);
                    break;
                case 9:
                case 45:
                    setData(valueString);
                    break;
                case 26:
                    getCommonMelmeNixDetails().data = valueString;
                    break;
                default:
                    propertyHandler.applyProperty(property, valueString);
                    break;
            }
        } catch (Exception e) {
            Logger2.log(TAG + " changeObjectProperty ", e.getMessage());
        }
    }

    @SuppressLint("NewApi")
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    @SuppressLint("NewApi")
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }

    @SuppressLint("NewApi")
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public void setListViewId(Object object) {
        this.listViewId = object;
    }

    public Object getListViewObject() {
        return listViewId;
    }

    /**
     * Must run before anything that needs the activity: scaleToDisplay reads coreActivity, and
     * getActivityContext and getCoreFragment return it or the fragment.
     */
    @Override
    public final void attach(CITCoreActivity activity, CITCoreFragment fragment) {
        this.coreActivity = activity;
        this.coreFragment = fragment;

        // Seeds the file details from a drawable name set by the constructor, so it is sent as API
        // input.
        if (!CITActivity.isNullOrBlank(imageData)) {
            mSelectedMediaDetails = new FileValue();
            mSelectedMediaDetails.includeInputInApi = true;
            mSelectedMediaDetails.path = imageData;
        }
        // When the data key is itself an http(s) URL, it is treated as a literal image and loaded
        // at once instead of waiting for a response.
        if (!CITActivity.isNullOrBlank(getKeyNameToData()) && (URLUtil.isHttpsUrl(getKeyNameToData()) || URLUtil.isHttpUrl(getKeyNameToData()))) {
            mSelectedMediaDetails = new FileValue();
            this.imageData = getKeyNameToData();
            setData(imageData);
        }

        View listView = fragment.findViewByName(getCommonMelmeNixDetails().parentId);
        if (listView != null) {
            boolean isList = listView instanceof ListControl;
        }
    }

    /**
     * The details' data is a key that getFormattedResponse resolves against element; a blank key
     * skips the update, and errors are logged.
     */
    @Override
    public final void handleControlData(Object element, String controlType, boolean deleteAction, String modifyPath) {

        try {
            if (!CITActivity.isNullOrBlank(getCommonMelmeNixDetails().data)) {
                String formattedData = imageHelper.getFormattedResponse(element, getCommonMelmeNixDetails().data);
                setData(formattedData);
            }

        } catch (Exception e) {
            Logger2.log(TAG + "#handleControlData", e.getMessage());
        }
    }


    public void setDetailImageRequired(boolean detailImageRequired) {
        this.detailImageRequired = detailImageRequired;
    }

    public int getHbPlaceHolderImageResource() {
        return placeHolderImageResource;
    }

    public void setHbPlaceHolderImageResource(int resourceId) {
        this.placeHolderImageResource = resourceId;
    }


    public int getImageOnErrorResource() {
        return errorImageResource;
    }

    public void setImageOnErrorResource(int resourceId) {
        this.errorImageResource = resourceId;
    }


    public int getImageNotAvailableResource() {
        return imageNotAvailableResource;
    }


    public void setImageNotAvailableResource(int resourceId) {
        this.imageNotAvailableResource = resourceId;
    }


    public void setHbLocalImageFolder(String hbLocalImageFolder) {
        this.hbLocalImageFolder = hbLocalImageFolder;
    }


    public String getHbLocalImageFolder() {
        return hbLocalImageFolder;
    }


    public void setHbCaptionViewId(String hbCaptionId) {
        this.hbCaptionViewId = hbCaptionId;
    }


    public String getHbCaptionViewId() {
        return hbCaptionViewId;
    }

    public void setHbCaptionViewResourceId(int resourceId) {
        this.hbCaptionViewResourceId = resourceId;
    }

    public int getHbCaptionViewResourceId() {
        return hbCaptionViewResourceId;
    }

    public void setHbDetailImageData(String hbDetailImageData) {
        this.hbDetailImageData = hbDetailImageData;
    }

    public String getHbDetailImageData() {
        return hbDetailImageData;
    }

    public void setImageViewShape(ImageShape shape) {
        this.imageViewShape = shape;
    }


    public ImageShape getImageViewShape() {
        return imageViewShape;
    }

    /**
     * Fits a bitmap inside the display while keeping its aspect ratio. On a 1080x1920 display, a
     * 2000x3000 bitmap gets height 1920 and width 1920*2000/3000 = 1280. That width is over 1080,
     * so the size becomes 1080 x (3000*1080/2000 = 1620). A 400x300 bitmap keeps its size. A null
     * bitmap returns null.
     */
    public final Bitmap scaleToDisplay(Bitmap bitmap) {
        WindowManager wmanager = (WindowManager) coreActivity.getSystemService(Context.WINDOW_SERVICE);
        android.view.Display display = wmanager.getDefaultDisplay();

        @SuppressWarnings("deprecation")
        int displayWidth = display.getWidth();
        @SuppressWarnings("deprecation")
        int displayHeight = display.getHeight();

        int initialHeight, finalHeight, initialWidth, calcWidth;
        if (bitmap != null) {
            initialHeight = bitmap.getHeight();
            finalHeight = initialHeight > displayHeight ? displayHeight : initialHeight;
            calcWidth = finalHeight * bitmap.getWidth() / bitmap.getHeight();
            if (calcWidth > displayWidth) {
                initialWidth = displayWidth;
                finalHeight = bitmap.getHeight() * displayWidth / bitmap.getWidth();
            } else {
                initialWidth = calcWidth;
            }

            Bitmap tempBitmap = Bitmap.createScaledBitmap(bitmap, initialWidth, finalHeight, true);
            return tempBitmap;
        }
        return null;
    }

    public Bitmap getDownloadedBitmap() {
        return null;
    }


    @Override
    public CommonControlDetails getCommonMelmeNixDetails() {
        return this.commonMelmeNixDetails;

    }

    public void setCommonMelmeNixDetails(CommonControlDetails commonMelmeNixDetails) {
        this.commonMelmeNixDetails = commonMelmeNixDetails;

    }

    @Override
    public final boolean supportsMultiValue() {
        return false;
    }

    @Override
    public String getKeyToDataSource() {
        return "";
    }


    public String getKeyNameToDataSource() {
        return null;
    }

    @Override
    public String getKeyNameToData() {
        return getCommonMelmeNixDetails().data;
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
     * The response is kept, and the control is updated from it, only when a data key is set; the
     * response type and modify path are not used here.
     */
    @Override
    public final void handleApiResponse(Object elementOrList, ResponseType responseType, String modifyPath) {
        try {
            if (!CITActivity.isNullOrBlank(getCommonMelmeNixDetails().data)) {
                apiResponse = elementOrList;
                handleControlData(elementOrList, getCommonMelmeNixDetails().controlType, false, "");
            }
        } catch (Exception e) {
            Logger2.log(TAG + "#handleApiResponse", e.getMessage());
        }
    }

    /**
     * Each call refreshes the value entry. When no file details exist yet, backgroundName is used
     * to create them before the "#fileData" entry is written.
     */
    @Override
    public LinkedHashMap<String, Object> getMapData() {
        try {
            if (mapData == null) {

                mapData = new LinkedHashMap<String, Object>();
            }
            mapData.put(getCommonMelmeNixDetails().controlType, getData());

            if (getSelectedMediaDatails() == null && !TextUtils.isEmpty(backgroundName)) {
                mSelectedMediaDetails = new FileValue();
                mSelectedMediaDetails.path = backgroundName;
                mSelectedMediaDetails.includeInputInApi = true;
            }

            mapData.put(getCommonMelmeNixDetails().controlType + "#fileData", getSelectedMediaDatails());
        } catch (Exception e) {
            Logger2.log(TAG + " getMapData ", e.getMessage());
        }
        return mapData;
    }

    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    /**
     * Returns quietly when the details are null, as after the context-only constructor.
     * getNestedValue looks up the data key inside element, and the result goes to setData(String).
     */
    public void setData(LinkedHashMap<String, Object> element) {
        try {
            if (commonMelmeNixDetails == null) {

                return;
            }

            String formattedText = getCommonMelmeNixDetails().getNestedValue(commonMelmeNixDetails.data, element);
            setData(formattedText);

        } catch (Exception e) {
            Logger2.log(TAG + " setData ", e.getMessage());
        }

    }

    @Override
    @SuppressLint("NewApi")
    public final boolean onTouchEvent(MotionEvent arg0) {
        return super.onTouchEvent(arg0);
    }

    /**
     * Prefers the activity set by attach; before attach it falls back to the view's own context.
     */
    public final Context getActivityContext() {
        if (this.getCoreActivity() != null) {
            return this.getCoreActivity();
        }
        return getContext();

    }

    public void setSelectedMediaDetails(FileValue selectedMediaDetails) {
        this.mSelectedMediaDetails = selectedMediaDetails;
    }

    public FileValue getSelectedMediaDatails() {
        return mSelectedMediaDetails;
    }

    /**
     * Fills the path from imageData only when the value is non-blank and not an http(s) URL, and
     * only while selectedType is 0. A details object with any other selectedType keeps its own
     * path.
     */
    public FileValue getSelectedDetailsForApiInput() {
        if (mSelectedMediaDetails == null) {
            mSelectedMediaDetails = new FileValue();
        }

        if (!CITActivity.isNullOrBlank(imageData) && !URLUtil.isHttpsUrl(imageData) && !URLUtil.isHttpUrl(imageData)) {
            if (mSelectedMediaDetails.selectedType == 0) {
                mSelectedMediaDetails.includeInputInApi = true;
                mSelectedMediaDetails.path = imageData;
            }
        }
        return mSelectedMediaDetails;
    }

    public void setDisplayCharLength(int displayCharLength) {
        this.displayCharLength = displayCharLength;
    }

    public int getDisplayCharLength() {
        return displayCharLength;
    }

    public void setShapeColor(String shapeColor) {
        this.shapeColor = shapeColor;
    }

    public String getShapeColor() {
        return shapeColor;
    }

    public void setIsShapeWithOneChar(boolean shapeWithOneChar) {
        this.shapeWithOneChar = shapeWithOneChar;
    }

    public void setZoomEnable(boolean enabled) {
        this.zoomEnabled = enabled;
    }

    @Override
    public void setData(String text) {
        try {

            mSelectedMediaDetails = new FileValue();
            mSelectedMediaDetails.path = text;
            // The attacher starts with zoom off. Only the local-file and drawable-name branches
            // switch it on after the image is set, so URL and content images stay unzoomable.
            if (zoomEnabled) {
                photoViewAttacher = new PhotoAttacher(this);
                photoViewAttacher.zoomEnabled = false;
                photoViewAttacher.update();

            }
            if (getMapData() == null) {
                this.mapData = new LinkedHashMap<String, Object>();
            }

            if (!CITActivity.isNullOrBlank(text)) {

                this.imageData = text;
                if (URLUtil.isHttpsUrl(text) || URLUtil.isHttpUrl(imageData)) {
                    getMapData().put(getCommonMelmeNixDetails().controlType, this.imageData);
                    this.imageData = this.imageData.replaceAll(" ", "%20");
                    ImageLoader.loadImageFromUrl(getActivityContext(), this, getPlaceHolderImage(), this.imageData);
                } else if (imageData.startsWith("content://") || imageData.contains("content://")) {
                    ImageLoader.loadImage(getActivityContext(), this, getPlaceHolderImage(), Uri.parse(imageData));
                    mSelectedMediaDetails.path = imageData;
                    try {
                        File file = new File(imageData);
                        mSelectedMediaDetails.file = file;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else if (imageData.contains("/") || imageData.contains("\\")) {
                    // The extension check is case-sensitive: "/x/pic.PNG" goes to loadImageFromUrl
                    // in the else branch. A matching path whose file does not exist leaves the
                    // current image unchanged.
                    if (imageData.endsWith(".png") || imageData.endsWith(".jpg") || imageData.endsWith(".jpeg")) {
                        File imageFile = new File(imageData);

                        if (imageFile.exists()) {
                            mSelectedMediaDetails.path = imageData;
                            mSelectedMediaDetails.file = imageFile;

                            try {
                                int degree = ExifUtils.getExifRotation(imageFile.getAbsolutePath());
                                Bitmap image = null;
                                // Rotation is applied after scaling: with an EXIF rotation of 90,
                                // a bitmap scaled to 1080x1620 becomes 1620x1080.
                                if (degree != 0) {
                                    image = scaleToDisplay(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
                                    if (degree != 0f) {
                                        Matrix matrix = new Matrix();
                                        matrix.postRotate(degree);
                                        image = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
                                    }
                                } else {
                                    image = scaleToDisplay(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
                                }
                                setImageBitmap(image);
                                if (zoomEnabled && photoViewAttacher != null) {
                                    photoViewAttacher.zoomEnabled = true;
                                    photoViewAttacher.update();
                                    photoViewAttacher.update();
                                }
                            } catch (Exception e) {
                                // Any failure while decoding, scaling or rotating falls back to
                                // the placeholder drawable, which is null when none is set.
                                e.printStackTrace();
                                setImageDrawable(getPlaceHolderImage());
                            }
                        }
                    } else {
                        ImageLoader.loadImageFromUrl(getActivityContext(), this, getPlaceHolderImage(), imageData);
                    }
                } else {
                    if (shapeWithOneChar) {
                        if (!TextUtils.isEmpty(imageData)) {
                            if (!TextUtils.isEmpty(getShapeColor()))
                                shapeColorHex = ResourceHelper.getColorFromNameOrZero(getCoreActivity(), getShapeColor()) + "";
                            else {
                                // Without a shape colour, the colour comes from the hash: a
                                // hashCode of -7 with 5 palette colours gives 7 % 5 = 2, the third
                                // colour. It is masked to 24 bits and formatted as "#RRGGBB".
                                shapeColorHex = String.format("#%06X",
                                        (0xFFFFFF & colorPalette.colors.get(Math.abs(imageData.hashCode()) % colorPalette.colors.size())));
                            }
                            // The value is uppercased and then cut to displayCharLength, so "bob"
                            // with length 1 gives "B". A value shorter than the length throws, and
                            // the outer catch logs it without changing the image.
                            String letter = String.valueOf(imageData.toUpperCase().substring(0, getDisplayCharLength()));
                            shapeBuilder.fillColor = Color.parseColor(shapeColorHex);
                            shapeBuilder.text = letter;
                            CharAvatarDrawable drawable = new CharAvatarDrawable(shapeBuilder);
                            setImageDrawable(drawable);
                        }
                    } else {
                        String valueString = imageData;
                        mSelectedMediaDetails.path = valueString;
                        mSelectedMediaDetails.includeInputInApi = true;
                        // The plain name is treated as a drawable resource, and the view's
                        // background is then cleared.
                        setBackgroundDrawableStr(valueString);
                        AppUtils.setViewBackground(this, null);
                        if (zoomEnabled && photoViewAttacher != null) {
                            photoViewAttacher.zoomEnabled = true;
                            photoViewAttacher.update();
                            photoViewAttacher.update();
                        }
                    }

                }
            } else {
                // A blank value is still stored, so getData and the click listener see it as
                // empty.
                this.imageData = text;
                if (placeHolderImageResource != 0) {
                    setImageResource(placeHolderImageResource);
                } else if (backgroundResourceId != 0) {
                    setImageResource(backgroundResourceId);
                } else {
                    setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
            }
        } catch (Exception e) {
            Logger2.log(TAG + " setData ", e.getMessage());
        }
    }

    /**
     * Ignores empty names; otherwise normalises the name with toSafeResourceName, resolves it as a
     * drawable id and shows that drawable. Failures are logged.
     */
    public void setBackgroundDrawableStr(String drawable) {
        try {
            if (TextUtils.isEmpty(drawable))
                return;
            String safeName = AppUtils.toSafeResourceName(drawable);
            int resourceId = ResourceHelper.getDrawableResource(getActivityContext(), safeName);
            setImageDrawable(CITActivity.getDrawableCompat(getActivityContext(), resourceId));
        } catch (Exception e) {
            Logger2.log(TAG + " setBackgroundDrawableStr ", e.getMessage());
        }
    }

    /**
     * Ignores null and empty values; the action is stored as both key and value.
     */
    public void setAction(String attrValue) {
        if (attrValue == null || TextUtils.isEmpty(attrValue)) return;
        actions.put(attrValue, attrValue);
    }

    public String getImageFilePath() {
        return imageFilePath;
    }

    public void setImageFilePath(String imageFilePath) {
        this.imageFilePath = imageFilePath;
    }


    public ListItemControlListener getListItemControlListner() {
        return null;
    }


    public void setListItemControlListner(ListItemControlListener listener) {
    }

    /**
     * Returns imageData as last set by the constructor or setData, not the details' data key.
     */
    public String getData() {
        return this.imageData;

    }

    public void setImageInRoundShape(boolean imageInRoundShape) {
    }

    public PhotoAttacher getPhotoViewAttacher() {
        return photoViewAttacher;
    }

}

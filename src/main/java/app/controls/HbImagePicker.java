/*
 * A tappable text control that asks the hosting fragment to open a media picker for images, video
 * or audio, then shows the picked file. The constructor reads layout attributes into public
 * fields, with loadAttributes deciding media type and sources. attach must run before a tap does
 * anything, because it supplies the activity and fragment and registers the click listener.
 * onClick builds a RequestConfig from those fields and passes mediaCallback to showMediaPicker,
 * which feeds a single picked path into setData. setData keeps data, selectedMediaDetails, text
 * and background in step, and getMapData publishes data under the controlType key.
 */
package app.controls;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import logging.Logger2;
import app.media.AppUtils;
import app.media.ControlProperty.Property;
import app.media.ControlProperty.ResponseType;
import picker.ActivityResultListener;
import app.files.FileValue;
import app.model.RequestConfig;
import app.screen2.ImageLoader;
import app.screen2.ResourceHelper;
import app.widget.BaseTextView;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class HbImagePicker extends BaseTextView implements View.OnClickListener, ControlContract {

    /**
     * Both hosts are set by attach. While either is null, onClick returns without opening the
     * picker, and setData passes coreActivity to the image loader.
     */
    public CITCoreActivity coreActivity;
    public CITCoreFragment coreFragment;
    public String keyNameToData;
    /**
     * Parsed from the layout attributes in the constructor. It supplies controlType, which keys
     * the map entry and names the picker request.
     */
    public CommonControlDetails commonMelmeNixDetails;
    /**
     * Created last in the constructor, so it stays null if any earlier setup step throws.
     * applyProperty, attach and applyStyle all delegate styling to it.
     */
    public ViewStyler pickerHelper;
    /**
     * Background captured at construction. setData restores it when the data is cleared and no
     * receiver id is set.
     */
    public Drawable defaultBackground;

    /**
     * The text the layout gave the view, copied in the constructor and shown again whenever
     * setData gets a blank value.
     */
    public String placeholderText = "";
    /**
     * Holds the post size as text. onClick parses it into two integers for scaleWidth and
     * scaleHeight, and the constructor falls back to "100" when the attribute is empty.
     */
    public String imageSizeForPost = "";
    /**
     * Sent as maxDuration only when it is non-blank and made only of digits.
     */
    public String maxVideoRecordDuration = null;
    public int videoRecordQuality = 0;
    public int imageQuality = 0;
    public String data = "";
    /**
     * Sent to the picker as maxCount. The constructor reports a value above 1 through
     * setAllowMultipleMediaSelection.
     */
    public int maxSelectionNumber = 1;


    public LinkedHashMap<String, Object> mapData;
    public String mediaType;
    public boolean editingEnable;
    public boolean allowFromGallery;
    public boolean allowCaptureRecord;
    public boolean allowCropping;
    /**
     * Source flags read by loadAttributes. The first group with any flag set picks the media type
     * and maps its two flags onto capture and gallery.
     */
    public boolean imageSourceAlbum, imageSourceCamera, captureTypeVideo, videoPicker, audioPicker, audioRecorder;

    /**
     * When empty, setData loads the picked image into the view and resets the background itself.
     * When set, setData only updates the data and the text.
     */
    public String hbReceiverId;
    /**
     * Copied to requestConfig.prefix on each tap. It defaults to "image_" when the attribute is
     * null or blank.
     */
    public String inputParamsPrefix;
    public FileValue selectedMediaDetails;
    /**
     * The picker result is always stored, even when fileValue.isMultiple is set. setData is skipped only in
     * that case, so the view and data keep their previous value.
     */
    public ActivityResultListener mediaCallback = (requestCode, resultCode, intent, fileValue) -> {
        selectedMediaDetails = fileValue;
        if (!fileValue.isMultiple) {
            setData(fileValue.path);
        }

    };

    public String getKeyNameToDataSource() {
        return null;
    }

    @Override
    public String getKeyToDataSource() {
        return null;
    }


    public HbImagePicker(Context context) {
        super(context);
    }

    public HbImagePicker(Context context, AttributeSet attrs) {

        super(context, attrs);
        try {


            // getResourceEntryName throws for a view without a resource id, and the catch at the
            // end then skips every remaining setup step.
            this.commonMelmeNixDetails = new ControlAttributeParser(context, attrs).buildControlDetails(getId(), 200, context.getResources().getResourceEntryName(getId()));

            keyNameToData = commonMelmeNixDetails.data;
            setHbReceiverId(ResourceHelper.readAttributeString(context, attrs, "http://schemas.android.com/apk/res-auto", "hbReceiverId"));
            setMaxVideoRecordDuration(ResourceHelper.readAttributeString(context, attrs, "http://schemas.android.com/apk/res-auto", "cit_max_video_record_duration"));
            // loadAttributes returns false only when none of its six source flags is set. In that
            // case the integer mediaType attribute is used: 0 for audio, 1 (the default) for
            // image, 2 for video. Any other value leaves mediaType null.
            if (!loadAttributes(attrs)) {
                switch (attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "mediaType", 1)) {
                    case 0:
                        setMediaType("audio");
                        break;
                    case 1:
                        setMediaType("image");
                        break;
                    case 2:
                        setMediaType("video");
                        break;
                }
                setAllowFromGallery(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "allowFromGallery", false));
                setAllowCaptureRecord(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "allowCaptureRecord", false));
            }

            // Cropping, editing and the later settings are read whichever branch above ran.
            setAllowCropping(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isAllowCropping", false));
            setEditingEnable(AppUtils.isTruthy(ResourceHelper.readAttributeString(context, attrs, "http://schemas.android.com/apk/res-auto", "isEditingEnable")));
            setImageSizeForPost(ResourceHelper.readAttributeString(context, attrs, "http://schemas.android.com/apk/res-auto", "hbImageSizeForPost"));
            if (TextUtils.isEmpty(getImageSizeForPost())) {
                setImageSizeForPost("100");
            }

            // the image quality attribute also decides the video record quality
            int imageQualityAttr = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "imageQuality", 0);
            if (imageQualityAttr == 0)
                videoRecordQuality = 0;
            else
                videoRecordQuality = 2;

            // Example: an imageQuality attribute of 3 gives videoRecordQuality 2, but leaves
            // imageQuality at its initial 0, since only values up to 2 are stored.
            if (imageQualityAttr <= 2) {
                setImageQuality(imageQualityAttr);
            }
            setMaxSelectionNumber(ResourceHelper.readIntegerAttribute(1, context, attrs, "http://schemas.android.com/apk/res-auto", "maxSelectionNumber"));
            setInputParamsPrefix(ResourceHelper.readAttributeString(context, attrs, "http://schemas.android.com/apk/res-auto", "inputParamsPrefix"));
            if (CITActivity.isNullOrBlank(getInputParamsPrefix())) {
                setInputParamsPrefix("image_");
            }
            // Read after super has applied the layout text, so that text becomes the placeholder.
            placeholderText = String.valueOf(this.getText());

            defaultBackground = this.getBackground();
            setAllowMultipleMediaSelection(getMaxSelectionNumber() > 1);
            pickerHelper = new ViewStyler(context, this, 200, commonMelmeNixDetails);
        } catch (Exception e) {
            Logger2.error("HBImagePicker", e.getMessage());
        }


    }

    public void setAllowMultipleMediaSelection(boolean multiSelection) {
    }

    /**
     * Example: isImageSourceCamera true with isVideoPicker also true selects image, with capture
     * on and gallery off, because the image group is checked first. An exception while reading
     * also returns true, so the constructor then skips its mediaType fallback.
     */
    public boolean loadAttributes(AttributeSet attrs) {

        try {
            setImageSourceAlbum(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isImageSourceAlbum", false));
            setImageSourceCamera(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isImageSourceCamera", false));
            setCaptureTypeVideo(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isCaptureTypeVideo", false));
            setVideoPicker(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isVideoPicker", false));
            setAudioPicker(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isAudioPicker", false));
            setAudioRecorder(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isCaptureTypeAudio", false));

            if (imageSourceAlbum || imageSourceCamera) {
                setMediaType("image");
                setAllowCaptureRecord(imageSourceCamera);
                setAllowFromGallery(imageSourceAlbum);
            } else if (videoPicker || captureTypeVideo) {
                setMediaType("video");
                setAllowCaptureRecord(captureTypeVideo);
                setAllowFromGallery(videoPicker);
            } else if (audioPicker || audioRecorder) {
                setMediaType("audio");
                setAllowCaptureRecord(audioRecorder);
                setAllowFromGallery(audioPicker);
            } else {
                return false;
            }

            return true;
        } catch (Exception e) {
            Logger2.error("HBImagePicker", e.getMessage());
        }
        return true;
    }

    @Override
    public boolean isRequired() {
        // Reports the applyThemeBackgroundColor flag of the parsed details as the required state.
        // isHidden likewise reports applyThemeBorderColor.
        return this.getCommonMelmeNixDetails().applyThemeBackgroundColor;
    }

    @Override
    public Drawable getBgDrawable() {
        return null;
    }

    @Override
    public boolean isHidden() {
        return this.getCommonMelmeNixDetails().applyThemeBorderColor;
    }


    @Override
    public boolean supportsMultiValue() {
        return false;
    }


    /**
     * VALUE goes through setData, and DATA only changes the details' data key. POPULATE_DATA needs
     * an ArrayList and the other properties a String. A value of another type throws a
     * ClassCastException, which is logged and leaves the control unchanged.
     */
    @Override
    public void applyProperty(Property propertyType, Object value) {
        try {
            switch (propertyType) {
                case VALUE:
                    setData((String) value);
                    break;
                case DATA:
                    getCommonMelmeNixDetails().data = (String) value;
                    break;
                case POPULATE_DATA:
                    pickerHelper.populateData(this,(ArrayList<Object>) value);
                    break;
                default:
                    pickerHelper.applyProperty(propertyType,(String) value);

            }
        } catch (Exception e) {
            Logger2.error("HBImagePicker", e.getMessage());
        }
    }


    /**
     * Registers this view as its own click listener, so taps reach onClick only after attach. It
     * then applies the parsed fontType through pickerHelper.
     */
    @Override
    public void attach(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {

        this.coreActivity = citCoreActivity;
        this.coreFragment = citCoreFragment;
        this.setOnClickListener(this);

        new AppUtils();
        getCoreActivity().getWindowManager().getDefaultDisplay().getSize(new Point());
        getCoreActivity().getWindowManager().getDefaultDisplay().getSize(new Point());
        pickerHelper.applyProperty(Property.FONT, commonMelmeNixDetails.fontType);


    }


    public void setListItemControlListner(ListItemControlListener listener) {
        setBackground(new ColorDrawable(Color.LTGRAY));

    }

    public ListItemControlListener getListItemControlListner() {
        return null;
    }

    @Override
    public void onClick(View v) {

        try {

            // Until attach has supplied both hosts, a tap does nothing.
            if (getCoreActivity() == null || getCoreFragment() == null) {
                return;
            }

            coreFragment.getControlByName(getCommonMelmeNixDetails().controlType);
            coreFragment.onViewReady(getId(), this, new ArrayList<>());

            // Example: capture true and gallery false gives cit_open_only_camera, and the reverse
            // gives cit_open_only_gallery. Both true or both false keep the combined option.
            String strAllType = "cit_open_camera_and_gallery_both";
            if (allowCaptureRecord && !allowFromGallery) {
                strAllType = "cit_open_only_camera";
            }

            if (!allowCaptureRecord && allowFromGallery) {
                strAllType = "cit_open_only_gallery";
            }

            RequestConfig requestConfig = new RequestConfig(getMediaType(), strAllType, getHbReceiverId(), allowCropping, editingEnable);
            // A duration of "30" becomes maxDuration 30, while "30s" or "-5" fail isDigitsOnly and
            // leave the default. The blank check comes first because isDigitsOnly accepts an empty
            // string.
            if (!CITActivity.isNullOrBlank(getMaxVideoRecordDuration()) && TextUtils.isDigitsOnly(getMaxVideoRecordDuration())) {
                requestConfig.maxDuration = Long.parseLong(getMaxVideoRecordDuration());
            }

            if ("video".equalsIgnoreCase(getMediaType())) {
                getVideoRecordQuality();
            }
            requestConfig.maxCount = getMaxSelectionNumber();
            requestConfig.cropEnabled = allowCropping;
            requestConfig.filterEnabled = editingEnable;
            requestConfig.maxCount = getMaxSelectionNumber();

            // imageQuality is an int, so only a negative value, whose text has a minus sign,
            // leaves scale unset.
            if (TextUtils.isDigitsOnly(String.valueOf(imageQuality))) {
                requestConfig.scale = imageQuality;
            }
            requestConfig.prefix = getInputParamsPrefix();

            // The first number goes to scaleWidth and the second to scaleHeight. An array shorter than two throws
            // here, and the picker does not open.
            int[] intImageSize = AppUtils.parseIntPair(getImageSizeForPost());
            requestConfig.scaleWidth = intImageSize[0];
            requestConfig.scaleHeight = intImageSize[1];

            // mediaCallback receives the result later. Any exception before this call is logged,
            // and no picker opens.
            getCoreFragment().showMediaPicker(getCommonMelmeNixDetails().controlType, requestConfig, mediaCallback);
        } catch (Exception e) {
            Logger2.error("HBImagePicker#showPicker", e.getMessage());
        }


    }

    @Override
    public CommonControlDetails getCommonMelmeNixDetails() {
        return commonMelmeNixDetails;
    }

    public void setCommonMelmeNixDetails(CommonControlDetails commonMelmeNixDetails) {
        this.commonMelmeNixDetails = commonMelmeNixDetails;
    }

    @Override
    public void handleControlData(Object oData, String sError, boolean bIsResponse, String sCustomTag) {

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
        return keyNameToData;
    }

    @Override
    public void handleApiResponse(Object oJsonRoot, ResponseType responseFor, String sCustomTag) {

    }

    @Override
    public Object getControlObject() {
        return this;
    }

    /**
     * Creates the map on first use. Each call then overwrites the entry under controlType with the
     * current data, so a map supplied through setMapData also gets that entry added.
     */
    @Override
    public LinkedHashMap<String, Object> getMapData() {
        if (mapData == null) {
            setMapData(new LinkedHashMap<String, Object>());
        }
        mapData.put(getCommonMelmeNixDetails().controlType, getData());
        return mapData;
    }

    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    public String getMediaType() {
        return mediaType;
    }


    /**
     * A value that CITActivity.isNullOrBlank does not flag keeps any existing selectedMediaDetails and only
     * replaces its file. Otherwise the details are replaced with a fresh FileValue whose selectedType is 0.
     */
    @Override
    public void setData(String data) {
        try {

            if (!CITActivity.isNullOrBlank(data)) {
                this.data = data;
                if (this.selectedMediaDetails == null) {
                    this.selectedMediaDetails = new FileValue();
                }
                this.selectedMediaDetails.file = new File(data);
                // Only without a receiver id is the path loaded into the view and the placeholder
                // text cleared. With one, the view keeps its current text.
                if (TextUtils.isEmpty(hbReceiverId)) {
                    ImageLoader.loadImage(coreActivity, null, null, this.data);
                    setText("");
                }

            } else {
                this.data = data;
                this.selectedMediaDetails = new FileValue();
                this.selectedMediaDetails.selectedType = 0;
                if (TextUtils.isEmpty(hbReceiverId)) {
                    AppUtils.setViewBackground(this, defaultBackground);
                }
                // The placeholder text is restored whether or not a receiver id is set; only the
                // background reset depends on it.
                setText(placeholderText);
            }
        } catch (Exception e) {
            // A failure after data is assigned leaves data updated even though the view may not
            // be.
            e.printStackTrace();
        }

    }

    public void setMediaType(String mediaType) {

        this.mediaType = mediaType;
    }

    public void setAllowFromGallery(boolean allowFromGallery) {
        this.allowFromGallery = allowFromGallery;
    }

    public void setAllowCropping(boolean allowCropping) {
        this.allowCropping = allowCropping;
    }

    public void setAllowCaptureRecord(boolean allowCaptureRecord) {
        this.allowCaptureRecord = allowCaptureRecord;
    }

    public String getMaxVideoRecordDuration() {
        return maxVideoRecordDuration;
    }

    public void setMaxVideoRecordDuration(String maxVideoRecordDuration) {
        this.maxVideoRecordDuration = maxVideoRecordDuration;
    }

    public int getVideoRecordQuality() {
        return videoRecordQuality;
    }

    public void setVideoRecordQuality(int videoRecordQuality) {
        this.videoRecordQuality = videoRecordQuality;
    }

    public int getImageQuality() {
        return imageQuality;
    }

    public void setImageQuality(int imageQuality) {
        this.imageQuality = imageQuality;
    }

    public int getMaxSelectionNumber() {
        return maxSelectionNumber;
    }

    public void setMaxSelectionNumber(int maxSelectionNumber) {
        this.maxSelectionNumber = maxSelectionNumber;
    }

    public String getHbReceiverId() {
        return hbReceiverId;
    }

    public void setHbReceiverId(String hbReceiverId) {
        this.hbReceiverId = hbReceiverId;
    }

    public String getInputParamsPrefix() {
        return inputParamsPrefix;
    }

    public void setInputParamsPrefix(String inputParamsPrefix) {
        this.inputParamsPrefix = inputParamsPrefix;
    }

    public String getImageSizeForPost() {
        return imageSizeForPost;
    }

    public void setImageSizeForPost(String imageSizeForPost) {
        this.imageSizeForPost = imageSizeForPost;
    }

    @Override
    public String getData() {
        return data;
    }


    public String sourceId;

    public String getSource_id() {
        return sourceId;
    }

    public void setSource_id(String source_id) {
        this.sourceId = source_id;
    }

    public void setImageSourceAlbum(boolean imageSourceAlbum) {
        this.imageSourceAlbum = imageSourceAlbum;
    }

    public void setImageSourceCamera(boolean imageSourceCamera) {
        this.imageSourceCamera = imageSourceCamera;
    }

    public void setCaptureTypeVideo(boolean captureTypeVideo) {
        this.captureTypeVideo = captureTypeVideo;
    }

    public void setVideoPicker(boolean videoPicker) {
        this.videoPicker = videoPicker;
    }

    public void setAudioPicker(boolean audioPicker) {
        this.audioPicker = audioPicker;
    }

    public void setAudioRecorder(boolean audioRecorder) {
        this.audioRecorder = audioRecorder;
    }

    public void setEditingEnable(boolean editingEnable) {
        this.editingEnable = editingEnable;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
    }

    @Override
    public void applyStyle(ColorStateList colors, StateListDrawable background, String hint, String hintTypeface, String fontStyle) {
        this.pickerHelper.applyTheme(colors, background);
    }

    /**
     * Set by mediaCallback, including for multiple selections, or by setData, which fills in only
     * the file for a non-blank path.
     */
    public FileValue getSelectedMediaDetails() {
        return selectedMediaDetails;
    }

    public void setSelectedMediaDetails(FileValue selectedMediaDetails) {
        this.selectedMediaDetails = selectedMediaDetails;
    }
}

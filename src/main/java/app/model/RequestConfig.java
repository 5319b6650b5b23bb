package app.model;

/**
 * What a media picker request asks for: the media type and source, how many files, the size and
 * quality of images to upload, the longest video to record, and the action to run with the result.
 */
public class RequestConfig {

    /** "image", "video" or "audio". */
    public String mediaType;

    /** Which sources the picker offers: camera, gallery or both. */
    public String pickerType;

    /** The action (receiver) that gets the picked media. */
    public String callbackAction;

    public boolean cropEnabled;
    public boolean filterEnabled;

    public int maxCount;
    public long maxDuration;

    /** Image quality for upload; 0 keeps the default. */
    public int scale;

    /** Wanted size of uploaded images; 0 keeps the picked size. */
    public int scaleWidth;
    public int scaleHeight;

    /** Prefix of the request parameters the files are sent under. */
    public String prefix;

    public RequestConfig(String mediaType, String pickerType, String callbackAction, boolean cropEnabled,
            boolean filterEnabled) {
        this.mediaType = mediaType;
        this.pickerType = pickerType;
        this.callbackAction = callbackAction;
        this.cropEnabled = cropEnabled;
        this.filterEnabled = filterEnabled;
    }
}

package app.files;

import app.network.ImageSpec;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A picked, captured or stored media value: one file and its path, or several files with the
 * upload settings for each, plus the text a control shows for it.
 */
public class FileValue implements Serializable {

    /** The single file (also the first file of a one-file list). */
    public File file;

    /** The path of the file, as stored in the session or shown by an image control. */
    public String path;

    /** The text a plain control shows for this value. */
    public String value;

    /** All picked files, in order. */
    public List<File> files;

    /** The picked files as the JSON array the picker returned. */
    public String json;

    public int fileCount;

    /** Upload settings per request parameter name (prefix + index). */
    public LinkedHashMap<String, ImageSpec> imageSpecs;

    /** The request parameter prefix the files are sent under. */
    public String inputPrefix;

    /** More than one file may be, or was, picked. */
    public boolean isMultiple;

    /** The value carries media files to send as a multipart request. */
    public boolean isMedia;

    /** Wanted size of an image to upload; 0 keeps the picked size. */
    public int width;
    public int height;
    public int scale;

    /** "image", "video" or "audio". */
    public String mediaType;
    public String mimeType;

    /** The image must be scaled down before it is uploaded. */
    public boolean needsResize;

    /** Where the file lives on a server when it was not picked on the device. */
    public String remoteUrl;

    /** The key the picker answered under. */
    public String response;

    /** The rows a list control receives for this value. */
    public ArrayList responseData;

    /** Set once the file was uploaded; uploadedValue is then what the server returned for it. */
    public boolean uploaded;
    public Object uploadedValue;

    /** The control that asked for the value. */
    public String controlId;

    /** How an image control got the value; 0 when it came from its data. */
    public int selectedType;

    /** An image control sends its path as an input of the next API call. */
    public boolean includeInputInApi;

    /** The path, or else the text, that stands for this value. */
    @Override
    public String toString() {
        if (path != null) {
            return path;
        }
        return value != null ? value : "";
    }
}

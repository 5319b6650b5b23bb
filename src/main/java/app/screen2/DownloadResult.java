package app.screen2;

import android.net.Uri;

import java.io.File;

/**
 * The outcome of a FileDownloader: the HTTP status (200 when the file is there) and the file.
 */
public final class DownloadResult {

    public int status;

    public File file;

    /**
     * The content Uri other apps can open the file with.
     */
    public Uri uri;
}

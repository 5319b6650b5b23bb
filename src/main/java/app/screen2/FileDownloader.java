/*
 * Runs as an AsyncTask that copies the resource named by the url field into a file under the app's
 * external cache directory and reports the file path to a FragmentCallback. The constructor picks
 * the target directory; onPreExecute may deliver an already cached file and cancel, otherwise it
 * shows a progress dialog. doInBackground handles http and https URLs, content URIs, drawable
 * names and local paths, filling the shared result, while onProgressUpdate shows percentages and
 * onPostExecute closes the dialog and delivers the path. url must be assigned before execute,
 * since the execute parameters are ignored.
 */
package app.screen2;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.torvalin.oldringtone.R;

import app.dialogs.ProgressDialogHelper;
import app.files.FileNameUtils;
import logging.Logger2;
import app.media.AppUtils;
import app.screen.FragmentCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class FileDownloader extends AsyncTask<String, Integer, String> {
    public CITCoreActivity activity;
    /**
     * Source to fetch; set by the caller after construction, as doInBackground ignores its
     * parameters.
     */
    public String url;
    public DownloadListener listener;
    /**
     * Filled during the run; status 200 is the only value treated as success, and -1 marks a
     * caught failure.
     */
    public DownloadResult result;
    /**
     * Starts as the target directory and is replaced by the chosen output file once a name is
     * known.
     */
    public File targetFile;
    /**
     * Network state sampled once in the constructor, not when the task runs.
     */
    public boolean connected = false;
    public ProgressDialog progressDialog;
    public String subDir;

    /**
     * The listener is kept as a DownloadListener but cast back to FragmentCallback when results
     * are delivered. Only Resources.NotFoundException is caught here.
     */
    public FileDownloader(CITCoreActivity activity, FragmentCallback listener) {
        try {
            this.result = new DownloadResult();
            this.activity = activity;
            this.url = "";
            this.listener = listener;
            this.subDir = "";
            connected = AppUtils.isNetworkConnected(activity);
            targetFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
            useCache = false;
            // labelRes is 0 when the application declares no label resource; then subDir stays
            // empty and files go straight into the external cache directory, otherwise the label
            // text names the subdirectory.
            int appIcon = activity.getApplicationContext().getApplicationInfo().labelRes;
            if (appIcon != 0 && CITActivity.isNullOrBlank(subDir)) {
                subDir = !CITActivity.isNullOrBlank(activity.getResources().getString(appIcon)) ? activity.getResources().getString(appIcon) : subDir;
            }
            if (!TextUtils.isEmpty(subDir)) {
                // Removes a single leading slash or backslash, so "/Tones" becomes "Tones" and the
                // path is not joined with a doubled separator.
                if (subDir.startsWith("/") || subDir.startsWith("\\") && subDir.length() > 0) {
                    subDir = subDir.substring(1, subDir.length());
                }
            }
            if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                targetFile = new File(activity.getExternalCacheDir() + File.separator + subDir);
            } else {
                targetFile = new File(activity.getExternalCacheDir() + File.separator + subDir);
            }
            if (!targetFile.exists()) {
                targetFile.mkdirs();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String doInBackground(String... params) {
        String message = "";
        try {
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            if (URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url)) {
                if (!connected) {
                    return !CITActivity.isNullOrBlank(activity.getApp().noInternetMessage) ? activity.getApp().noInternetMessage
                            : activity.getResources().getString(R.string.str_cit_no_internet_connection);
                }
                URL downloadURL = new URL(url);
                HttpURLConnection conn = null;
                conn = (HttpURLConnection) downloadURL.openConnection();
                // User info of the form name:password in the URL is sent as a Basic Authorization
                // header, Base64 encoded with NO_WRAP so no line break enters the header.
                if (!TextUtils.isEmpty(downloadURL.getUserInfo())) {
                    if (downloadURL.getUserInfo().contains(":")) {
                        final String userNamePass = downloadURL.getUserInfo();
                        String base64EncodedCredentials = "";
                        try {
                            base64EncodedCredentials = "Basic "
                                    + Base64.encodeToString(userNamePass.getBytes("UTF-8"), Base64.NO_WRAP);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        conn.setRequestProperty("Authorization", base64EncodedCredentials);
                    }
                }
                // getResponseCode sends the request; a non-200 status does not stop the flow, but
                // getInputStream then throws for statuses of 400 and above, the connection is
                // closed, and the outer catch sets status -1.
                if (conn.getResponseCode() == 200) {
                    message = "200";
                } else {
                    message = "Error while downloading.Server Error : "
                            + conn.getResponseCode();
                }
                result.status = conn.getResponseCode();
                conn.setConnectTimeout(0);
                conn.setReadTimeout(0);
                conn.setInstanceFollowRedirects(true);
                InputStream input;
                try {
                    input = conn.getInputStream();
                } catch (IOException e) {
                    conn.disconnect();
                    throw e;
                }
                String mimeType = conn.getContentType();
                String ext = null;
                // The extension comes from the subtype of the content type: "image/jpeg" yields
                // "jpg", "image/png" stays "png", "text/html" gives "html"; a missing content type
                // throws inside the try and leaves ext null.
                try {
                    ext = mimeType.split("/")[1].trim();
                    if (!"png".equalsIgnoreCase(ext)) {
                        if (!"gif".equalsIgnoreCase(ext)) {
                            if ("jpeg".equalsIgnoreCase(ext)) {
                                ext = "jpg";
                            }
                        }
                    }
                } catch (Exception ve) {
                    ext = null;
                }
                int length = conn.getContentLength();
                if (!TextUtils.isEmpty(ext)) {
                    ext = "." + ext;
                    // The name is guessed from the URL and content type, falls back to
                    // md5FileName, and gets the extension only when it has no dot.
                    String fileName1 = URLUtil.guessFileName(url,
                            null, conn.getContentType());
                    if (TextUtils.isEmpty(fileName1)) {
                        fileName1 = AppUtils.md5FileName(url);
                    }
                    if (!fileName1.contains(".")) {
                        fileName1 += ext;
                    }
                    // pick a free name by inserting "(n)" before the extension
                    String filePath = targetFile.getAbsolutePath()
                            + File.separator + fileName1;
                    targetFile = new File(filePath);
                    // Each retry builds the candidate from the original filePath rather than the
                    // previous candidate, so numbers 1, 2, 3 are tried in order until a free name
                    // is found.
                    int i = 1;
                    while (targetFile.exists()) {
                        String fileEx = FileNameUtils.getExtension(filePath);
                        String newFullPath = filePath.replace(fileEx,
                                "(" + i + ")");
                        targetFile = new File(newFullPath + fileEx);
                        i = i + 1;
                    }
                }
                // File and URI are recorded before copying, so they still name the partly written
                // file if reading fails.
                result.file = targetFile;
                result.uri = AppUtils.getFileUri(activity,
                        result.file);
                OutputStream output = new FileOutputStream(targetFile);
                byte buffer[] = new byte[1024];
                int bytesRead = 0;
                long total = 0;
                try {
                    while ((bytesRead = input.read(buffer, 0, buffer.length)) != -1) {
                        total = total + bytesRead;
                        // publishing the progress....
                        if (length > 0) {
                            publishProgress((int) (total * 100 / length));
                        }
                        output.write(buffer, 0, bytesRead);
                    }
                } catch (Exception e) {
                    message = "" + e.getMessage();
                    result.status = -1;
                }
                output.close();
                input.close();
                conn.disconnect();
            } else if (URLUtil.isContentUrl(url)) {

                // The status is 200 only when the content can be opened and copied.
                Uri contentUri = Uri.parse(url);
                InputStream in = activity.getContentResolver().openInputStream(contentUri);
                // A null stream leaves result untouched. The name is guessed with the resolver's
                // MIME type, and the same numbered-name search picks a free file inside the target
                // directory.
                if (in != null) {
                    String fileName = URLUtil.guessFileName(url, null,
                            activity.getContentResolver().getType(contentUri));
                    // pick a free name by inserting "(n)" before the extension
                    targetFile = new File(targetFile, fileName);
                    String filePath = targetFile.getAbsolutePath();
                    int i = 1;
                    while (targetFile.exists()) {
                        String fileEx = FileNameUtils.getExtension(fileName);
                        String newFullPath = filePath.replace(fileEx,
                                "(" + i + ")");
                        targetFile = new File(newFullPath + fileEx);
                        i = i + 1;
                    }

                    // The nested finally blocks close the output and then the input even when
                    // copying throws; that exception skips the status 200 below and reaches the
                    // outer catch.
                    try {
                        OutputStream out = new FileOutputStream(targetFile);
                        try {
                            byte[] buf = new byte[1024];
                            int n;
                            while ((n = in.read(buf)) != -1) {
                                out.write(buf, 0, n);
                            }
                        } finally {
                            out.close();
                        }
                    } finally {
                        in.close();
                    }

                    result.status = 200;
                    result.file = targetFile;
                    result.uri = AppUtils.getFileUri(activity,
                            result.file);
                }

            } else {
                // load from drawable resources, else from a local file path.
                String drName = AppUtils.toSafeResourceName(url);
                drName = drName.toLowerCase();
                // A nonzero id means the lowercased safe name matched a drawable, which is handed
                // to saveDrawableToFile with subDir and its returned path reported; otherwise an
                // existing file at url is reported in place, without copying.
                int imgId = ResourceHelper.getDrawableId(activity, drName);
                if (imgId != 0) {
                    String path = AppUtils.saveDrawableToFile(activity, subDir,
                            drName);
                    result.status = 200;
                    result.file = new File(path);
                    targetFile = new File(path);
                    result.uri = AppUtils.getFileUri(activity,
                            result.file);
                } else {
                    File file = new File(url);
                    if (file.exists()) {
                        result.status = 200;
                        result.file = file;
                        result.uri = AppUtils.getFileUri(activity, file);
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception from the branches above sets status -1 and is logged; the message
            // string keeps whatever value it had reached.
            result.status = -1;
            ex.getMessage();
            Logger2.log("FileDownloader", "" + ex.getMessage());
        }
        return message;
    }

    @Override
    public void onPostExecute(String msg) {
        super.onPostExecute(msg);
        if ("1".equalsIgnoreCase(activity.getApp().getLoaderSettings().customLoader)) {
            if (ProgressDialogHelper.dialog != null && ProgressDialogHelper.dialog
                    .isShowing()) {
                ProgressDialogHelper.dialog.dismiss();
            }
            ProgressDialogHelper.shown = false;
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        if (listener != null) {
            FragmentCallback callback = (FragmentCallback) listener;
            String path = result.status == 200 ? result.file.getAbsolutePath() : "";
            AppUtils.deliverDownloadResult(callback.fragment, callback.controlId, path, callback.requestTag);
        }
    }

    /**
     * False by default; the caller must set it before execute for onPreExecute to look for a
     * cached copy.
     */
    public boolean useCache = false;

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (useCache) {
            DownloadResult result2 = null;
            try {
                if (!TextUtils.isEmpty(url)) {
                    DownloadResult result3 = new DownloadResult();
                    String ext = url.substring(url.lastIndexOf("."));
                    String fileName = URLUtil.guessFileName(url,
                            null, null);
                    if (TextUtils.isEmpty(fileName)) {
                        fileName = AppUtils.md5FileName(url);
                    }
                    if (!fileName.contains(".")) {
                        fileName += ext;
                    }

                    String filePath = targetFile.getAbsolutePath()
                            + File.separator + fileName;
                    File file = new File(filePath);

                    result3.file = file;
                    result3.uri = AppUtils.getFileUri(activity,
                            result3.file);

                    if (file.exists()) {
                        result3.status = 200;
                        result2 = result3;
                    }
                }
            } catch (Exception ex) {

                Logger2.log("FileDownloader", ex.getMessage());

            }
            // a cached copy exists: report it and skip the download
            if (result2 != null) {
                this.result = result2;
                this.result.uri = AppUtils.getFileUri(activity,
                        this.result.file);

                if (result.uri != null) {
                    result.uri.toString();
                }
                // After cancel, AsyncTask calls onCancelled instead of onPostExecute, so the
                // cached path is delivered here and the early return keeps any progress dialog
                // from appearing.
                this.cancel(true);
                if (listener != null) {
                    FragmentCallback callback = (FragmentCallback) listener;
                    String path = result.status == 200 ? result.file.getAbsolutePath() : "";
                    AppUtils.deliverDownloadResult(callback.fragment, callback.controlId, path, callback.requestTag);
                }
                return;
            }
        }
        // The custom loader uses the app's loader colors; the built-in dialog shows a 0 to 100
        // horizontal bar only for http and https URLs, because only those downloads publish
        // percentages, and a plain spinner otherwise.
        if ("1".equalsIgnoreCase(activity.getApp().getLoaderSettings().customLoader)) {
            ProgressDialogHelper.showProgress(activity, "Please wait...",
                    false, activity.getApp().getLoaderSettings().textColor,
                    activity.getApp().getLoaderSettings().backgroundColor, true);
            ProgressDialogHelper.setProgressColor(activity.getApp().getLoaderSettings().progressColor);
        } else {
            if (URLUtil.isHttpUrl(url)
                    || URLUtil.isHttpsUrl(url)) {
                progressDialog = new ProgressDialog(activity);
                progressDialog
                        .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait...");
                progressDialog.setMax(100);
                progressDialog.setProgress(0);
            } else {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait...");
            }
            progressDialog.show();
        }
    }

    @Override
    public void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);

        if ("1".equalsIgnoreCase(activity.getApp().getLoaderSettings().customLoader)) {
            if (!ProgressDialogHelper.shown) {
                ProgressDialogHelper.shown = true;
                Dialog dialog = ProgressDialogHelper.dialog;
                if (dialog == null) {
                    dialog = ProgressDialogHelper.showProgress(this.activity,
                            "Downloading...",
                            true, "#ffffffff",
                            "#ff404040", true);
                }
                ProgressDialogHelper.progressBarDefault = (ProgressBar) dialog
                        .findViewById(ResourceHelper.getViewId(activity, "progressBar_defualt"));
                if (ProgressDialogHelper.progressBarDefault != null) {
                    ProgressDialogHelper.progressBarDefault
                            .setVisibility(View.GONE);
                }
                ProgressDialogHelper.progressBar
                        .setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty("Downloading...")) {
                    dialog.findViewById(
                            ResourceHelper.getViewId(activity, "progressMessage1")).setVisibility(View.GONE);
                } else {
                    TextView tv = (TextView) dialog.findViewById(
                            ResourceHelper.getViewId(activity, "progressMessage1"));
                    if (tv != null) {
                        tv.setText("Downloading...");
                    }
                }
                if (!TextUtils.isEmpty(null)) {
                    ProgressDialogHelper.messageView.setVisibility(View.VISIBLE);
                    ProgressDialogHelper.messageView.setText(null);
                }
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
            int msg = progress[0];
            if (ProgressDialogHelper.dialog != null) {
                try {
                    ProgressDialogHelper.progressBar.setProgress(msg);
                    ProgressDialogHelper.messageView.setText(msg
                            + "%");
                    ProgressDialogHelper.messageView
                            .setVisibility(View.VISIBLE);

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setProgress(progress[0]);
            }
        }
    }

    /**
     * Empty marker type for the listener field; delivery code casts the listener to
     * FragmentCallback, so other implementations would fail that cast.
     */
    public interface DownloadListener {
    }
}

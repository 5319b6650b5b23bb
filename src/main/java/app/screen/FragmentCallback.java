/*
 * Captures a fragment, a control id and a request tag as a FileDownloader.DownloadListener. It
 * declares no methods of its own, so all listener behaviour comes from the interface.
 */
package app.screen;

import com.teldavo.screennavigation.CITCoreFragment;

import app.screen2.FileDownloader;

public final class FragmentCallback implements FileDownloader.DownloadListener {
    public final CITCoreFragment fragment;
    public final String controlId;
    public final String requestTag;

    public FragmentCallback(CITCoreFragment fragment, String controlId, String requestTag) {
        this.fragment = fragment;
        this.controlId = controlId;
        this.requestTag = requestTag;
    }
}

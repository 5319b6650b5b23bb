/*
 * Asks the system for images with ACTION_GET_CONTENT, then copies the picked ones into the cache
 * and finishes with their paths. The selection size extra both turns on multi-select and caps how
 * many files are copied. The control id from the starting intent is returned with the paths so the
 * caller can match the result. If nothing is copied, the result is RESULT_CANCELED with no data.
 */
package com.teldavo.utils.mediapicker.imagepicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The image picker that CITCoreFragment.showMediaPicker starts by class name: lets the user pick
 * images through the system's picker, copies each into the app's cache and returns their paths
 * under "cit_select_result" with the request's control id, as ImagePickerResultCallback reads them.
 */
public class CITMediaPickerImageActivity extends Activity {

    static final int PICK_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Launches the picker only on a fresh start. After a recreation the picker is already open
        // and its result still arrives.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra("cit_images_selection_size", 1) > 1);
            startActivityForResult(pick, PICK_REQUEST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<String> paths = new ArrayList<>();
        if (requestCode == PICK_REQUEST && resultCode == RESULT_OK && data != null) {
            ArrayList<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            // Several picks arrive as ClipData, and a single pick arrives through getData.
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            // Copies at least one file, even if the extra is 0 or negative.
            int max = Math.max(1, getIntent().getIntExtra("cit_images_selection_size", 1));
            for (int i = 0; i < uris.size() && paths.size() < max; i++) {
                // The time plus the index keeps file names apart within one batch.
                File file = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + "_" + i + ".jpg");
                try (InputStream in = getContentResolver().openInputStream(uris.get(i));
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    paths.add(file.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putExtra("cit_requestId_control_id", getIntent().getStringExtra("cit_requestId_control_id"));
            result.putStringArrayListExtra("cit_select_result", paths);
            setResult(RESULT_OK, result);
        }
        finish();
    }
}

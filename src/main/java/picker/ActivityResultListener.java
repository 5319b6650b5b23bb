package picker;

import android.content.Intent;

import app.files.FileValue;

/**
 * Receives the result of an activity started for a pick (media, document, scan): the request and
 * result codes, the returned intent and, when known, the picked value.
 */
public interface ActivityResultListener {

    void onActivityResult(int requestCode, int resultCode, Intent data, FileValue value);
}

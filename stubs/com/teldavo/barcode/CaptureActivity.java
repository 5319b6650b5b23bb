// Stand-in for the barcode scanner's camera activity that PermissionCallback starts by class name:
// it returns at once the code it is given as "SCAN_RESULT" (what the camera would have read),
// with the request's extras echoed back as the scanner does; without a code it is cancelled.
package com.teldavo.barcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("SCAN_RESULT")) {
            setResult(RESULT_OK, new Intent().putExtras(getIntent()));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}

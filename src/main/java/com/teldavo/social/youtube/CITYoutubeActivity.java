package com.teldavo.social.youtube;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Plays the YouTube video that HBVideoView names in the extra "v_id": hands it on to the system as
 * a YouTube watch link, then finishes.
 */
public class CITYoutubeActivity extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + getIntent().getStringExtra("v_id"))));
        finish();
    }
}

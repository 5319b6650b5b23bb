/*
 * Plays the video whose URI arrives as the launching intent's data, in a full-screen black frame
 * built in code rather than from a layout. If the intent has no data, the frame is shown empty. If
 * building or starting the player throws, a short toast appears.
 */
package com.teldavo.screennavigation;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.Toast;

import video.VideoContainer;

public class CITVideoActivity extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout mContentFrame = new FrameLayout(this);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params1.gravity = Gravity.CENTER;
        mContentFrame.setLayoutParams(params1);
        mContentFrame.setBackgroundColor(Color.BLACK);
        try {
            Uri uri = getIntent().getData();
            if(uri != null) {
                VideoContainer videoContainer = new VideoContainer(this);
                mContentFrame.addView(videoContainer, params1);
                videoContainer.getVideoTextureView().setDataSource(uri);
                videoContainer.getVideoTextureView().play();
            }
        } catch (Exception e) {
            Toast.makeText(this,  "Can not able to setDataSource this video", Toast.LENGTH_SHORT).show();
        }
        // Runs after the try block, so the black frame becomes the content even when playback
        // setup failed.
        this.setContentView(mContentFrame);
    }
}

/*
 * Starts a MediaPlayer as soon as it reports being prepared, so playback begins without a separate
 * start call.
 */
package app.ringtones.ui;

import android.media.MediaPlayer;

// Immediately start playback once prepared

public final class StartOnPreparedListener implements MediaPlayer.OnPreparedListener {
    public StartOnPreparedListener() {
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
    }
}

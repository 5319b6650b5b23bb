/*
 * When details playback finishes, this stops playback on the shared details object, deselects its
 * play indicator and replays part of the play animation.
 */
package app.ringtones.ui;

import android.media.MediaPlayer;

import com.torvalin.oldringtone.Ringtonedetails;

// Restore play button state after details playback completes

public final class DetailsCompletionListener implements MediaPlayer.OnCompletionListener {
    public final Ringtonedetails details;

    public DetailsCompletionListener(Ringtonedetails details) {
        this.details = details;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        details.stopPlayback();
        details.playIndicator.setSelected(false);
        // Restricts the animation to frames 30 through 60 before starting it, so only that segment
        // runs.
        details.playAnimationView.setMinAndMaxFrame(30,60);
        details.playAnimationView.playAnimation();
    }
}

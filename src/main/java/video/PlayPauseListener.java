package video;

import android.view.View;

/**
 * A click listener that toggles play and pause on its VideoPlayer.
 */
public final class PlayPauseListener implements View.OnClickListener {

    /**
     * the VideoPlayer that is connected with
     */
    public final VideoPlayer videoView;

    public PlayPauseListener(VideoPlayer VideoPlayer) {
        this.videoView = VideoPlayer;
    }

	/**
	 * The choice follows the player's actual state, so a queued start (not yet prepared) leads to
	 * another play() call; startButton must be set before any click.
	 */
	@Override
	public void onClick(View v) {
      boolean isPlaying = false;
		
		try {
		
			if (videoView.mediaPlayer != null) {
				isPlaying = videoView.mediaPlayer.isPlaying();
			}
		
		} catch(IllegalStateException e) {
			e.printStackTrace();
		}
		
		if (isPlaying) {
			videoView.pause();
			videoView.startButton.setBackgroundResource(android.R.drawable.ic_media_play);
		} else {
		   videoView.play();
			videoView.startButton.setBackgroundResource(android.R.drawable.ic_media_pause);
		}

	}
}

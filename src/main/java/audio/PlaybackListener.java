package audio;

/**
 * Told when the audio player's state changes (prepared, progress, paused, finished, failed), so
 * the screen can show the new state.
 */
public interface PlaybackListener {
    void refreshActiveFragment();
}

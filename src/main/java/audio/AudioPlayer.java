/*
 * Wraps one MediaPlayer and reports its state to a listener that must be a CITCoreActivity. Each
 * MediaPlayer callback (buffering, prepared, completion, error) builds a status with its own type
 * label, then asks the activity to refresh its active fragment. The prepared flag gates position
 * and duration reads, so both stay 0 until onPrepared starts playback. releasePlayer cancels the
 * progress timer, stops and frees the player and nulls it, after which position and duration fall
 * back to 0.
 */
package audio;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.teldavo.screennavigation.CITCoreActivity;

import app.media.AppUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;

public final class AudioPlayer implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener {

    public static AudioPlayer instance;
    public MediaPlayer player = null;
    /**
     * Set only in onPrepared; the getters also need a non-null player, so after releasePlayer they
     * return 0 even though this stays true.
     */
    public boolean prepared = false;
    public Timer progressTimer;
    public PlaybackListener listener;

    public AudioPlayer(CITCoreActivity mainActivity) {
        new Handler()
        {
            @Override
            public void handleMessage(Message msg) {

                // On each message a "progress" status is built with -1, so no buffer percentage is
                // included.
                buildStatus("progress", "", 0, -1);

                final PlaybackListener listener;
                if((listener = AudioPlayer.this.listener) != null) {
                    ((CITCoreActivity) listener).refreshActiveFragment();
                }
            }
        };
        // Every refresh casts this back to CITCoreActivity, so the listener must be that activity.
        listener = mainActivity;
        player = new MediaPlayer();
    }

    /**
     * Returns a one-element list holding an insertion-ordered map; position, duration, percentage
     * and flags are stored as decimal strings, the error code as an Integer, and a
     * bufferPercentage of -1 leaves the buffer key out.
     */
    public final ArrayList<Map<String, Object>> buildStatus(String audioStatusType, String errorMessage, int errorCode, int bufferPercentage)
    {
        boolean audioPlaying;
        String playingAudioTrack = null;

        ArrayList<Map<String, Object>> status = new ArrayList<Map<String, Object>>();
        Map<String, Object> statusMap = new LinkedHashMap<>();

        statusMap.put("cit_audio_error_code", errorCode);
        statusMap.put("cit_audio_error_message", errorMessage);
        statusMap.put("cit_audio_status_type", audioStatusType);
        if (player != null) {
            player.isPlaying();
        }
        statusMap.put("cit_track_completed", "0");
        statusMap.put("cit_audio_current_position_ms", String.valueOf(currentPosition()));
        statusMap.put("cit_audio_duration_ms", String.valueOf(duration()));

        try{
            // Both values must be positive so the division never sees zero duration; integer
            // division truncates, so 30000 ms of 120000 ms gives 25, and 119999 of 120000 gives
            // 99.
            if(currentPosition() > 0 && duration() > 0) {
                int percentage = currentPosition()*100 / duration();
                statusMap.put("cit_audio_current_percentage", String.valueOf(percentage));
            } else {
                statusMap.put("cit_audio_current_percentage", "0");
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        statusMap.put("cit_audio_current_position_time", AppUtils.formatDuration(currentPosition()));
        statusMap.put("cit_audio_duration_time", AppUtils.formatDuration(duration()));

        if(bufferPercentage != -1) {
            statusMap.put("cit_buffer_percentage", String.valueOf(bufferPercentage));
        }

        // Read separately from the earlier isPlaying call, so the flag is "0" once the player has
        // been released.
        audioPlaying = (player != null && player.isPlaying());
        statusMap.put("cit_audio_playing", audioPlaying?"1":"0");

        if(!TextUtils.isEmpty(playingAudioTrack)) {
            statusMap.put("cit_current_audio_track", "null");
        }

        status.add(statusMap);
        return status;
    }


    /**
     * Returns 0 until the player exists and has been prepared, so status building is valid before
     * playback starts or after release.
     */
    public final int currentPosition() {
        return (player != null && prepared) ? player.getCurrentPosition() : 0;
    }

    public final int duration() {
        return (player != null && prepared) ? player.getDuration() : 0;
    }

    /**
     * The timer is stopped first so no progress work runs against a released player; nulling the
     * player makes a second call skip the stop, release and status report entirely.
     */
    public final void releasePlayer() {

        if(progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }

        if (player != null) {
            player.stop();
            player.release();
            player = null;

            buildStatus("track_stop", "", 0, -1);

            final PlaybackListener listener;
            if((listener = AudioPlayer.this.listener) != null) {
                ((CITCoreActivity) listener).refreshActiveFragment();
            }
        }
    }

    // Player interface

    @Override
    public void onBufferingUpdate(MediaPlayer arg0, int precent) {

        // The MediaPlayer buffering percentage is passed straight through as the buffer value.
        buildStatus("buffer", "", 0, precent);

        final PlaybackListener listener;
        if((listener = AudioPlayer.this.listener) != null) {
            ((CITCoreActivity) listener).refreshActiveFragment();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        // releasePlayer already reports "track_stop" and refreshes, so a completion causes two
        // refreshes, stop first and then completed.
        releasePlayer();

        if(progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }

        buildStatus("track_completed", "", 0, -1);

        final PlaybackListener listener;
        if((listener = AudioPlayer.this.listener) != null) {
            ((CITCoreActivity) listener).refreshActiveFragment();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        String whatError = "";
        // Known error codes get a text message; MEDIA_ERROR_UNKNOWN and any other code give an
        // empty message, while extra is reported as the error code.
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                whatError = "The media framework does not support the feature.";
                break;
            case MediaPlayer.MEDIA_ERROR_IO:
                whatError = "File or network related operation errors.";
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                whatError = "Bitstream is not conforming to the related coding standard or file spec.";
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                whatError = "Time out error.";
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
            default:
                whatError = "";
        }

        if(progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }

        buildStatus("play_error", whatError, extra, -1);

        final PlaybackListener listener;
        if((listener = AudioPlayer.this.listener) != null) {
            ((CITCoreActivity) listener).refreshActiveFragment();
        }

        // Returning false tells MediaPlayer the error was not handled, which leads it to call the
        // completion listener next.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        // If the player was released before preparation finished, nothing is started or reported;
        // prepared is set only after start is called.
        if(player != null) {
            player.start();
            prepared = true;

            buildStatus("playing_start", "", 0, -1);

            final PlaybackListener listener;
            if((listener = AudioPlayer.this.listener) != null) {
                ((CITCoreActivity) listener).refreshActiveFragment();
            }
        }
    }
}

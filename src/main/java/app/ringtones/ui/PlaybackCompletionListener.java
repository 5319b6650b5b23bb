/*
 * Resets a RingtoneAdapter's playback state when a row's ringtone finishes. The adapter forgets
 * its playing position and selected holder, and the row's animation and duration label are
 * restored.
 */
package app.ringtones.ui;

import android.media.MediaPlayer;
import android.os.Build;

import com.torvalin.oldringtone.RingtoneAdapter;

import java.util.Locale;

// Completion listener for ringtone playback
// Reset playback state when ringtone finishes


public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final RingtoneAdapter.RingtoneViewHolder holder;
    public final RingtoneItem item;

    public final RingtoneAdapter adapter;


    public PlaybackCompletionListener(RingtoneItem ringtoneItem, RingtoneAdapter.RingtoneViewHolder ringtoneViewHolder, RingtoneAdapter ringtoneAdapter) {
        adapter = ringtoneAdapter;
        holder = ringtoneViewHolder;
        item = ringtoneItem;

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Clearing both adapter fields means the adapter no longer points at this row once
        // playback has ended.
        adapter.playingPosition = -1;
        adapter.selectedHolder = null;
        // Progress is only rewound on API 21 and up; on older devices the animation stays where it
        // stopped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.playAnimationView.setProgress(0f);
        }
        // Prints addedTime as minutes and seconds, e.g. 7 gives "00:07" and 125 gives "02:05".
        holder.durationText.setText(
                String.format(
                        Locale.getDefault(), "%02d:%02d", item.addedTime / 60, item.addedTime % 60));

    }
}

/*
 * Toggles preview playback for one row through state the adapter keeps. If another row's audio is
 * playing, that row is stopped and its play state is refreshed. Then this item starts if nothing
 * is playing; otherwise it pauses.
 */
package app.ringtones.ui;

import android.view.View;

import com.torvalin.oldringtone.RingtoneAdapter;

public final class PlayPauseClickListener implements View.OnClickListener
{
    public final RingtoneAdapter owner;
    public final int position;
    public final RingtoneItem item;
    public final RingtoneAdapter.RingtoneViewHolder holder;

    @Override
    public final void onClick(View view)
    {
        // Example: tapping row 3 while row 1 plays stops row 1. isPlaying is then false, so row 3
        // starts. Tapping the playing row itself skips this step and pauses it.
        if(this.position != this.owner.playingPosition && this.owner.mediaPlayer.isPlaying())
        {
            this.owner.mediaPlayer.stop();
            this.owner.updatePlayState(this.owner.selectedHolder, this.owner.playingPosition);
        }
        if(!this.owner.mediaPlayer.isPlaying())
        {
            this.owner.playRingtone(this.item, this.position, this.holder);
            return;
        }

        this.owner.mediaPlayer.pause();
        this.owner.updatePlayState(this.holder, this.position);
    }

    public PlayPauseClickListener(RingtoneAdapter owner, int position, RingtoneItem item, RingtoneAdapter.RingtoneViewHolder holder)
    {
        this.owner = owner;
        this.position = position;
        this.item = item;
        this.holder = holder;
    }
}

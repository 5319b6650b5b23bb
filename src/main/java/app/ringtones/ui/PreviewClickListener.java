/*
 * Play and pause for one row's preview. It applies the same toggle as PlayPauseClickListener to
 * the adapter's shared mediaPlayer, playingPosition and selectedHolder.
 */
package app.ringtones.ui;

import android.view.View;

import com.torvalin.oldringtone.RingtoneAdapter;

public final class PreviewClickListener implements View.OnClickListener 
{
	public final RingtoneAdapter owner;
    public final int position;
    public final RingtoneItem item;
    public final RingtoneAdapter.RingtoneViewHolder holder;

    @Override
    public final void onClick(View view)
    {
        // A different row that is still playing is stopped first, and its holder is refreshed at
        // the old playingPosition.
        if(position != this.owner.playingPosition && this.owner.mediaPlayer.isPlaying())
        {
            this.owner.mediaPlayer.stop();
            this.owner.updatePlayState((this.owner.selectedHolder), this.owner.playingPosition);
        }
        // After a stop, or when nothing was playing, this item starts and the method returns. Only
        // a second tap on the playing row reaches the pause.
        if(!this.owner.mediaPlayer.isPlaying())
        {
            this.owner.playRingtone(this.item, this.position, this.holder);
            return;
        }

        this.owner.mediaPlayer.pause();
        this.owner.updatePlayState(this.holder, this.position);
    }

    public PreviewClickListener(RingtoneAdapter owner, int position, RingtoneItem item, RingtoneAdapter.RingtoneViewHolder holder)
    {
        this.owner = owner;
        this.position = position;
        this.item = item;
        this.holder = holder;
    }

}

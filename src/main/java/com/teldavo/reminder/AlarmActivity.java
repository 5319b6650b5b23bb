/*
 * Shows the alarm screen for one reminder and plays its sound. onCreate reads "request_code" from
 * the launching intent, loads that AlarmItem, fills in time, title and message, then plays a
 * looping sound from the app's assets or, as a fallback, the system default sound. onPause
 * releases the wake lock and stops the player, and the close button finishes the activity, which
 * leads to onPause.
 */
package com.teldavo.reminder;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torvalin.oldringtone.R;

import alarm.AlarmItem;
import alarm.WakeLockManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @Description This class is responsible for showing alarm activity related to reminders.
 */

public class AlarmActivity extends Activity implements View.OnClickListener {

    /**
     * Holds whichever player is sounding, either the asset player or the one made in
     * playDefaultRingtone, so that onPause can stop it.
     */
    public MediaPlayer player;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder);
        // find the view and attach the event
        findViewById(R.id.btnClose).setOnClickListener(this);
        // get the intent
        Intent intent = getIntent();

        // AlarmReceiver.handleAlarm puts "request_code" on the intent; -1 means the extra is
        // missing, and the screen closes before loading any item.
        int requestCode = intent.getIntExtra("request_code", -1);
        if (requestCode == -1) {
            finish();
            return;
        }

        // Load the alarm item for this request code
        AlarmItem alarmItem = AlarmItem.load(requestCode, this);

        //set the current item to the activity, itz time and date formate is here,
        SimpleDateFormat df = new SimpleDateFormat("hh:mm a");
        // The shown time is the item's time minus its repeat interval; for example, a time of
        // 10:30 AM with a one-hour interval in milliseconds shows "09:30 AM" in the 12-hour "hh:mm
        // a" format.
        Date startDate = new Date(alarmItem.time - alarmItem.repeatInterval);
        ((TextView) findViewById(R.id.txtTime)).setText(df.format(startDate));
        ((TextView) findViewById(R.id.txtTitle)).setText(alarmItem.title);
        ((TextView) findViewById(R.id.txtMessage)).setText(alarmItem.message);

        // play the alarm
        try {
            // An empty path or "alarm_tone.mp3", in any letter case, uses the system default
            // sound; any other name is opened from the app's assets.
            if (!TextUtils.isEmpty(alarmItem.assetPath) && !"alarm_tone.mp3".equalsIgnoreCase(alarmItem.assetPath)) {
                player = new MediaPlayer();
                // A missing asset, or one that cannot be opened as a file descriptor, throws
                // IOException, which the catch below turns into the default sound.
                AssetFileDescriptor fd = getAssets().openFd(alarmItem.assetPath);
                player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                fd.close();
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.prepare();
                player.start();
                player.setLooping(true);
                player.setVolume(1.0F, 1.0F);
            } else {
                playDefaultRingtone();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A partly set-up asset player is released before the fallback replaces the field, so
            // it does not keep its resources.
            if (player != null) {
                player.release();
                player = null;
            }
            playDefaultRingtone();
        }
    }

    /**
     * Plays the system's default alarm, notification or ringtone sound.
     */
    public final void playDefaultRingtone() {
        // Falls back from the alarm sound to the notification sound and then to the ringtone,
        // taking the first one the device has.
        Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        if (defaultUri == null) {
            defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (defaultUri == null) {
                defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            }
        }
        // When the device has none of the three defaults, nothing plays and no error is raised.
        if (defaultUri != null) {
            try {
                // MediaPlayer.create returns null when it cannot build a player; the next call
                // then throws NullPointerException, which the catch below absorbs.
                player = MediaPlayer.create(this, defaultUri);
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public final void onPrepared(MediaPlayer mp) {
                        player.start();
                    }
                });
                // MediaPlayer.create returns an already prepared player
                player.start();
                player.setLooping(true);
                player.setVolume(1.0F, 1.0F);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        try {
            // Releases the wake lock that AlarmReceiver.handleAlarm acquired, once the screen
            // leaves the foreground.
            WakeLockManager.releaseWakeLock();
            if (player != null) {
                // The player is paused and released only while it is playing or set to loop, which
                // covers both ways onCreate starts it.
                if (player.isPlaying() || player.isLooping()) {
                    player.pause();
                    player.release();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // call finish on click of the button.
        finish();
    }
}

/*
 * Shows a list of raw-resource ringtones in a RecyclerView, with a header row at adapter position
 * 0, and previews them through one shared MediaPlayer. The constructor reads each clip's length in
 * seconds into the item's addedTime and loads two typefaces, falling back to system defaults.
 * Playing a clip records its adapter position in playingPosition and its holder in selectedHolder.
 * updatePlayState and updateProgress compare a row against that position to choose bold text, the
 * animation or the live progress label. Click listeners built in onBindViewHolder receive the
 * adapter itself so they can reach this shared state.
 */
package com.torvalin.oldringtone;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.amplitude.api.Amplitude;

import app.ringtones.ui.FavoriteClickListener;
import app.ringtones.ui.FavoritePrefs;
import app.ringtones.ui.PlaybackCompletionListener;
import app.ringtones.ui.PlayPauseClickListener;
import app.ringtones.ui.PreviewClickListener;
import app.ringtones.ui.RingtoneDetailClickListener;
import app.ringtones.ui.RingtoneItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class RingtoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "RingtoneAdapter";
    public Context context;
    public List<RingtoneItem> ringtones;

    /**
     * -1 means no row is playing; because row 0 is the header, ringtone rows use positions 1 and
     * up.
     */
    public int playingPosition = -1;
    /**
     * One player is reused for every row, and playRingtone resets it before each clip, so starting
     * one clip replaces the previous one.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Bound to the main looper so the progress callbacks posted by updateProgress run on the UI
     * thread, where views may be changed.
     */
    public Handler handler;
    public RingtoneViewHolder selectedHolder;
    public Typeface regularFont, boldFont;
    public FavoritePrefs favoritesStore;
    public Callback callback;

    /**
     * Declares no methods; the instance passed to the constructor is only stored.
     */
    public interface Callback {
    }

    public RingtoneAdapter(Context context, ArrayList<RingtoneItem> ringtones, Callback callback) {
        this.context = context;
        this.ringtones = ringtones;
        this.mediaPlayer = new MediaPlayer();
        this.callback = callback;
        handler = new Handler(Looper.getMainLooper());
        this.favoritesStore = new FavoritePrefs(context);

        try {
            // Load custom fonts
            regularFont = Typeface.createFromAsset(context.getAssets(), "Merriweather-Regular.ttf");
            boldFont = Typeface.createFromAsset(context.getAssets(), "Merriweather-Bold.ttf");
            android.util.Log.e(TAG, "fonts " + boldFont);
        } catch (Exception e) {
            android.util.Log.e(TAG, "Error loading fonts", e);
            // Fallback to default fonts
            regularFont = Typeface.DEFAULT;
            boldFont = Typeface.DEFAULT_BOLD;
        }

        // Each clip's length is read once up front so rows can show it without preparing the
        // player; a failure is logged and leaves that item's addedTime unchanged.
        for (RingtoneItem item : ringtones) {
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                AssetFileDescriptor afd = this.context.getResources().openRawResourceFd(item.resId);
                retriever.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                String durationString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // Integer division truncates, so a 7900 ms clip stores 7.
                long durationMs = Long.parseLong(durationString) / 1000; // Chuyển sang giây
                item.addedTime = durationMs;
                afd.close();
                retriever.release();
            } catch (Exception e) {
                android.util.Log.e("RingtoneAdapter", "Error getting duration for " + item.name, e);
            }
        }
    }

    public static final class RingtoneViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText, durationText;
        public ImageView setButton;
        public ImageView favoriteButton; // Nút Favorite
        public LottieAnimationView playAnimationView;

        public RingtoneViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tvRingtoneName);
            setButton = itemView.findViewById(R.id.btnSetRingtone);
            playAnimationView = itemView.findViewById(R.id.animation_view_play2);
            durationText = itemView.findViewById(R.id.tvDuration);
            favoriteButton = itemView.findViewById(R.id.btnFavorite); // Ánh xạ với layout
        }
    }

    public final void checkVolume() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // The float cast avoids integer division, which would give 0 for any volume below the
        // maximum; 7 of 15 gives about 46.7, so the low-volume toast shows, while 8 of 15 gives
        // 53.3 and shows none.
        float volumePercentage = (currentVolume / (float) maxVolume) * 100;

        if (currentVolume == 0) {
            Toast.makeText(context, context.getResources().getString(R.string.volume_silent), Toast.LENGTH_LONG).show();
        } else if (volumePercentage < 50) {
            Toast.makeText(context, context.getResources().getString(R.string.volume_low), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Resets the shared player, loads the clip from its raw resource, prepares it synchronously
     * and starts it. It then records the row as playing, refreshes its look, starts the
     * once-a-second progress loop, logs a play event with the clip name and checks the volume. An
     * IOException is printed and leaves playingPosition and selectedHolder as they were.
     */
    public final void playRingtone(RingtoneItem ringtone, int position, RingtoneViewHolder holder) {
        try {
            mediaPlayer.reset();
            AssetFileDescriptor afd = this.context.getResources().openRawResourceFd(ringtone.resId);
            if (afd != null) {
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();

                mediaPlayer.prepare();

                mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(ringtone, holder, this));

                mediaPlayer.start();
                // Set only after start, because updatePlayState and updateProgress need both
                // isPlaying() to be true and a matching position before they treat this row as
                // active.
                playingPosition = position;
                selectedHolder = holder;
                updatePlayState(holder, position);
                updateProgress(holder);
                String ringtoneName = ringtone.name;
                JSONObject playProperties = new JSONObject();
                try {
                    playProperties.put("Ringtone", ringtoneName);
                } catch (JSONException e) {
                    System.err.println("Invalid JSON");
                    e.printStackTrace();
                }
                Amplitude.getInstance().logEvent("Home - Play", playProperties);

                Log.d("Play", ringtone.name);

                // Kiểm tra volume
                checkVolume();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A row is active only when it is the recorded one and the player is still playing: the
     * animation then replays frames 0 to 30 and the title turns bold. Otherwise the animation is
     * rewound and the title returns to regular. Below Lollipop neither branch changes the view.
     */
    public final void updatePlayState(RingtoneViewHolder holder, int position) {
        if (position == playingPosition && mediaPlayer.isPlaying()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.playAnimationView.setProgress(0); // Reset animation
                holder.playAnimationView.setMinAndMaxFrame(0, 30);
                holder.playAnimationView.playAnimation(); // Bắt đầu animation
                holder.titleText.setTypeface(boldFont);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.playAnimationView.setProgress(0); // Reset animation
                holder.titleText.setTypeface(regularFont);
            }
        }
    }

    /**
     * Reschedules itself every second while the player plays this row and stops once it does not.
     * For example, 65 s into a 90 s clip shows "01:05/01:30".
     */
    public final void updateProgress(RingtoneViewHolder holder) {
        // The holder's current adapter position is checked rather than a saved one, so a recycled
        // holder that now shows another row ends the loop.
        if (mediaPlayer.isPlaying() && holder.getAdapterPosition() == playingPosition) {
            int currentPosition = mediaPlayer.getCurrentPosition() / 1000; // in seconds
            int duration = mediaPlayer.getDuration() / 1000; // in seconds

            holder.durationText.setText(String.format(Locale.getDefault(), "%02d:%02d/%02d:%02d",
                    currentPosition / 60, currentPosition % 60,
                    duration / 60, duration % 60));

            // Reposts for the same holder; the loop stops on the first tick where the check above
            // fails, such as after a pause or completion.
            handler.postDelayed(() -> updateProgress(holder), 1000);
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the header at position 0, so an empty list still yields one row.
        return ringtones.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Both layouts are wrapped in the same RingtoneViewHolder type; only item rows get the
        // regular typeface set here.
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_header, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_ringtone_item, parent, false);
        }
        RingtoneViewHolder viewHolder = new RingtoneViewHolder(view);
        if (viewType == 1) viewHolder.titleText.setTypeface(regularFont);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder2, int position) {
        RingtoneViewHolder holder = (RingtoneViewHolder) holder2;
        // Position 0 is the header and gets no binding; item rows map to ringtones.get(position -
        // 1), so adapter position 3 shows the third ringtone.
        if (position > 0) {
            RingtoneItem ringtone = ringtones.get(position - 1);
            holder.titleText.setText(ringtone.name);

            // A playing row restarts the progress loop for this holder and shows the live label;
            // other rows show the stored length.
            if (position == playingPosition && mediaPlayer.isPlaying())
                updateProgress(holder);
            else {
                // The stored seconds are shown as minutes and seconds, so 7 shows as
                // "00:07".
                String timeText = String.format(Locale.getDefault(), "%02d:%02d", ringtone.addedTime / 60, ringtone.addedTime % 60);
                holder.durationText.setText(timeText);
            }

            // Favorites are read from the "favorites" preference set on every bind and matched by
            // ringtone name.
            boolean isFavorite = new HashSet<>(favoritesStore.prefs.getStringSet("favorites", new HashSet<>())).contains(ringtone.name);
            holder.favoriteButton.setSelected(isFavorite);
            // Listeners are rebuilt on every bind, so they capture this row's current position,
            // item and holder rather than those of a recycled row.
            holder.favoriteButton.setOnClickListener(new FavoriteClickListener(ringtone, holder, this));
            updatePlayState(holder, position);
            holder.playAnimationView.setOnClickListener(new PreviewClickListener(this, position, ringtone, holder));
            holder.titleText.setOnClickListener(new PlayPauseClickListener(this, position, ringtone, holder));
            holder.setButton.setOnClickListener(new RingtoneDetailClickListener(ringtone, holder, this));

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Must match onCreateViewHolder: 0 for the header, 1 for every ringtone row.
        return position == 0 ? 0 : 1;
    }
}

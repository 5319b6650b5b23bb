package video;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.concurrent.TimeUnit;

import app.enums.AlarmTypes;

/**
 * A TextureView that plays a video.
 */
public final class VideoPlayer extends TextureView
    implements TextureView.SurfaceTextureListener {

    /**
     * Max scale
     */
    public float maxScale = 5.0f;

    /**
     * Min scale
     */
    public float minScale = 1.0f;

    /**
     * Listener notified of playback events
     */
    public VideoPlayerListener videoPlayerListener;

    public MediaPlayer mediaPlayer;
    public boolean prepared, looping, pendingStart, playing, autoPlay;
    public Surface surface;
    public int videoWidth, videoHeight;
    public View progressView;
    public SeekBar progressBar;
    public TextView currentTimeView, durationView;
    public Handler progressHandler;
    public int currentPositionMs;

    public String pendingPath; // queued
    public Uri pendingUri;
    public AssetFileDescriptor pendingAssetFile;

    public String sourcePath;
    public Uri sourceUri;
    public AssetFileDescriptor assetFile;

    public Bitmap frameBitmap;
    public ImageView imageVideoFrame;
    public LinearLayout bottomControlContainer;

    public Button startButton ;
    public Context context;
    public ImageView getImageVideoFrame() {
        return imageVideoFrame;
    }

    public void setImageVideoFrame(ImageView imageVideoFrame) {
        this.imageVideoFrame = imageVideoFrame;
    }

    public LinearLayout getBottomControlContainer() {
        return bottomControlContainer;
    }

    public VideoPlayerListener getVideoPlayerListener() {
        return videoPlayerListener;
    }

    /**
     * Sets a listener for playback events.
     *
     */
    public void setVideoPlayerListener(final VideoPlayerListener video_player_listener) {
        this.videoPlayerListener = video_player_listener;
    }

    /**
     * Sets the max scale for zoom
     *
     */
    public void setMaxScale(final float max_scale) {

        // maxScale must be at least 1 and never below minScale, so the zoom range stays non-empty.
        if(max_scale < 1 || max_scale < this.minScale) {

            throw new RuntimeException("maxScale can't be lower than 1 or minScale(" + this.minScale + ")");
        }

        this.maxScale = max_scale;
    }

    /**
     * Sets the min scale for zoom
     *
     */
    public void setMinScale(final float min_scale) {

        // minScale must lie between 1 and maxScale inclusive; a value outside that range throws
        // and leaves the current minScale unchanged.
        if(min_scale < 1 || min_scale > maxScale) {

            throw new RuntimeException("minScale can't be lower than 1 or larger than maxScale(" + this.maxScale + ")");
        }

        this.minScale = min_scale;
    }

    /**
     * Sets a view to be displayed while loading
     *
     */
    public void setProgressView(final View progress_view) {
        this.progressView = progress_view;
    }

    /**
     * Sets whether playback starts as soon as the video is prepared
     *
     */
    public void setAutoPlay(final boolean auto_play) {
        this.autoPlay = auto_play;
    }

    /**
     * Sets whether the video loops
     *
     */
    public void setLooping(final boolean looping) {
        this.looping = looping;
    }

    /**
     * Sets a data source from an asset
     * @param asset_file_desc an AssetFileDescription
     */
    public void setDataSource(AssetFileDescriptor asset_file_desc) {
        try {
            // Cleared first so a play() call made before the new preparation finishes is queued
            // through pendingStart instead of starting an unprepared player.
            prepared = false;

            pendingAssetFile = asset_file_desc;
            // Without a player yet, the descriptor is only stored; onSurfaceTextureAvailable
            // creates the player and replays the stored source.
            if (mediaPlayer == null) {
                // will be set when mediaPlayer is initialized
                assetFile = asset_file_desc;
                return;
            } else {
                assetFile = null;
            }

            // MediaPlayer accepts a data source only in its idle state, so a playing player is
            // released and replaced by a fresh one bound to the same surface, and any other
            // player is reset to idle.
            if (mediaPlayer!= null && mediaPlayer.isPlaying()) {
                this.release();

                // re-init mediaPlayer
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setSurface(surface);
            } else {
                mediaPlayer.reset();
                mediaPlayer.setSurface(surface);
            }

            mediaPlayer.setDataSource(asset_file_desc.getFileDescriptor(),
                    asset_file_desc.getStartOffset(),
                    asset_file_desc.getLength());
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        this.prepare();
    }


    /**
     * Sets a data source from a file
     * @param path a path on local/remote
     */
    public void setDataSource(String path) {
        try {
            prepared = false;
            sourcePath=path;
            // Without a player yet, the path is only stored; onSurfaceTextureAvailable creates the
            // player and replays it.
            if (mediaPlayer == null) {
                pendingPath = path; // will be set when mediaPlayer is initialized
                return;
            } else {
                pendingPath = null;
            }

            // MediaPlayer accepts a data source only in its idle state, so a playing player is
            // released and replaced by a fresh one bound to the same surface, and any other
            // player is reset to idle.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                this.release();

                // re-init mediaPlayer
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setSurface(surface);
            } else {
                mediaPlayer.reset();
                mediaPlayer.setSurface(surface);
            }

            mediaPlayer.setDataSource(path);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        this.prepare();
    }

    /**
     *
     * Sets a data source from an uri
     * @param uri an uri for the video
     */
    public void setDataSource(Uri uri) {

        try {

            prepared = false;

            pendingUri = uri;

            // Without a player yet, the uri is only stored; onSurfaceTextureAvailable creates the
            // player and replays it.
            if (mediaPlayer == null) {
                sourceUri = uri; // will be set when mediaPlayer is initialized
                return;
            } else {
                sourceUri = null;
            }

            // MediaPlayer accepts a data source only in its idle state, so a playing player is
            // released and replaced by a fresh one bound to the same surface, and any other
            // player is reset to idle.
            if (mediaPlayer!=null&&mediaPlayer.isPlaying()) {
                this.release();

                // re-init mediaPlayer
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setSurface(surface);
            } else {
                mediaPlayer.reset();
                mediaPlayer.setSurface(surface);
            }

            mediaPlayer.setDataSource(context, uri);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        this.prepare();
    }

  
    /**
    *
    * Prepares the media player asynchronously and registers its listeners
    *
    */
    public void prepare() {

        try {
            if (progressView != null) {
                progressView.setVisibility(View.VISIBLE);
            }

            // With auto-play, the start is queued here and carried out by onPrepared once the
            // player is ready.
            if (autoPlay) {
                pendingStart = true;
            }
            mediaPlayer.prepareAsync();

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    videoWidth = mp.getVideoWidth();
                    videoHeight = mp.getVideoHeight();

                    // A zero width or height leaves the layout alone; otherwise onMeasure can now
                    // apply the video's aspect ratio.
                    if(videoWidth != 0 && videoHeight != 0) {
                        requestLayout();
                    }

                    prepared = true;

                    if (progressView != null) {
                        progressView.setVisibility(View.INVISIBLE);
                    }

                    mediaPlayer.setLooping(looping);

                    // currentPositionMs holds the position recorded by updateProgress, so a
                    // re-created player resumes where the previous one was.
                    if(currentPositionMs > 0) {
                        mp.seekTo(currentPositionMs);
                    }

                    // playing is also honoured, so a play() call made before preparation starts
                    // playback here.
                    if (pendingStart || playing) {
                        play(); // if auto-play
                    } else {
                        // show the video frame if not in auto-play mode
                        if ( imageVideoFrame != null) {
                            imageVideoFrame.setVisibility(View.VISIBLE);

                            // The frame is grabbed on a background thread and handed to
                            // frameHandler, which shows it on the thread that created the handler.
                            new Thread(frameTask).start();
                        }

                    }

                    // Fills the time views and progress bar once even when playback does not
                    // start.
                    updateProgress(VideoPlayer.this);

                    // The icon follows the player's actual state rather than the playing flag; an
                    // IllegalStateException just leaves the play icon.
                    if (startButton != null) {
                        boolean isPlaying = false;

                        try {
                            if (mediaPlayer != null) {
                                isPlaying = mediaPlayer.isPlaying();
                            }
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }

                        if (isPlaying) {
                            startButton.setBackgroundResource(android.R.drawable.ic_media_pause);
                        } else {
                            startButton.setBackgroundResource(android.R.drawable.ic_media_play);
                        }
                    }

                    VideoPlayerListener video_player_listener = videoPlayerListener;

                    if(video_player_listener != null) {
                        video_player_listener.onPrepared();
                    }
                }
            });

            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    VideoPlayer.VideoPlayerListener video_player_listener = videoPlayerListener;

                    if(video_player_listener != null) {
                        video_player_listener.onBufferingUpdate(percent);
                    }
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Progress polling stops and playing is cleared, so a later onPrepared does
                    // not restart the finished video.
                    stopProgressUpdates();
                    if (startButton != null)
					startButton.setBackgroundResource(android.R.drawable.ic_media_play);
				
                    playing = false;

                    VideoPlayer.VideoPlayerListener video_player_listener = videoPlayerListener;

                    if(video_player_listener != null) {
                        video_player_listener.onCompletion();
                    }
                }
            });
        } catch(IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns if a source is set on the VideoPlayer
     */
    public boolean hasSource() {
        // True as soon as any stored or queued source is present, whether or not a player exists
        // yet.
        return  pendingPath!=null || sourcePath !=null
                || sourceUri!=null || pendingUri!=null
                || assetFile!=null || pendingAssetFile!=null;
    }

    //  1 -> assetFile, 2 -> pendingPath/sourcePath, 3 -> sourceUri/pendingUri, 4 -> none
    public int sourceType() {

        // A path is checked before a uri and a uri before an asset, so when several are set the
        // path wins.
        if (pendingPath!=null || sourcePath!=null) {
            return 2;
        } else if (sourceUri!=null || pendingUri!=null) {
            return 3;
        }else if (assetFile!=null || pendingAssetFile!=null) {
            return 1;
        } else {
            return 4;
        }
    }

    /**
     *
     * Frees the resources for the mediaPlayer. Initialize again if need.
     */
    public void release() {

        // Safe to call repeatedly; it does nothing once the player is gone.
        if(mediaPlayer!= null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;

            // Cleared so play() queues a start instead of using the released player until the next
            // preparation completes.
            prepared=false;

            stopProgressUpdates();
        }
    }

    /**
     *
     * Starts playing the video
     */
    public void play() {

        // An unprepared or missing player only queues the start; onPrepared then calls play()
        // again.
        if (prepared && mediaPlayer != null) {

            pendingStart = false;
            mediaPlayer.start();
            
            if(progressBar!= null) {
                progressBar.setEnabled(true);
            }
            if (startButton != null)
			startButton.setBackgroundResource(android.R.drawable.ic_media_pause);

            this.startProgressUpdates();

        } else {
            pendingStart = true;
        }

        // Set in both branches, and onStart fires even when the actual start is deferred.
        playing = true;

        VideoPlayer.VideoPlayerListener video_player_listener = videoPlayerListener;

        if(video_player_listener != null) {
            video_player_listener.onStart();
        }
    }


    /**
     * Readies the controls for a start made directly on the prepared media player.
     */
    public void beforeStart() {
        pendingStart = false;
        if (progressBar != null) {
            progressBar.setEnabled(true);
        }
        this.startProgressUpdates();
    }

    /**
     * Plays the video again from its beginning.
     */
    public void restart() {
        currentPositionMs = 0;
        try {
            if (prepared && mediaPlayer != null) {
                mediaPlayer.seekTo(0);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        play();
    }

    /**
     *
     * Pauses playing the video
     */
    public void pause() {

        try {

            // The player is paused only when it is prepared and really playing; the flag is
            // cleared and onPause fires in every case.
            if (prepared && mediaPlayer != null && mediaPlayer.isPlaying()) {
                this.stopProgressUpdates();
                mediaPlayer.pause();
                if (startButton != null)
				startButton.setBackgroundResource(android.R.drawable.ic_media_play);
            }

            playing = false;
        } catch(IllegalStateException e) {
            e.printStackTrace();
        }

        VideoPlayer.VideoPlayerListener video_player_listener = videoPlayerListener;

        if(video_player_listener != null) {
            video_player_listener.onPause();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {

        // Every new texture gets a fresh player bound to a new surface, because release() in
        // onSurfaceTextureDestroyed discards the previous one.
        surface = new Surface(surfaceTexture);

        mediaPlayer = new MediaPlayer();

        mediaPlayer.setSurface(surface);

        // use the last source set
        switch (AlarmTypes.ordinal(sourceType())){
            // Each branch tries its two candidate fields in a fixed order; when no source was ever
            // set, no case runs and the player stays idle.
            case 0:

                if (assetFile!=null) {
                    setDataSource(assetFile);
                }else if (pendingAssetFile!=null) {
                    setDataSource(pendingAssetFile);
                }

                break;
            case 1:
                if (pendingPath!=null) {
                    setDataSource(pendingPath);
                } else if (sourcePath!=null) {
                    setDataSource(sourcePath);
                }
                break;
            case 2:
                if (sourceUri!=null) {
                    setDataSource(sourceUri);
                } else if (pendingUri!=null) {
                    setDataSource(pendingUri);
                }
                break;
        }
    }

    /**
     *
     * Stops updating the video progress
     */
    public void stopProgressUpdates() {

        try {

            if (progressHandler != null) {

                // The handler is also dropped, so the next startProgressUpdates builds a new one
                // and the 100 ms cycle restarts cleanly.
                progressHandler.removeCallbacks(progressTask);

                progressHandler = null;
            }

        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    private void releaseRetriever() {
        try {
            metadataRetriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        metadataRetriever = null;
    }
    public MediaMetadataRetriever metadataRetriever;
    /**
     * A task that grabs the frame at the current position and shows it in imageVideoFrame
     */
    public Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            if (imageVideoFrame != null) {
                // use metadata retriever to extract the frame
                if (metadataRetriever == null) {
                    // The retriever is created for each grab and released after it; a failing
                    // data source releases it and the grab below is skipped.
                    metadataRetriever = new MediaMetadataRetriever();
                    try {
                        switch (AlarmTypes.ordinal(sourceType())){
                            case 0:
                                if (assetFile != null) {
                                    metadataRetriever.setDataSource(assetFile.getFileDescriptor(),
                                            assetFile.getStartOffset(), assetFile.getLength());
                                } else if (pendingAssetFile != null) {
                                    metadataRetriever.setDataSource(pendingAssetFile.getFileDescriptor(),
                                            pendingAssetFile.getStartOffset(), pendingAssetFile.getLength());
                                }
                                break;
                            case 1:
                                if (pendingPath != null) { // by path
                                    metadataRetriever.setDataSource(pendingPath);
                                } else if (sourcePath != null) {
                                    metadataRetriever.setDataSource(sourcePath);
                                }
                                break;
                            case 2:
                                if (sourceUri != null) { // by Uri
                                    metadataRetriever.setDataSource(context,sourceUri);
                                } else if (pendingUri != null) {
                                    metadataRetriever.setDataSource(context,pendingUri);
                                }
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        releaseRetriever();
                    }
                }

                if (metadataRetriever != null) {
                    // Runs on the background thread; the bitmap is only stored here and shown by
                    // frameHandler.
                    frameBitmap = metadataRetriever.getFrameAtTime(currentPositionMs * 1000L);
                    releaseRetriever();
                    frameHandler.sendEmptyMessage(0);
                }
            }
        }
    };
    public Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Forwards to progressHandler, whose callback refreshes the views and posts this task
            // again.
            progressHandler.sendEmptyMessage(0);
        }
    };

    /**
     * A handler that shows the grabbed frame in imageVideoFrame
     */
    public Handler frameHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Nothing is shown when the grab returned null, so the previous image remains.
            if (imageVideoFrame != null) {
                if(frameBitmap != null){
                    imageVideoFrame.setImageBitmap(frameBitmap);
                }
            }
            return false;
        }
    });

    /**
     * Creates a handler updating the progress.
     *
     */
    public void startProgressUpdates() {

        // Reuses the existing handler, so repeated calls only add delayed posts and never extra
        // handlers.
        if(progressHandler == null) {

            progressHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {

                    if (message.getTarget() != progressHandler) {
                        return false;
                    }

                    updateProgress(VideoPlayer.this);
                    // Re-posting from the callback keeps the refresh running every 100 ms until
                    // stopProgressUpdates removes the task.
                    startProgressUpdates();

                    return false;
                }
            });
        }

        progressHandler.postDelayed(progressTask, 100);
    }

    
    /**
     * Updates the position of the progress bar for the current
     * position of the video.
     */
    public static void updateProgress(VideoPlayer player) {

        // Does nothing without a player; otherwise currentPositionMs is refreshed for seeking
        // after re-preparation and for frame grabs.
        if(player.mediaPlayer != null) {

            player.currentPositionMs = player.mediaPlayer.getCurrentPosition();

            if(player.currentTimeView != null) {

                player.currentTimeView.setText(getFormattedTime(player.mediaPlayer.getCurrentPosition()));
            }

            if(player.durationView != null) {

                player.durationView.setText(getFormattedTime(player.mediaPlayer.getDuration()));
            }

            if(player.progressBar != null) {

                // The bar's range is the duration in milliseconds, so progress and max share one
                // unit.
                player.progressBar.setMax(player.mediaPlayer.getDuration());
                player.progressBar.setProgress(player.mediaPlayer.getCurrentPosition());
            }
        }
    }

    /**
     * Formats milliseconds as mm:ss, or hh:mm:ss from one hour on.
     */
    public static String getFormattedTime(long millis) {
        TimeUnit unit = TimeUnit.MILLISECONDS;
        NumberFormat format = new DecimalFormat("00");
        // Hours are split off first and then minutes from the remainder; for example, 3,725,000 ms
        // gives "01:02:05", and 65,000 ms gives "01:05".
        long hours = unit.toHours(millis);
        long remainder = millis - TimeUnit.HOURS.toMillis(hours);
        long minutes = unit.toMinutes(remainder);
        long seconds = unit.toSeconds(remainder - TimeUnit.MINUTES.toMillis(minutes));
        TimeUnit.SECONDS.toMillis(seconds);
        // Below one hour the hours field is dropped; each field is zero-padded to two digits.
        if (hours < 1L) {
            return String.format("%s:%s", format.format(minutes), format.format(seconds));
        }
        return String.format("%s:%s:%s", format.format(hours), format.format(minutes), format.format(seconds));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {}

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The surface and player are dropped together; a new texture re-creates both and replays
        // the stored source.
        this.release();
        if (surface != null) {
            surface.release();
        }
        surface = null;
        if (startButton != null)
		startButton.setBackgroundResource(android.R.drawable.ic_media_play);
		
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

        if (surface == null) {
            surface = new Surface(surfaceTexture);
        }
    }

 

    //set the dimensions of the view based on aspect ratio
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(this.videoWidth, widthMeasureSpec);
        int height = getDefaultSize(this.videoHeight, heightMeasureSpec);

        // Before the video size is known, measuring falls back to the superclass.
        if(videoWidth > 0 && videoHeight > 0) {

            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightSize  = MeasureSpec.getSize(heightMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);

            // With both sides fixed, the side that would overflow the aspect ratio is shrunk. For
            // example, for a 1920x1080 video in 1000x1000, 1920*1000 > 1000*1080, so the height
            // becomes 1000*1080/1920 = 562.
            if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {

                // the size is fixed
                width = widthSize;
                height = heightSize;

                // adjust size based on aspect ratio
                if ( videoWidth * height < width * videoHeight ) {

                    width = height * videoWidth / videoHeight;
                } else if ( videoWidth * height > width * videoHeight ) {

                    height = width * videoHeight / videoWidth;
                }
            } else if (widthMode == MeasureSpec.EXACTLY) {

                // only the width is fixed, adjust the height to match aspect ratio if possible
                width = widthSize;
                height = width * videoHeight / videoWidth;

                if (heightMode == MeasureSpec.AT_MOST && height > heightSize) {

                    // couldn't match aspect ratio within the constraints
                    height = heightSize;
                }
            } else if (heightMode == MeasureSpec.EXACTLY) {

                // only the height is fixed, adjust the width to match aspect ratio if possible
                height = heightSize;
                width = height * videoWidth / videoHeight;

                if (widthMode == MeasureSpec.AT_MOST && width > widthSize) {

                    // couldn't match aspect ratio within the constraints
                    width = widthSize;
                }
            } else {
                // neither the width nor the height are fixed, try to use actual video size
                width = videoWidth;
                height = videoHeight;

                // The height cap is applied before the width cap, so a width shrink can reduce the
                // height further but never the reverse.
                if (heightMode == MeasureSpec.AT_MOST && height > heightSize) {

                    // too tall, decrease both width and height
                    height = heightSize;
                    width = height * videoWidth / videoHeight;
                }

                if (widthMode == MeasureSpec.AT_MOST && width > widthSize) {

                    // too wide, decrease both width and height
                    width = widthSize;
                    height = width * videoHeight / videoWidth;
                }
            }

            this.setMeasuredDimension(width, height);
        } else {

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public View getStartButtonView() {

        return startButton;
    }

    public VideoPlayer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        new Matrix();
        new PointF();
        new PointF();
        this.context = context;

         videoWidth = 0 ;
         videoHeight = 0;

        setSurfaceTextureListener(this);
    }

    public VideoPlayer(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        new Matrix();
        new PointF();
        new PointF();
        this.context = context;

        videoWidth = 0 ;
        videoHeight = 0;

        setSurfaceTextureListener(this);
    }

    public VideoPlayer(Context context) {
        super(context);
        new Matrix();
        new PointF();
        new PointF();
        this.context = context;

        videoWidth = 0 ;
        videoHeight = 0;

        setSurfaceTextureListener(this);

    }


    /**
     * The listener interface for receiving video events.
     * The class that is interested in processing a video
     * with some triggers implement this interface, and registers the video
     * listener by calling VideoPlayer.setVideoPlayerListener(listener).
     *
     */
    public interface VideoPlayerListener {

        default void onPrepared() {}

        default void onBufferingUpdate(int percent) {}

        default void onCompletion() {}

        default void onPause() {}

        default void onStart() {}
    }
}

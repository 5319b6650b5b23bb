/*
 * Shows a video control that either embeds an in-place player or shows a thumbnail with a play
 * icon that opens a separate player activity. The constructor reads the source mode and path from
 * layout attributes and builds the matching child views. attach() stores the host activity and
 * fragment, sets a default image and prepares the path, so asset, raw and thumbnail lookups need
 * attach to have run first. setData, handleControlData and applyProperty then change the path or
 * drive play, pause and restart. When playback starts, the listener marks the enclosing list row
 * as selected.
 */
package com.renmetra.lib.uicontrols;

import app.controls.CommonControlDetails;
import app.controls.ControlAttributeParser;
import app.controls.ControlContract;
import app.controls.ListItemControlListener;
import app.controls.PickerOption;
import app.controls.ViewStyler;
import app.enums.AlarmTypes;
import app.files.FileValue;
import logging.Logger2;
import app.media.AppUtils;
import app.media.ControlProperty;
import app.screen2.ImageLoader;
import app.screen2.ResourceHelper;
import util.TagBuilder;
import video.VideoContainer;
import video.VideoPlayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.onesignal.v0_2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HBVideoView extends FrameLayout implements ControlContract {

	/**
	 * Player taken from the VideoContainer; it is only created when videoSource is not 0, so it
	 * stays null in thumbnail mode.
	 */
	public VideoPlayer videoPlayer;
	/**
	 * Preview image for source mode 0; it stays null for the other modes.
	 */
	public ImageView thumbnail;
	public ControlAttributeParser controlFactory;
	public AttributeSet attributeSet;
	public CommonControlDetails controlDetails;
	public FileValue selectedMedia;
	public CITCoreActivity coreActivity;
	public CITCoreFragment coreFragment;
	public ViewStyler controlHelper;
	/**
	 * Lazily created by getMapData, which writes the current path under the controlType key on
	 * each call.
	 */
	public LinkedHashMap<String, Object> mapData;
	/**
	 * Current media location, used as a URL, asset name, raw resource name or path relative to
	 * external storage, depending on videoSource.
	 */
	public String path = "";
	/**
	 * Mode 0 uses the thumbnail and external player. 2 tries assets first, 3 tries raw resources,
	 * and 4 checks for a youtube.com URL; any other value goes straight to the URL and storage
	 * checks.
	 */
	public int videoSource;
	public String logTag = "HBVideoView";

	public static String extractYoutubeId(String url) {
		if (!TextUtils.isEmpty(url)) {
			if (URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url)) {
				String pattern = "^.*((youtu.be\\/)|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*";
				Pattern compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
				final Matcher matcher = compiledPattern.matcher(url);
				if (matcher.matches()) {
					String videoId = matcher.group(7);
					if (videoId != null && videoId.length() == 11)
						return videoId;
				}
			}
		}
		return "";
	}

    /**
     * Builds no control details, styler or selected media, so methods that use those fields need
     * the attribute-based constructor.
     */
    public HBVideoView(Context context) {
        super(context);
    }

    @SuppressLint("ResourceType")
	public HBVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attributeSet = attrs;
		// Each step is inside this try, so an exception partway through leaves the later fields
		// null or at their defaults, and the error is only printed.
		try {
			controlFactory = new ControlAttributeParser(context,attributeSet);

			String name;
			// An id of 0 has no resource entry name, so an empty name is used instead of calling
			// getResourceEntryName.
			if (getId() != 0)
                name = context.getResources().getResourceEntryName(getId());
            else
                name = "";
            controlDetails = controlFactory.buildControlDetails(getId(), 122, name);
			// The hbVideoSource attribute, default index 4, is mapped through AlarmTypes to the
			// mode stored in videoSource.
			setVideoSource(AlarmTypes.ordinalOf(
					AlarmTypes.values(5)[attributeSet.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "hbVideoSource", 4)]));

			String defaultVideoPath = controlDetails.data;
			String customVideoPath = attributeSet.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbPath");
			// A non-empty hbPath attribute overrides the path taken from the control details data.
			if (!TextUtils.isEmpty(customVideoPath)) {
				defaultVideoPath = customVideoPath;
			}

			setPath(defaultVideoPath);
			boolean externalPlayButton = v0_2.b(attrs, "isExternalPlayButton");

			if (getBackground() == null)
				setBackgroundColor(Color.BLACK);

			// Non-zero modes embed a full-size VideoContainer and listen to its player. The
			// isExternalPlayButton flag hides the player's own start button.
			if (videoSource != 0) {
				VideoContainer videoContainer = new VideoContainer(context);
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				layoutParams.gravity = Gravity.CENTER;
				addView(videoContainer, layoutParams);
				videoPlayer = videoContainer.getVideoTextureView();
				videoPlayer.setVideoPlayerListener(listener);
				if (externalPlayButton && videoPlayer.getStartButtonView() != null)
					videoPlayer.getStartButtonView().setVisibility(View.GONE);
			} else {
				// Mode 0 stacks a centre-cropped thumbnail and a centred play icon; touches on
				// this view then open the external player.
				thumbnail = new ImageView(context);
				thumbnail.setId(356);
				thumbnail.setBackgroundColor(Color.WHITE);
				thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				layoutParams.gravity = Gravity.CENTER;
				thumbnail.setLayoutParams(layoutParams);
				addView(thumbnail);

				ImageView playButton = new ImageView(context);
				FrameLayout.LayoutParams layoutParamsPlay = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layoutParamsPlay.gravity = Gravity.CENTER;
				playButton.setImageResource(android.R.drawable.ic_media_play);
				playButton.setLayoutParams(layoutParamsPlay);
				addView(playButton);
				setBackgroundColor(Color.BLACK);
			}
			attributeSet.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "hbdisplayMediaControlsTillPlayBack",true);

			this.controlHelper = new ViewStyler(context, this, 122, controlDetails);
			selectedMedia = new FileValue();
			selectedMedia.path = getPath();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    public HBVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
		this.attributeSet = attrs;
    }

	/**
	 * Looks up this control's PickerOption and then the control with the same name. If that
	 * control's extra is a ListControl holding this view, it marks that row selected and returns
	 * its item. Otherwise, or when the row is -1, it returns an empty list.
	 */
	private ArrayList<Object> getInputParams() {
		ArrayList<Object> inputParameters = new ArrayList<>();
		final PickerOption ctrlByName = getMyControl();
		if (!CITActivity.isNullOrBlank(ctrlByName.name)) {
			final PickerOption controlByName = coreFragment.getControlByName(ctrlByName.name);
			if (controlByName != null) {
				if (controlByName.extra instanceof ListControl) {
					ListControl listControl = (ListControl) controlByName.extra;
					int rowPosition = listControl.getRowPosition(this);
					if (rowPosition == -1) {
						return inputParameters;
					}

					listControl.setSelectedRowItemPosition(rowPosition);
					inputParameters.add(listControl.getItem(rowPosition));
				}
			}
		}
		return inputParameters;
	}

	public AppUtils utils = new AppUtils();

	/**
	 * Strips backslashes from path and stores the result back in path before extracting the id. If
	 * the player activity class is not found, the intent keeps only its action and extras. The
	 * activity must already be attached.
	 */
	public final void launchYoutubePlayer() {
		String progVideoId = extractYoutubeId(path = path.replaceAll("\\\\", ""));
		try {
			Intent intentYoutubePlayerActivity = new Intent();
			try {
				Class<?> classIntentYoutubePlayer = Class.forName("com.teldavo.social.youtube.CITYoutubeActivity");
				intentYoutubePlayerActivity = new Intent(coreActivity, classIntentYoutubePlayer);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			intentYoutubePlayerActivity.setAction("com.teldavo.social.youtube.playvideo");
			intentYoutubePlayerActivity.putExtra("v_id", progVideoId);
			intentYoutubePlayerActivity.putExtra("v_orientation", "landscape");
			intentYoutubePlayerActivity.putExtra("player_type", "DEFAULT");

			getCoreActivity().startActivityForResult(intentYoutubePlayerActivity, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public Object getControlObject() {
		return this;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public void setVideoSource(int source) {
		this.videoSource = source;
	}

	public int getVideoSource() {
		return videoSource;
	}

	@Override
	public String getData() {
		return path;
	}

	@Override
	final public void handleApiResponse(Object data, ControlProperty.ResponseType type, String controlKey) {
		try {
			if (!CITActivity.isNullOrBlank(getCommonMelmeNixDetails().data)) {
				this.apiData = data;
				handleControlData(data, getCommonMelmeNixDetails().controlType, false, "");
			}
		} catch (Exception e) {
			Logger2.logError(TagBuilder.build(new StringBuilder(), logTag, "#handleApiResponse"), e.getMessage());
		}
	}

	@Override
	public final void handleControlData(Object data, String key, boolean keepEmpty, String emptyMessage) {

		try {
			// Once a playable source exists, new data is ignored and the current path is kept.
			if (isVideoAvailable()) {
				return;
			}
			// Extracts the value under the control's data key from the response and passes it to
			// setData, which replaces the path and prepares it.
			setData(utils.getFormattedResponse(data, getCommonMelmeNixDetails().data));
		} catch (Exception e) {
			Logger2.logError(TagBuilder.build(new StringBuilder(), logTag, "#handleControlData"), e.getMessage());
		}
	}

	@Override
	public final boolean supportsMultiValue() {
		return false;
	}

	@Override
	public final boolean isRequired() {
		// Reports the applyThemeBackgroundColor flag from the control details.
		return getCommonMelmeNixDetails().applyThemeBackgroundColor;
	}

	@Override
	public final boolean isHidden() {
		// Reports the applyThemeTextColor flag from the control details.
		return getCommonMelmeNixDetails().applyThemeTextColor;
	}

	@Override
	public final void applyStyle(ColorStateList colorlist, StateListDrawable stateListDrawable, String backgroundColor,
			String borderColor, String roundCornerRadius) {
		// Only the colour list and state drawable are used; the background, border and radius
		// strings are ignored.
		controlHelper.applyTheme(colorlist, stateListDrawable);
	}

	@Override
	public final void applyProperty(ControlProperty.Property controlProperty, Object data) {
		// Chosen by ordinal. 9 and 37 set the path, 26 does nothing, 70 plays, 71 pauses, 72
		// restarts, and any other ordinal goes to ViewStyler.
		switch (controlProperty.ordinal()) {
		case 9:
		case 37:
			setData((String) data);
			break;
		case 26:
			break;
		case 70:
			if (videoPlayer != null) {
				// With no source loaded yet, it prepares the path and returns without starting.
				if (!videoPlayer.hasSource()) {
					prepareVideo();
					return;
				}
				VideoPlayer player = this.videoPlayer;
				try {
					MediaPlayer mediaPlayer;
					// Starts directly only when the player is prepared, has a MediaPlayer and is
					// not already playing. When not prepared or without a MediaPlayer, it flags
					// pendingStart, shows the preview and runs frameTask on a new thread.
					if (player.prepared && (mediaPlayer = player.mediaPlayer) != null && !mediaPlayer.isPlaying()) {
						player.beforeStart();
						player.mediaPlayer.start();
						ImageView previewView = player.imageVideoFrame;
						if (previewView != null) {
							previewView.setVisibility(View.GONE);
						}
						View playPauseView = player.startButton;
						if (playPauseView != null) {
							playPauseView.setBackgroundResource(android.R.drawable.ic_media_pause);
						}
					} else if (!player.prepared || player.mediaPlayer == null) {
						// not ready yet: remember the request and show the preview
						player.pendingStart = true;
						ImageView previewView = player.imageVideoFrame;
						if (previewView != null) {
							previewView.setVisibility(View.VISIBLE);
							new Thread(player.frameTask).start();
						}
					}
					// Set whenever neither call above throws, including when the player was
					// already playing. The listener below is notified even after an
					// IllegalStateException.
					player.playing = true;
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				VideoPlayer.VideoPlayerListener playerListener = player.videoPlayerListener;
				if (playerListener != null) {
					playerListener.onStart();
				}
				return;
			}
			// Reached only in thumbnail mode, where there is no embedded player.
			launchYoutubePlayer();
			break;
		case 71:
			if (videoPlayer != null) {
				videoPlayer.pause();
			}
			break;
		case 72:
			if (videoPlayer != null) {
				// Prepares the source first when none is loaded, so restart has something to play.
				if (!videoPlayer.hasSource()) {
					prepareVideo();
					videoPlayer.restart();
					return;
				}
				videoPlayer.restart();
				return;
			}
			launchYoutubePlayer();
			break;
		default:
			this.controlHelper.applyProperty(controlProperty, (String) data);
			break;
		}
	}

	@Override
	public Drawable getBgDrawable() {
		return null;
	}

	@Override
	public final void attach(CITCoreActivity hbActivity, CITCoreFragment hbFragment) {
		// prepareVideo uses these references for asset, raw and thumbnail loading, so they are
		// stored before it runs.
		this.coreActivity = hbActivity;
		this.coreFragment = hbFragment;
		Drawable drawable = null;
		ImageView imageView = thumbnail;
		try {
			if (!TextUtils.isEmpty("default_youtube_image")) {
				// Resolves the default_youtube_image drawable. It goes into the thumbnail in mode
				// 0, or becomes this view's background otherwise. A failure is only logged and the
				// method continues.
				String defaultImgPath = AppUtils.baseName("default_youtube_image");
				int drawableId = ResourceHelper.getDrawableResource(getCoreActivity(), defaultImgPath);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					drawable = getCoreActivity().getAppResources().getDrawable(drawableId, getCoreActivity().getTheme());
				} else {
					drawable = getCoreActivity().getAppResources().getDrawable(drawableId);
				}
				if (imageView != null) {
					imageView.setImageDrawable(drawable);
				} else {
					AppUtils.setViewBackground(this, drawable);
				}
			}

		} catch (Exception e) {
			Logger2.logError(" setBackgroundDrawableStr ", e.getMessage());
		}

		// An empty path leaves only the default image; any other path is prepared right away.
		if (TextUtils.isEmpty(getPath())) {
			return;
		} else {
			prepareVideo();
		}

	}

	/**
	 * Checks in a fixed order and stops at the first hit. Mode 0 is always false; then an http(s)
	 * URL, then an asset (mode 2), then a raw resource (mode 3), then a file under external
	 * storage. For example, "movies/a.mp4" and "/movies/a.mp4" both resolve to
	 * "<external>/movies/a.mp4".
	 */
	public final boolean isVideoAvailable() {
		if (videoSource == 0) {
			return false;
		}
		if (!TextUtils.isEmpty(getPath())) {
			if (URLUtil.isHttpsUrl(getPath()) || URLUtil.isHttpUrl(getPath())) {
				return true;
			}
			if (videoSource == 2) {
				try {
					// Opening the descriptor is only an existence check, so it is closed right
					// away; any exception falls through to the later checks.
					AssetFileDescriptor assetFD = coreActivity.getAssetManager().openFd(getPath());
					if (assetFD != null) {
						assetFD.close();
						return true;
					}
				} catch (Exception e) {
					// not in assets
				}
			}
			if (videoSource == 3 && resolveRawUri(getPath()) != null) {
				return true;
			}
			try {
				String extStorage = Environment.getExternalStorageDirectory().getAbsolutePath();
				if (path.startsWith(File.separator)) {
					extStorage = extStorage + path;
				} else {
					extStorage = extStorage + File.separator + path;
				}
				if (!TextUtils.isEmpty(extStorage)) {
					File file = new File(extStorage);
					if (file.exists()) {
						return true;
					}
				}
			} catch (Exception e) {
				Log.i("VideoView", "Error in parse video uri " + getPath());
			}
		}
		return false;

	}

	@Override
	public void setData(String data) {
		path = data;
		// A blank value still replaces path but prepares nothing; selectedMedia always mirrors the
		// new path.
		if(!CITActivity.isNullOrBlank(data))
			prepareVideo();
		selectedMedia.path = getPath();
	}

	/**
	 * Mode 0, and youtube.com URLs in mode 4, load a thumbnail instead of a player source. Other
	 * modes try, in order, an asset (mode 2), a raw resource (mode 3) or an http(s) URL, and
	 * finally a file under external storage. Each step returns once the player gets a source.
	 */
	public final void prepareVideo() {
		if (videoSource == 0) {
			loadYoutubeThumbnail();
		} else if (!TextUtils.isEmpty(getPath())) {
			if ((videoSource == 4 && (URLUtil.isHttpsUrl(getPath()) || URLUtil.isHttpUrl(getPath()))) && getPath().contains("youtube.com")) {
				loadYoutubeThumbnail();
				return;
			} else if (videoSource == 2) {
				try {
					// A missing asset raises IOException, which is logged, and the method falls
					// through to the URI checks.
					AssetFileDescriptor assetFD = coreActivity.getAssetManager().openFd(getPath());
					if (assetFD != null) {
						if (videoPlayer != null)
							videoPlayer.setDataSource(assetFD);
						return;
					}
				} catch (IOException e) {
					// not in assets
					Log.i("VideoView", "File not found in Asset Folder " + getPath());
				}
			}

			Uri uri = null;
			try {
				if (videoSource == 3) {
					String rawUri = resolveRawUri(getPath());
					if (rawUri != null) {
						uri = Uri.parse(rawUri);
					}
				} else if ((URLUtil.isHttpsUrl(getPath()) || URLUtil.isHttpUrl(getPath()))) {
					uri = Uri.parse(getPath());
				}

				if (uri != null) {
					setVideoPath(uri);
					videoPlayer.setDataSource(uri);
					return;
				}

			} catch (Exception e) {
				Log.i("VideoView", "Error in parse video uri " + getPath());
			}

			try {
				Uri uri1 = null;
				// Fallback for local files: the path is joined to the external storage root with
				// exactly one separator and turned into a URI by AppUtils.getFileUri.
				String extStorage = Environment.getExternalStorageDirectory().getAbsolutePath();
				if (path.startsWith(File.separator)) {
					extStorage = extStorage + path;
				} else {
					extStorage = extStorage + File.separator + path;
				}
				if (!TextUtils.isEmpty(extStorage)) {
					uri1 = AppUtils.getFileUri(getContext(), new File(extStorage));
					if (uri1 != null) {
						setVideoPath(uri1);
						videoPlayer.setDataSource(uri1);
					}
				}
			} catch (Exception e) {
				Log.i("VideoView", "Error in parse video uri " + getPath());
			}
		}
	}

	public final String resolveRawUri(String fileName) {
		int rawId = getCoreActivity().getAppResources().getIdentifier(fileName, "raw", getContext().getPackageName());
		if (rawId != 0) {
			return new StringBuilder().append("android.resource://").append(getCoreActivity().getPackageName()).append("/")
					.append(rawId).toString();
		}
		return null;
	}

	public void setVideoPath(Uri uri) {
	}

	@Override
	public LinkedHashMap<String, Object> getMapData() {
		if (mapData == null)
			setMapData(new LinkedHashMap<String, Object>());
		// The entry is rewritten on each call, so the map always holds the current path.
		mapData.put(getCommonMelmeNixDetails().controlType, getData());

		return mapData;
	}

	public void setMapData(LinkedHashMap<String, Object> mapData) {
		this.mapData = mapData;
	}

	public void setCommonMelmeNixDetails(CommonControlDetails commonMelmeNixData) {
		this.controlDetails = commonMelmeNixData;
	}

	@Override
	public String getKeyToDataSource() {
		return "";
	}

	@Override
	public CommonControlDetails getCommonMelmeNixDetails() {
		return controlDetails;
	}

	public ListItemControlListener getListItemControlListner() {
		return null;
	}

	public void setListItemControlListner(ListItemControlListener listItemControlListner) {
	}

	public String getKeyNameToDataSource() {
		return null;
	}

	@Override
	public CITCoreActivity getCoreActivity() {
		return coreActivity;
	}

	@Override
	public CITCoreFragment getCoreFragment() {
		return coreFragment;
	}

	@Override
	public String getKeyNameToData() {
		return controlDetails.data;
	}

	/**
	 * Returns null without an attached fragment. It first stores this view as its own
	 * PickerOption's extra. Then it uses the parent list named by parentId, marks this view's row
	 * selected and returns that row's item. When no row is found, it falls back to getInputParams,
	 * which returns an empty list rather than null.
	 */
	public ArrayList<Object> getInputParamsFromControl() {
		// Uses the selected row of the parent list, if any, as input parameter
		if (coreFragment != null) {
			getMyControl().extra = this;
			ArrayList<Object> inputParameters = null;
			ListControl listControl = null;
			String parentId = getCommonMelmeNixDetails().parentId;
			if (!CITActivity.isNullOrBlank(parentId)) {
				PickerOption listView = coreFragment.getControlByName(parentId);
				if (listView != null && listView.extra instanceof ListControl) {
					listControl = (ListControl) listView.extra;
				}
			}

			if (listControl != null) {
				int rowPosition = listControl.getRowPosition(this);
				if (rowPosition != -1) {
					listControl.setSelectedRowItemPosition(rowPosition);
					if (inputParameters == null) {
						inputParameters = new ArrayList<>();
					}
					inputParameters.add(listControl.getItem(rowPosition));
				}
			}

			if (inputParameters == null) {
				inputParameters = getInputParams();
			}

			return inputParameters;
		}

		return null;
	}

    /**
     * Builds the high-quality thumbnail URL from the extracted id, or uses a fixed placeholder URL
     * when no 11-character id is found, and loads it into the thumbnail view.
     */
    public final void loadYoutubeThumbnail() {
        try {
			String videoId = extractYoutubeId(path);
			String thumbnail;
			if(!TextUtils.isEmpty(videoId)) {
				thumbnail = "https://img.youtube.com/vi/" + videoId + "/hqdefault.jpg";
			} else {
				thumbnail = "https://img.youtube.com/vi/noimagefound/default.jpg";
			}
			ImageLoader.load(coreActivity, this.thumbnail, null, thumbnail);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	public FileValue getSelectedMediaDetails() {
		return selectedMedia;
	}

	public PickerOption getMyControl() {
		// Looks this control up by its controlType, so coreFragment must be attached.
		return coreFragment.getControlByName(controlDetails.controlType);
	}

	/**
	 * Last raw response passed to handleApiResponse.
	 */
	public Object apiData;
	public VideoPlayer.VideoPlayerListener listener = new VideoPlayer.VideoPlayerListener() {
		@Override
		public void onStart() {
			// Called when playback starts; only the row-selection side effect of
			// getInputParamsFromControl is used, and both return values are discarded.
			if (coreFragment != null) {
				getMyControl();
				getInputParamsFromControl();
			}
		}
	};

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		try {
			// Embedded-player modes leave touch handling to FrameLayout; a youtube.com URL in mode
			// 4 also reloads the thumbnail first.
			if (videoSource != 0) {
				if (videoSource == 4 && (URLUtil.isHttpsUrl(getPath()) || URLUtil.isHttpUrl(getPath()))
						&& getPath().contains("youtube.com")) {
					loadYoutubeThumbnail();
					return super.onTouchEvent(event);
				}
				return super.onTouchEvent(event);
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				launchYoutubePlayer();
			}
		} catch (Exception e) {
			Logger2.logError(TagBuilder.build(new StringBuilder(), logTag, "#onTouchEvent"), e.getMessage());
		}

		// Returning true for every event, including ACTION_DOWN, keeps later events of the gesture
		// coming, so ACTION_UP can launch the player.
		return true;
	}


}

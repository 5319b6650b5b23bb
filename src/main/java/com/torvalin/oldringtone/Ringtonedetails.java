/*
 * Runs a ringtone details screen: it shows the ringtone name held in session, plays a preview
 * through a MediaPlayer, and lets the user set the sound as phone ringtone, notification or alarm,
 * or save a copy to shared music storage. Tap handlers wired in logScreenLoad call setRingtone,
 * which records the request in the pending fields and either applies it at once or first asks for
 * write-settings access; that answer returns through onDataReceived and onActivityResult before
 * applyRingtone copies the audio into MediaStore and makes it the default. Downloads pass a
 * READ_MEDIA_AUDIO check on Android 13 and above before downloadRingtone copies the file. Each
 * success is confirmed by a slide-up panel or a toast. A rating bar sends users either to a
 * store-review prompt or to a feedback dialog, and most actions also log an Amplitude event.
 */
package com.torvalin.oldringtone;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;


import com.airbnb.lottie.LottieAnimationView;
import com.amplitude.api.Amplitude;
import com.applovin.impl.mediation.debugger.ui.a.m_2;
import com.applovin.mediation.ads.MaxAdView;
import com.teldavo.citapp.BaseFragment;
import com.teldavo.citapp.CITScreen;
import com.teldavo.screennavigation.CITCoreActivity;
import com.google.android.material.snackbar.Snackbar;

import compat.ColorCompat2;

import permissions.PermissionRequester;

import app.media.ControlProperty;

import app.gesture.GestureTouchListener;

import app.ringtones.ui.DetailsCompletionListener;
import app.ringtones.ui.EmptyAdViewListener;
import app.ringtones.ui.ScaleAnimRunnable;
import app.ringtones.ui.StartOnPreparedListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen fragment built on BaseFragment. Control lookup by name, session reads through
 * resolveValue, updateControl and showAlertDialog are not declared here, so they come from the
 * base class.
 */
public class Ringtonedetails extends BaseFragment {
    public static final int DEFAULT_VALUE = 0;
    /**
     * This is the runtime class name, so a subclass would log under its own name.
     */
    public final String logTag = getClass().getName();
    public View rootView;

    /**
     * There is only one preview player. playPreview releases any previous instance before
     * replacing it, and stopPlayback releases it and sets the field to null.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Both onAttach overloads set this. The static helpers read it through the fragment reference
     * as fragment.context.
     */
    public Context context;
    /**
     * Only the Lottie play button reads and flips this flag. The IMAGE_VIEW control uses
     * playIndicator's selected state instead.
     */
    public Boolean isPlaying = false;
    public ImageView playIndicator;
    /**
     * Both the rating listener and showSetMessage rebuild this animation each time, because its
     * start offset depends on the root view's height at that moment.
     */
    public TranslateAnimation slideAnimation;
    public LottieAnimationView playAnimationView;
    public LottieAnimationView celebrationAnimation;
    /**
     * setRingtone writes these three fields before its permission check. onActivityResult can then
     * call applyRingtone with the same URI, type and name once the user comes back from the system
     * settings screen.
     */
    public Uri pendingRingtoneUri;
    public String pendingType;
    public String pendingName;
    /**
     * The download tap handlers set this before the permission step, because
     * onRequestPermissionsResult has no argument that could carry it. downloadRingtone does
     * nothing while it is null.
     */
    public Uri downloadUri;
    public MaxAdView adView;

    /**
     * This older Activity overload and the Context overload below both store the attached object,
     * so context is set whichever one the framework calls.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    /**
     * Handles the answers to dialogs this screen shows, keyed by the control id string. Each case
     * acts only when selectedButtonIndex equals "1" ignoring case, so any other answer does
     * nothing unless the case has an explicit else.
     */
    @Override
    public void onDataReceived(String id, ArrayList response) {
        // The incoming list is merged into session before any case reads selectedButtonIndex from
        // the RESPONSE scope.
        mergeSessionData(response);
        String selectedButtonIndex;
        switch (id) {
            case "IMAGE_VIEW":
                // This answers the write-settings dialog shown by setRingtone. Index 1 opens the
                // system screen for this package under request code 2000, and onActivityResult
                // matches that code to retry applyRingtone with the pending fields.
                selectedButtonIndex = resolveValue(ControlProperty.Scope2.RESPONSE, "selectedButtonIndex");
                if (selectedButtonIndex.equalsIgnoreCase("1")) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + context.getPackageName()));
                    startActivityForResult(intent, 2000);
                    // Amplitude event for opening settings to allow WRITE_SETTINGS
                    JSONObject properties = new JSONObject();
                    try {
                        properties.put("Ringtone", resolveValue(ControlProperty.Scope2.SESSION, "ringtone_name"));
                    } catch (JSONException e) {
                        System.err.println("Invalid JSON");
                        e.printStackTrace();
                    }
                    Amplitude.getInstance().logEvent("RingtoneDetails - Open Settings", properties);
                }
                break;

            case "IMAGE_VIEW2":
                // IMAGE_VIEW2 is also the id the dislike-path dialog in the rating listener is
                // shown with. Index 1 saves the feedback setting and pushes the webview screen.
                selectedButtonIndex = resolveValue(ControlProperty.Scope2.RESPONSE, "selectedButtonIndex");
                if (selectedButtonIndex.equalsIgnoreCase("1")) {
                    CITCoreActivity.saveSetting(coreActivity, "webview", "feedback", true);
                    navigateToScreen("webview", coreActivity.createFragment("webview"), "push", true);
                }
                break;
            case "BUTTON3_2":
                // IMAGE_VIEW12 is hidden whatever the answer. Only index 1 also saves the problem
                // setting and pushes the feature screen.
                selectedButtonIndex = resolveValue(ControlProperty.Scope2.RESPONSE, "selectedButtonIndex");
                if (selectedButtonIndex.equalsIgnoreCase("1")) {
                    CITCoreActivity.saveSetting(coreActivity, "webview", "problem", true);
                    navigateToScreen("feature", coreActivity.createFragment("feature"), "push", true);
                    updateControl(R.id.IMAGE_VIEW12, ControlProperty.Property.HIDDEN, "1");
                } else {
                    updateControl(R.id.IMAGE_VIEW12, ControlProperty.Property.HIDDEN, "1");
                }
                break;
            case "BUTTON3_22":
                // Handled exactly like BUTTON3_2 above.
                selectedButtonIndex = resolveValue(ControlProperty.Scope2.RESPONSE, "selectedButtonIndex");
                if (selectedButtonIndex.equalsIgnoreCase("1")) {
                    CITCoreActivity.saveSetting(coreActivity, "webview", "problem", true);
                    navigateToScreen("feature", coreActivity.createFragment("feature"), "push", true);
                    updateControl(R.id.IMAGE_VIEW12, ControlProperty.Property.HIDDEN, "1");
                } else {
                    updateControl(R.id.IMAGE_VIEW12, ControlProperty.Property.HIDDEN, "1");
                }
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Reuses the view held in W when there is one, instead of inflating again. Inflation and
     * setContentView happen only when no view exists yet.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = W;
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ringtonedetails, container, false);
            setContentView(rootView);
        } else {
            // A reused view can still be attached to its previous container, and Android throws
            // when a view that already has a parent is added again, so it is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Returning true reports that back handling is done here: it shows an interstitial, then calls
     * handleBack. The host must be a CITScreen or the cast throws, and requireNonNull throws
     * NullPointerException when h() gives null.
     */
    @Override
    public boolean hasCustomPage() {
        FragmentActivity activity = h();
        Objects.requireNonNull(activity);
        ((CITScreen) activity).showInterstitialAd();
        coreActivity.handleBack();
        return true;
    }

    @Override
    public void B() {
        super.B();
    }

    /**
     * Releases the preview player after the base z() call, so no preview keeps playing from this
     * screen past this step.
     */
    @Override
    public void z() {
        super.z();
        stopPlayback();
    }

    @Override
    public void onPageHidden() {
    }

    @Override
    public void onPageShown() {
    }

    /**
     * Empties the container that holds the root view, then destroys the banner.
     */
    @Override
    public void w() {
        rootView = W;
        super.w();

        // removeAllViews clears every child of that parent, not only rootView.
        if (rootView != null) {
            ViewGroup vg = (ViewGroup) rootView.getParent();
            if (vg != null) {
                vg.removeAllViews();
            }
        }

        // The banner created and loaded in logScreenLoad is destroyed here, after the base call.
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles the two buttons of the store-review prompt. Both hide the RATING panel and
     * IMAGE_VIEW25 and save apprating as "1".
     */
    @Override
    public void onViewReady(int id, View view, ArrayList list) {
        mergeSessionData(list);
        hideSoftKeyboard(view);
        if (id == R.id.GoToPlayStore) {
            // Going to the store also clears the session apprating value and opens this package's
            // store listing in a browser.
            removeSession("apprating");
            CITCoreActivity.saveSetting(coreActivity, "apprating", "1", false);
            updateControl(R.id.RATING, ControlProperty.Property.HIDDEN, "1");
            updateControl(R.id.IMAGE_VIEW25, ControlProperty.Property.HIDDEN, "1");
            Amplitude.getInstance().logEvent("Result - Go To Play Store");
            openBrowser("https://play.google.com/store/apps/details?id=com.torvalin.oldringtone");
        } else if (id == R.id.Later) {
            updateControl(R.id.RATING, ControlProperty.Property.HIDDEN, "1");
            updateControl(R.id.IMAGE_VIEW25, ControlProperty.Property.HIDDEN, "1");
            // Later also saves missedcallpopup as "0", where the high-rating path in the rating
            // listener saves "1".
            CITCoreActivity.saveSetting(coreActivity, "missedcallpopup", "0", true);
            CITCoreActivity.saveSetting(coreActivity, "apprating", "1", true);
        }
    }

    /**
     * After the base load, the list is merged into session only when the named control's view is
     * visible, so data for a hidden control is dropped. The control's extra must be a View or the
     * cast throws.
     */
    @Override
    public void loadScreen(int id, String name, ArrayList list) {
        super.loadScreen(id, name, list);
        if (((View) getControlByName(name).extra).getVisibility() == View.VISIBLE) {
            mergeSessionData(list);
        }
    }

    /**
     * Only request code 2000, sent when the write-settings dialog is answered with index 1, is
     * handled. canWrite is checked again because the user can return from settings without
     * granting access. Below Android 6.0 nothing happens here, since setRingtone only asks for
     * access on 6.0 and above.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(logTag, "onActivityResult called with requestCode: " + requestCode + ", resultCode: " + resultCode);
        
        if (requestCode == 2000) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(l())) {
                    Log.d(logTag, "WRITE_SETTINGS permission granted, applying ringtone");
                    applyRingtone(l(), pendingRingtoneUri, pendingType, pendingName);
                } else {
                    Log.e(logTag, "WRITE_SETTINGS permission denied");
                    Toast.makeText(l(), R.string.permission_not_granted, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Sets up everything that needs the loaded controls. It loads the banner, puts a tap listener
     * on each action control, hooks up both play toggles and the rating bar, and fills in the
     * ringtone name. rootView must already be set, because every lookup goes through it.
     */
    @Override
    public void logScreenLoad() {
        super.logScreenLoad();
        // The layout must contain ad_view, or the next line throws a NullPointerException.
        adView = rootView.findViewById(R.id.ad_view);
        adView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
        adView.setListener(new EmptyAdViewListener());
        adView.loadAd();
        // f is read once here and captured by the set-ringtone handlers, so they use the URI that
        // was in session at load time. The download handlers read ringtone_uri again on each tap.
        String f = resolveValue(ControlProperty.Scope2.SESSION, "ringtone_uri");
        resolveValue(ControlProperty.Scope2.SESSION, "ringtone_name");
        resolveValue(ControlProperty.Scope2.SESSION, "ringtone_resource_id");
        JSONObject properties = new JSONObject();
        try {
            properties.put("Ringtone", resolveValue(ControlProperty.Scope2.SESSION, "ringtone_name"));
        } catch (JSONException e) {
            System.err.println("Invalid JSON");
            e.printStackTrace();
        }
        Amplitude.getInstance().logEvent("RingtoneDetails - Screen Loaded", properties);
        ((View) getControlByName("IMAGE_VIEW2").extra)
                .setOnTouchListener(new GestureTouchListener(coreActivity) {
                    @Override
                    public void singleFingerTap(View view) {
                        // The back control shows an interstitial, starts a short scale pulse on
                        // its image and then calls handleBack, so it ends the same way as
                        // hasCustomPage.
                        FragmentActivity activity = Ringtonedetails.this.h();
                        Objects.requireNonNull(activity);
                        ((CITScreen) activity).showInterstitialAd();
                        ImageView i = rootView.findViewById(R.id.IMAGE_VIEW2);
                        i.animate()
                                .scaleX(1.2f)
                                .scaleY(1.2f)
                                .setDuration(100)
                                .withEndAction(new ScaleAnimRunnable(i, 10))
                                .start();
                        coreActivity.handleBack();
                    }
                });
        ((View) getControlByName("IMAGE_VIEW62").extra)
                .setOnTouchListener(new GestureTouchListener(coreActivity) {
                    @Override
                    public void singleFingerTap(View view) {
                        ImageView imageView = rootView.findViewById(R.id.IMAGE_VIEW62);
                        imageView.animate()
                                .scaleX(1.2f)
                                .scaleY(1.2f)
                                .setDuration(100)
                                .withEndAction(new ScaleAnimRunnable(imageView, 6))
                                .start();
                        // The share string from resources is followed by two newlines. The store
                        // link gets the session language appended as its hl parameter, so language
                        // "de" makes the link end in hl=de.
                        fetchRemoteData(m()
                                        .getString(R.string.share_app_2) + "\n\n",
                                R.id.IMAGE_VIEW62,
                                "https://play.google.com/store/apps/details?id=com.torvalin.oldringtone&referrer=utm_source%3Dhome&hl=" + resolveValue(ControlProperty.Scope2.SESSION, "language"));

                        Amplitude.getInstance().logEvent("RingtoneDetails - Share App");
                    }
                });

        ((View) getControlByName("LABEL_Phone").extra)
        .setOnTouchListener(new GestureTouchListener(coreActivity) {
                    @Override
                    public void singleFingerTap(View view) {
                        try {
                            // The label calls setRingtone before its animation, while the icon
                            // handler below animates first. In both, an exception is only printed,
                            // and the Set Ringtone event is still logged because logEvent sits
                            // outside the try.
                            setRingtone(Ringtonedetails.this, context, f, "ringtone");
                            ImageView imageView = rootView.findViewById(R.id.IMAGE_VIEW_Phone);
                            imageView.animate()
                                    .scaleX(1.2f)
                                    .scaleY(1.2f)
                                    .setDuration(100)
                                    .withEndAction(new ScaleAnimRunnable(imageView, 6))
                                    .start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Amplitude.getInstance().logEvent("RingtoneDetails - Set Ringtone");
                    }
                });
        ((View) getControlByName("LABEL_Problem").extra)
                .setOnTouchListener(new GestureTouchListener(coreActivity) {
            @Override
            public void singleFingerTap(View view) {
                CITCoreActivity.saveSetting(coreActivity, "webview", "feedback", true);
                navigateToScreen("webview", coreActivity.createFragment("webview"), "push", true);
                Amplitude.getInstance().logEvent("RingtoneDetails - Problem");
            }
        });

        ((View) getControlByName("IMAGE_VIEW_Phone").extra)
                .setOnTouchListener(new GestureTouchListener(coreActivity) {
                    @Override
                    public void singleFingerTap(View view) {
                        try {
                            ImageView imageView = rootView.findViewById(R.id.IMAGE_VIEW_Phone);
                            imageView.animate()
                                    .scaleX(1.2f)
                                    .scaleY(1.2f)
                                    .setDuration(100)
                                    .withEndAction(new ScaleAnimRunnable(imageView, 1))
                                    .start();
                            setRingtone(Ringtonedetails.this, context, f, "ringtone");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Amplitude.getInstance().logEvent("RingtoneDetails - Set Ringtone");
                    }
                });

        ((View) getControlByName("LABEL_Notification").extra)
                .setOnTouchListener(new GestureTouchListener(coreActivity) {
                    @Override
                    public void singleFingerTap(View view) {
                        try {
                            ImageView imageView = rootView.findViewById(R.id.IMAGE_VIEW_Notification);
                            imageView.animate()
                                    .scaleX(1.2f)
                                    .scaleY(1.2f)
                                    .setDuration(100)
                                    .withEndAction(new ScaleAnimRunnable(imageView, 9))
                                    .start();
                            // The notification and alarm handlers follow the same pattern with
                            // type "notification" or "alarm". applyRingtone maps these to the
                            // matching RingtoneManager type.
                            setRingtone(Ringtonedetails.this, context, f, "notification");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Amplitude.getInstance().logEvent("RingtoneDetails - Set Notification");
                    }
                });

        ((View) getControlByName("IMAGE_VIEW_Notification").extra)
                .setOnTouchListener(new GestureTouchListener(coreActivity) {
                    @Override
                    public void singleFingerTap(View view) {
                        try {
                            ImageView imageView = rootView.findViewById(R.id.IMAGE_VIEW_Notification);
                            imageView.animate()
                                    .scaleX(1.2f)
                                    .scaleY(1.2f)
                                    .setDuration(100)
                                    .withEndAction(new ScaleAnimRunnable(imageView, 7))
                                    .start();
                            setRingtone(Ringtonedetails.this, context, f, "notification");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Amplitude.getInstance().logEvent("RingtoneDetails - Set Notification");
                    }
                });

        ((View) getControlByName("LABEL_Alarm").extra)
                .setOnTouchListener(new GestureTouchListener(coreActivity) {
                    @Override
                    public void singleFingerTap(View view) {
                        try {
                            ImageView imageView = rootView.findViewById(R.id.IMAGE_VIEW_Alarm);
                            imageView.animate()
                                    .scaleX(1.2f)
                                    .scaleY(1.2f)
                                    .setDuration(100)
                                    .withEndAction(new ScaleAnimRunnable(imageView, 8))
                                    .start();
                            setRingtone(Ringtonedetails.this, context, f, "alarm");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Amplitude.getInstance().logEvent("RingtoneDetails - Set Alarm");
                    }
                });

        ((View) getControlByName("IMAGE_VIEW_Alarm").extra)
                .setOnTouchListener(new GestureTouchListener(coreActivity) {
                    @Override
                    public void singleFingerTap(View view) {
                        try {
                            ImageView imageView = rootView.findViewById(R.id.IMAGE_VIEW_Alarm);
                            imageView.animate()
                                    .scaleX(1.2f)
                                    .scaleY(1.2f)
                                    .setDuration(100)
                                    .withEndAction(new ScaleAnimRunnable(imageView, 8))
                                    .start();
                            setRingtone(Ringtonedetails.this, context, f, "alarm");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Amplitude.getInstance().logEvent("RingtoneDetails - Set Alarm");
                    }
                });

        ((View) getControlByName("LABEL_Download").extra)
                .setOnTouchListener(new GestureTouchListener(coreActivity) {
                    @Override
                    public void singleFingerTap(View view) {
                        try {
                            ImageView imageView = rootView.findViewById(R.id.IMAGE_VIEW_Download);
                            imageView.animate()
                                    .scaleX(1.2f)
                                    .scaleY(1.2f)
                                    .setDuration(100)
                                    .withEndAction(new ScaleAnimRunnable(imageView, 8))
                                    .start();
                            // The URI goes into the field before the permission step so that the
                            // permission callback can find it. A missing session value makes
                            // Uri.parse throw, so the download is skipped and the stack trace is
                            // printed.
                            downloadUri = Uri.parse(resolveValue(ControlProperty.Scope2.SESSION, "ringtone_uri"));
                            requestAudioPermissionAndDownload(Ringtonedetails.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Amplitude.getInstance().logEvent("RingtoneDetails - Download");
                    }
                });

        ((View) getControlByName("IMAGE_VIEW_Download").extra)
                .setOnTouchListener(new GestureTouchListener(coreActivity) {
                    @Override
                    public void singleFingerTap(View view) {
                        try {
                            ImageView imageView = rootView.findViewById(R.id.IMAGE_VIEW_Download);
                            imageView.animate()
                                    .scaleX(1.2f)
                                    .scaleY(1.2f)
                                    .setDuration(100)
                                    .withEndAction(new ScaleAnimRunnable(imageView, 1))
                                    .start();
                            downloadUri = Uri.parse(resolveValue(ControlProperty.Scope2.SESSION, "ringtone_uri"));

                            requestAudioPermissionAndDownload(Ringtonedetails.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Amplitude.getInstance().logEvent("RingtoneDetails - Download");
                    }
                });

        playIndicator = rootView.findViewById(R.id.IMAGE_VIEW); // Get the play indicator ImageView
        playAnimationView = rootView.findViewById(R.id.animation_view_play); // Get the Lottie animation view

        // The Lottie button toggles on isPlaying. Playing runs frames 0 to 30 and pausing runs
        // frames 30 to 60, so the two halves of one animation show the play and pause states.
        playAnimationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing releases the player through stopPlayback, so the next play starts the
                // preview from the beginning.
                if (isPlaying) {
                    isPlaying = false;
                    stopPlayback(); // Pause the audio playback
                    playIndicator.setSelected(false); // Update the UI

                    Amplitude.getInstance().logEvent("RingtoneDetails - Pause");
                    playAnimationView.setMinAndMaxFrame(30, 60); // Animate from frame 30 to 60
                    playAnimationView.playAnimation(); // Play the animation
                } else {
                    isPlaying = true;
                    playPreview(Ringtonedetails.this);
                    // Resetting the progress makes the play half start from its first frame, even
                    // after a pause left the animation at frame 60.
                    playAnimationView.setProgress(0f); // Reset progress to start

                    playAnimationView.setMinAndMaxFrame(0, 30); // Animate from frame 0 to 30
                    playAnimationView.playAnimation(); // Play the animation
                    JSONObject properties = new JSONObject();
                    try {
                        properties.put("Ringtone", resolveValue(ControlProperty.Scope2.SESSION, "ringtone_name"));
                    } catch (JSONException e) {
                        System.err.println("Invalid JSON");
                        e.printStackTrace();
                    }
                    // Set Amplitude event with properties
                    Amplitude.getInstance().logEvent("RingtoneDetails - Play", properties);
                }
            }
        });
        ((View) getControlByName("IMAGE_VIEW").extra)
                .setOnTouchListener(new GestureTouchListener(coreActivity) {
                    @Override
                    public void singleFingerTap(View view) {
                        // This control toggles on playIndicator's selected state rather than on
                        // isPlaying. The two buttons keep separate state while sharing one
                        // mediaPlayer.
                        if (!playIndicator.isSelected()) {
                            playIndicator.setSelected(true);
                            playPreview(Ringtonedetails.this);
                            JSONObject properties = new JSONObject();
                            try {
                                properties.put("Ringtone", resolveValue(ControlProperty.Scope2.SESSION, "ringtone_name"));
                            } catch (JSONException e) {
                                System.err.println("Invalid JSON");
                                e.printStackTrace();
                            }
                            // Set Amplitude event with properties
                            Amplitude.getInstance().logEvent("RingtoneDetails - Play", properties);
                        } else {
                            stopPlayback();
                            playIndicator.setSelected(false);
                            Amplitude.getInstance().logEvent("RingtoneDetails - Pause");
                        }
                    }
                });

        TextView ringtoneName = rootView.findViewById(R.id.LABEL);
        ringtoneName.setText(resolveValue(ControlProperty.Scope2.SESSION, "ringtone_name"));

        // The rating bar is drawn at 60% of its size on both axes.
        RatingBar ratingBar = rootView.findViewById(R.id.ratingBar);
        ratingBar.setScaleX(0.6f);
        ratingBar.setScaleY(0.6f);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                // Only changes made by the user count; a rating set from code is ignored. A rating
                // above 3.0, such as 4 stars, takes the like path. A rating of 3.0 or lower takes
                // the dislike path after 750 ms.
                if (fromUser) {
                    if (rating > 3.0f) {
                        // User is satisfied
                        removeSession("apprating");
                        CITCoreActivity.saveSetting(coreActivity, "missedcallpopup", "1", true);
                        // Track successful set event
                        JSONObject properties = new JSONObject();
                        try {
                            properties.put("Case", resolveValue(ControlProperty.Scope2.SESSION, "ratingdummy"));
                        } catch (JSONException e) {
                            System.err.println("Invalid JSON");
                            e.printStackTrace();
                        }

                        // Set Amplitude event with properties
                        Amplitude.getInstance().logEvent("Result - LikeTheApp", properties);
                        // Two delays of 750 ms are chained. At 750 ms the RATING panel and
                        // IMAGE_VIEW25 appear and the feedback panel is hidden. At 1500 ms the
                        // thank-you image is hidden, the store prompt text and both buttons
                        // appear, and the celebration animation plays.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The start offset equals the root view's current height, so the
                                // panel moves up from one full view height below its place.
                                slideAnimation = new TranslateAnimation(
                                        0, 0,
                                        rootView.getHeight(), 0);
                                slideAnimation.setDuration(500); // 500ms animation duration
                                slideAnimation.setFillAfter(true); // Keep the view at the end of the animation

                                updateControl(R.id.RATING, ControlProperty.Property.HIDDEN, "0");
                                updateControl(R.id.FEEDBACKVIEW, ControlProperty.Property.HIDDEN, "1");
                                updateControl(R.id.IMAGE_VIEW25, ControlProperty.Property.HIDDEN, "0");
                                rootView.findViewById(R.id.RATING).startAnimation(slideAnimation);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateControl(R.id.ThankYouImage, ControlProperty.Property.HIDDEN, "1");
                                        updateControl(R.id.RatingText, ControlProperty.Property.HIDDEN, "0");
                                        updateControl(R.id.GoToPlayStore, ControlProperty.Property.HIDDEN, "0");
                                        updateControl(R.id.Later, ControlProperty.Property.HIDDEN, "0");

                                        // Show the Lottie animation view for celebration
                                        rootView.findViewById(R.id.animation_view5).setVisibility(View.VISIBLE);
                                        celebrationAnimation = rootView.findViewById(R.id.animation_view5);
                                        celebrationAnimation.playAnimation();
                                        // By the time this clear runs, the 500 ms slide has
                                        // already finished 250 ms earlier. Clearing drops the kept
                                        // end transformation, so the view rests at its own layout
                                        // position.
                                        rootView.findViewById(R.id.RATING).clearAnimation();

                                    }
                                }, 750);
                            }
                        }, 750);
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (rating <= 3.0f) {
                                    // User is not satisfied

                                    // Track successful set event
                                    JSONObject properties = new JSONObject();
                                    try {
                                        properties.put("Case", resolveValue(ControlProperty.Scope2.SESSION, "ratingdummy"));
                                    } catch (JSONException e) {
                                        System.err.println("Invalid JSON");
                                        e.printStackTrace();
                                    }

                                    // Set Amplitude event with properties
                                    Amplitude.getInstance().logEvent("Result - DislikeTheApp", properties);

                                    // Show feedback dialog
                                    updateControl(R.id.FEEDBACKVIEW, ControlProperty.Property.HIDDEN, "1");
                                    updateControl(R.id.IMAGE_VIEW25, ControlProperty.Property.HIDDEN, "1");

                                    // The dislike path hides the feedback panel and the
                                    // IMAGE_VIEW25 overlay, then opens a dialog under IMAGE_VIEW2.
                                    // onDataReceived handles that id, where index 1 opens the
                                    // feedback webview.
                                    showAlertDialog("", R.id.IMAGE_VIEW2, context.getResources().getString(R.string.feedback), context.getResources().getString(R.string.Not_Now_Go));

                                }
                            }
                        }, 750);
                    }
                }
            }
        });
    }

    /**
     * Static entry point for all set-ringtone taps; the parameter named context is the fragment
     * itself and ctx is the Android Context. It stores the request first. It applies the ringtone
     * at once when canWrite is true or when running below Android 6.0, where the check is skipped.
     * Otherwise it shows a dialog and leaves the retry to onDataReceived and onActivityResult.
     */
    public static void setRingtone(Ringtonedetails context, Context ctx, String uri, String type) {
        Log.d(context.logTag, "setRingtone called with URI: " + uri + ", type: " + type);
        
        // Uri.parse does not check the string. A malformed URI only fails later inside
        // applyRingtone, which reports it with a toast.
        Uri ringtoneUri = Uri.parse(uri);
        String ringtoneName = context.resolveValue(ControlProperty.Scope2.SESSION, "ringtone_name");

        // Store the ringtone details in case we need to retry after permission grant
        context.pendingRingtoneUri = ringtoneUri;
        context.pendingType = type;
        context.pendingName = ringtoneName;

        // Check if WRITE_SETTINGS permission is granted
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(ctx)) {
            Log.d(context.logTag, "WRITE_SETTINGS permission not granted, requesting...");
            // The answer to this dialog comes back through onDataReceived under
            // "IMAGE_VIEW", where button index 1 opens the system write-settings screen.
            context.showAlertDialog(context.context.getResources().getString(R.string.permission_alert_title), R.id.IMAGE_VIEW, context.context.getResources().getString(R.string.permission_alert_body), context.context.getResources().getString(R.string.permission_alert_buttons));
        } else {
            Log.d(context.logTag, "Proceeding to apply ringtone");
            context.applyRingtone(ctx, ringtoneUri, type, ringtoneName);
        }
    }
    /**
     * Maps type to a RingtoneManager constant, copies the source audio into the shared Ringtones
     * folder, and sets the copy as the system default for that type. Every failure ends in a
     * toast: a SecurityException shows the permission message, and any other exception or a null
     * copy result shows the generic failure message.
     */
    public void applyRingtone(Context ctx, Uri uri, String type, String name) {
        Log.d(logTag, "applyRingtone called with URI: " + uri + ", type: " + type + ", name: " + name);

        try {
            // Verify URI
            String mimeType = ctx.getContentResolver().getType(uri);
            Log.d(logTag, "MIME type for ringtone: " + mimeType);
            // Determine ringtone type
            int ringtoneType;
            // Matching ignores case, and any unknown type falls back to the phone ringtone. For
            // example, "Alarm" gives TYPE_ALARM and "ringtone2" gives TYPE_RINGTONE. A null type
            // throws here and is caught by the generic catch.
            switch (type.toLowerCase()) {
                case "alarm":
                    ringtoneType = RingtoneManager.TYPE_ALARM;
                    break;
                case "notification":
                    ringtoneType = RingtoneManager.TYPE_NOTIFICATION;
                    break;
                case "ringtone":
                default:
                    ringtoneType = RingtoneManager.TYPE_RINGTONE;
                    break;
            }

            // Sanitizing turns every character other than letters, digits, dot, underscore and
            // hyphen into an underscore, so "Old Phone #1" becomes "Old_Phone__1". The fixed .mp3
            // suffix is added afterwards.
            Log.d(logTag, "Setting ringtone with type: " + ringtoneType);

            // Sanitize file name to avoid invalid characters

            String fileName = name.replaceAll("[^a-zA-Z0-9._-]", "_");

            // Copy the file to the system ringtone folder
            Uri newUri = copyToMediaStore(ctx, uri, fileName + ".mp3");
            // A non-null result means the copy succeeded. The copy, not the session source URI,
            // becomes the system default for the chosen type.
            if (newUri != null) {
                // Set the new URI as the ringtone
                RingtoneManager.setActualDefaultRingtoneUri(ctx, ringtoneType, newUri);
                Log.d(logTag, "Ringtone set successfully with new URI: " + newUri);
                // The confirmation goes through showSetMessage, and the Success event is logged
                // with the same type string the caller passed.
                showSetMessage(getSetMessage(type));
                logRingtoneSuccess(type);
            } else {
                Log.e(logTag, "Failed to copy ringtone to system folder");
                Toast.makeText(ctx, R.string.ringtone_failed, Toast.LENGTH_SHORT).show();
            }
        } catch (SecurityException e) {
            // Handle SecurityException, show error message
            Log.e(logTag, "SecurityException when setting ringtone", e);
            Toast.makeText(ctx, R.string.permission_not_granted, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // Catch any other exceptions
            Log.e(logTag, "Error setting ringtone", e);
            Toast.makeText(ctx, R.string.ringtone_failed, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Inserts a new audio row named fileName, with MIME type audio/mpeg, under the Ringtones
     * relative path, then streams the source into it. It returns the new URI on success. It
     * returns null when the insert fails, when either stream cannot be opened, or when the copy
     * throws an IOException.
     */
    public Uri copyToMediaStore(Context context, Uri sourceUri, String fileName) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        contentValues.put(MediaStore.Audio.Media.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES);

        // Inserting first creates the row the bytes are written into. A null result means
        // MediaStore did not create it, so nothing is copied.
        Uri newUri = contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues);

        if (newUri != null) {
            // Try-with-resources closes both streams on every exit, including the early null
            // return below.
            try (InputStream in = contentResolver.openInputStream(sourceUri);
                 OutputStream out = contentResolver.openOutputStream(newUri)) {

                if (in == null || out == null) {
                    Log.e(logTag, "Failed to open input or output stream");
                    return null;
                }

                // The copy runs in 1024-byte chunks until read returns -1. A 3500-byte file takes
                // reads of 1024, 1024, 1024 and 428 bytes.
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                return newUri;
            } catch (IOException e) {
                Log.e(logTag, "Error copying file", e);
                // On an I/O error the inserted row is deleted, so no partial file stays in the
                // Ringtones folder, and null is returned below.
                contentResolver.delete(newUri, null, null);
            }
        } else {
            Log.e(logTag, "Failed to create new MediaStore record.");
        }
        return null;
    }
    /**
     * Warns when the music stream is quiet, then plays the session ringtone_uri on a new
     * MediaPlayer that the fragment holds. The volume warning is only a toast; playback is
     * attempted either way.
     */
    public static void playPreview(Ringtonedetails fragment) {
        AudioManager audioManager = (AudioManager) fragment.context.getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The volume is a percentage of the music stream's maximum. At 5 of 15 it is 33.3, below
        // 50, so the low-volume toast shows. At 0 the silent toast shows instead, and at 8 of 15
        // (53.3) no toast shows.
        float volumePercentage = (currentVolume / (float) maxVolume) * 100;

        if (currentVolume == 0) {
            Toast.makeText(fragment.context, fragment.context.getResources().getString(R.string.volume_silent), Toast.LENGTH_LONG).show();
        } else if (volumePercentage < 50) {
            Toast.makeText(fragment.context, fragment.context.getResources().getString(R.string.volume_low), Toast.LENGTH_LONG).show();
        }


        Uri ringtoneUri = Uri.parse(fragment.resolveValue(ControlProperty.Scope2.SESSION, "ringtone_uri"));

        // The earlier player is released before it is replaced, so repeated play taps do not leave
        // old players holding audio resources.
        if (fragment.mediaPlayer != null) {
            fragment.mediaPlayer.release();
        }

        fragment.mediaPlayer = new MediaPlayer();
        try {
            fragment.mediaPlayer.setDataSource(fragment.context.getApplicationContext(), ringtoneUri);
            // prepare() runs synchronously and throws IOException for a source it cannot read; the
            // catch turns that into a toast.
            fragment.mediaPlayer.prepare();
            fragment.mediaPlayer.setOnPreparedListener(new StartOnPreparedListener());
            fragment.mediaPlayer.setOnCompletionListener(new DetailsCompletionListener(fragment));
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(fragment.context, "Error playing sound", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Releasing the player and clearing the field makes a second call do nothing and makes
     * playPreview build a new player next time.
     */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Only MAIN_VIEW_home, matched ignoring case, is reported as custom. Every other name returns
     * false.
     */
    @Override
    public boolean isCustomControl(String viewName) {
        if ("MAIN_VIEW_home".equalsIgnoreCase(viewName)) {
            return true;
        }
        return false;
    }

    /**
     * Request code 1 is the READ_MEDIA_AUDIO request from requestAudioPermissionAndDownload. An
     * empty result array, as for a cancelled request, or a denial does nothing, so the user has to
     * tap download again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) { // Request code for READ_MEDIA_AUDIO
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, proceed with your task
                downloadRingtone();
            }
        }
    }

    /**
     * Static helper; the parameter named context is the fragment. On Android 13 and above the
     * download waits for READ_MEDIA_AUDIO, which is requested under code 1 when missing. On older
     * versions it downloads at once. requireNonNull throws when h() gives null.
     */
    public static void requestAudioPermissionAndDownload(Ringtonedetails context) {
        Log.d("Download", "1");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Android 13 and above
            if (ColorCompat2.checkSelfPermission(context.context, Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                // Request READ_MEDIA_AUDIO permission
                PermissionRequester.requestPermissions(1,  Objects.requireNonNull(context.h()), new String[]{Manifest.permission.READ_MEDIA_AUDIO});
            } else {
                // Permission already granted, proceed with your task
                context.downloadRingtone();
            }
        } else {
            Log.d("Download", "2");

            context.downloadRingtone();
        }
    }

    /**
     * Picks the confirmation text by type, ignoring case. Unknown types fall back to the ringtone
     * text.
     */
    public String getSetMessage(String type) {
        switch (type.toLowerCase()) {
            case "ringtone":
                return getString(R.string.ringtone_set);
            case "notification":
                return getString(R.string.notification_set);
            case "alarm":
                return getString(R.string.alarm_set);
            default:
                return getString(R.string.ringtone_set);
        }
    }

    /**
     * Logs a Success event with the type and the session ringtone name. If building the JSON
     * fails, the error is only printed and the event is still sent with whatever properties were
     * already added.
     */
    public void logRingtoneSuccess(String type) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("Type", type)
                    .put("Ringtone", resolveValue(ControlProperty.Scope2.SESSION, "ringtone_name"));
        } catch (JSONException e) {
            System.err.println("Invalid JSON");
            e.printStackTrace();
        }
        Amplitude.getInstance().logEvent("RingtoneDetails - Success", properties);
    }
    /**
     * Copies the audio at downloadUri into a new audio row under Music/, named from the session
     * ringtone name plus .mp3. Unlike applyRingtone, this name is not sanitized. Nothing happens
     * when the Context from l() or downloadUri is null, and nothing happens when the insert
     * returns null.
     */
    public void downloadRingtone() {
        Context context = l();
        if (context != null && downloadUri != null) {
            ContentResolver contentResolver = context.getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, resolveValue(ControlProperty.Scope2.SESSION, "ringtone_name") + ".mp3");
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
            contentValues.put(MediaStore.Audio.Media.RELATIVE_PATH, "Music/");

            Uri newUri = contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues);

            if (newUri != null) {
                Log.d("Download", "3");

                try (InputStream in = contentResolver.openInputStream(downloadUri);
                     OutputStream out = contentResolver.openOutputStream(newUri)) {
                    byte[] buffer = new byte[1024];
                    int bytesRead;
                    Log.d("Download", "4");
                    // When either stream is null, the copy and all messages are skipped, so
                    // neither success nor failure is shown.
                    if (in != null && out != null) {

                        // The copy stops at the first read that returns 0 or less, which includes
                        // the -1 end-of-stream value.
                        while ((bytesRead = in.read(buffer)) > 0) {
                            out.write(buffer, 0, bytesRead);
                        }
                        Log.d("Download", "5");

                        // A successful copy shows both the snackbar and the set message, then logs
                        // Success with type Download.
                        showDownloadSnackbar();
                        showSetMessage(this.context.getResources().getString(R.string.download_successful));
                        // Track successful set event
                        logRingtoneSuccess("Download");

                    }
                } catch (IOException e) {
                    // An IOException removes the incomplete entry and shows a failure message.
                    e.printStackTrace();
                    contentResolver.delete(newUri, null, null);
                    Toast.makeText(context, R.string.ringtone_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    /**
     * Unless session apprating is "1", the message appears in the slide-up feedback panel. After
     * 750 ms the panel is shown with the message and a check mark and slides up over 500 ms from
     * one root-view height below. Its animation is cleared 750 ms later, at 1500 ms. When
     * apprating is "1", a short toast shows instead.
     */
    public void showSetMessage(String set_message) {

        if (!resolveValue(ControlProperty.Scope2.SESSION, "apprating").equalsIgnoreCase("1")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Define the slide up animation

                    slideAnimation = new TranslateAnimation(
                            0, 0,
                            rootView.getHeight(),0);
                    slideAnimation.setDuration(500); // 500ms animation duration
                    slideAnimation.setFillAfter(true); // Keep the view at the end of the animation
                    // Set the FrameLayout to VISIBLE and start the animation
                    updateControl(R.id.FEEDBACKVIEW, ControlProperty.Property.HIDDEN, "0");
                    updateControl(R.id.FEEDBACKTEXT2, ControlProperty.Property.VALUE, set_message + " ✅");
                    updateControl(R.id.IMAGE_VIEW25, ControlProperty.Property.HIDDEN, "0");

                    rootView.findViewById(R.id.FEEDBACKVIEW).startAnimation(slideAnimation);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rootView.findViewById(R.id.FEEDBACKVIEW).clearAnimation();

                        }
                    }, 750);

                }
            }, 750);

        } else {
            Toast.makeText(context, set_message, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * The snackbar is anchored on rootView, so this must run while the fragment's view exists. Its
     * OK action is an m_2 built with this fragment and 1.
     */
    public void showDownloadSnackbar() {
        Snackbar.make(rootView, context.getResources().getString(R.string.download_successful), Snackbar.LENGTH_LONG)
                .setAction("OK", new m_2(Ringtonedetails.this, 1))
                .show();
    }

}

/*
 * Runs the home screen of a ringtone app. On load it may play a Lottie intro that leads to an
 * interstitial and a feedback panel. It also warns about low media volume, wires the language and
 * share icons, and fills a vertical list with a fixed set of bundled ringtones. Taps on the rating
 * and feedback panels reach onViewReady, and dialog results reach onDataReceived; both record the
 * outcome under the "apprating" setting and show or hide the rating overlays. hasCustomPage
 * handles leaving the screen, and z stops any ringtone the adapter is playing and resets that row.
 */
package com.torvalin.oldringtone;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.amplitude.api.Amplitude;
import com.teldavo.citapp.BaseFragment;
import com.teldavo.citapp.CITScreen;
import com.teldavo.screennavigation.CITCoreActivity;

import app.ads2.CloseAppTask;
import app.ads2.ExitAppTask;
import app.gesture.GestureTouchListener;
import app.ringtones.ui.RingtoneItem;
import app.ringtones.ui.ScaleAnimRunnable;
import app.ringtones.ui.ShowRatingThankYou;
import app.ringtones.ui.ShowRatingThankYouAlt;
import app.media.ControlProperty;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

/**
 * The fragment passes itself to the adapter as its callback, and keeps the root view and context
 * in fields that later lifecycle calls and delayed runnables read.
 */
public class Home extends BaseFragment implements RingtoneAdapter.Callback {

    /**
     * Set in onCreateView and in w; the delayed runnables read it when they fire, not when they
     * are posted, so they use whatever view it holds at that moment.
     */
    public View rootView;

    public final String className = this.getClass().getName();
    /**
     * Set by both onAttach overloads; logScreenLoad and onActivityResult use it for system
     * services, resources and toasts, so they need the fragment to be attached first.
     */
    public Context context;
    /**
     * Each slide-up of a feedback or rating panel replaces this with a new animation.
     */
    public TranslateAnimation slideAnimation;
    public LottieAnimationView animationView;

    public RingtoneAdapter ringtoneAdapter;
    public RecyclerView ringtoneList;

    @Override
    public final void onPageShown() {
    }

    @Override
    public final void onPageHidden() {
    }

    /**
     * Both overloads store the host, so context is set whichever one the platform calls.
     */
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Handles leaving the screen itself and always returns true. If an interstitial is loaded and
     * the "ad_cooldown" setting is not "0", it shows the ad and saves "exit_ad" as "1". Otherwise
     * it saves "bankselectionexit" as "0" and posts an exit or close task for 500 ms later.
     */
    @Override
    public final boolean hasCustomPage() {
        // requireNonNull throws at once if the fragment is no longer attached to an activity.
        CITScreen em_parent = (CITScreen) Objects.requireNonNull(getActivity());
        if (em_parent.interstitialAd != null && em_parent.interstitialAd.isReady()) {

            String autoAdTime = String.valueOf(CITCoreActivity.getSettingOrFetch(em_parent.self, "ad_cooldown"));
            // Only the exact text "0", compared ignoring case, sends a ready ad down the exit-task
            // path.
            if (!autoAdTime.equalsIgnoreCase("0")) {
                em_parent.interstitialAd.showAd();
                CITCoreActivity.saveSetting(em_parent.self, "exit_ad", "1", true);
            } else {
                CITCoreActivity.saveSetting(em_parent.self, "bankselectionexit", "0", true);
                new Handler().postDelayed(new ExitAppTask(em_parent), 500);
            }

        } else {
            CITCoreActivity.saveSetting(em_parent.self, "bankselectionexit", "0", true);
            new Handler().postDelayed(new CloseAppTask(em_parent), 500);
        }
        // Posted on every path; at 750 ms it runs 250 ms after any exit or close task was due.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateControl(R.id.LABEL_Exit, ControlProperty.Property.HIDDEN, "0");
            }
        }, 750);
        return true;
    }

    /**
     * Only the control named MAIN_VIEW_home, compared without case, is reported as custom.
     */
    @Override
    public final boolean isCustomControl(String controlcustomId) {
        return "MAIN_VIEW_home".equalsIgnoreCase(controlcustomId);
    }

    @Override
    public final void B() {
        super.B();
    }

    /**
     * Does the screen's start-up work in this order: the intro chain, the volume warning, the two
     * icon touch handlers, then the ringtone list.
     */
    @Override
    public final void logScreenLoad() {
        super.logScreenLoad();
        Amplitude.getInstance().logEvent("Home - Screen Loaded");
        // The intro runs only when the session "newuser" value is not "1". It shows LABEL20 and
        // the Lottie view and plays with a repeat count of 2, so three runs. When it ends, the
        // handler shows an interstitial and hides both 500 ms later.
        if (!resolveValue(ControlProperty.Scope2.SESSION, "newuser").equalsIgnoreCase("1")) {
            LottieAnimationView animation = rootView.findViewById(R.id.animation_view);
            updateControl(R.id.LABEL20, ControlProperty.Property.HIDDEN, "0");
            animation.setVisibility(View.VISIBLE);
            animation.setRepeatCount(2);
            // Clears listeners left from earlier loads, so the end handler, and with it the
            // interstitial, fires only once per play.
            animation.removeAllAnimatorListeners();
            animation.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // If the fragment was detached while the animation played, requireNonNull
                    // throws here.
                    CITScreen em_parent = (CITScreen) Objects.requireNonNull(getActivity());
                    em_parent.showInterstitialAd();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animation.setVisibility(View.GONE);
                            updateControl(R.id.LABEL20, ControlProperty.Property.HIDDEN, "1");
                            // The feedback panel is offered only while the session "apprating"
                            // value is not "1".
                            if (!resolveValue(ControlProperty.Scope2.SESSION, "apprating").equalsIgnoreCase("1")) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Starts one full root-view height below its place and
                                        // slides up over 500 ms. fillAfter holds the end position
                                        // until clearAnimation runs 750 ms later, after the slide
                                        // has finished.
                                        slideAnimation = new TranslateAnimation(0, 0, rootView.getHeight(), 0);
                                        slideAnimation.setDuration(500);
                                        slideAnimation.setFillAfter(true);
                                        updateControl(R.id.Feedback_3, ControlProperty.Property.HIDDEN, "0");
                                        rootView.findViewById(R.id.Feedback_3).startAnimation(slideAnimation);

                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                rootView.findViewById(R.id.Feedback_3).clearAnimation();
                                            }
                                        }, 750);
                                    }
                                }, 500);
                                // Runs at once, before the posted slide, so IMAGE_VIEW12 is shown
                                // about 500 ms before Feedback_3 starts to move.
                                updateControl(R.id.IMAGE_VIEW12, ControlProperty.Property.HIDDEN, "0");
                            }
                        }
                    }, 500);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animation.playAnimation();
        }

        // Only the media stream is checked.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Float division avoids integer truncation: a volume of 7 out of 15 gives about 46.7,
        // which is under 50, so the low-volume toast shows. A volume of 0 takes the silent branch
        // first.
        float volumePercentage = ((float) currentVolume / maxVolume) * 100;
        if (currentVolume == 0) {
            Toast.makeText(context, context.getResources().getString(R.string.volume_silent), Toast.LENGTH_LONG).show();
        } else if (volumePercentage < 50) {
            Toast.makeText(context, context.getResources().getString(R.string.volume_low), Toast.LENGTH_LONG).show();
        }

        ((View) (getControlByName("IMAGE_VIEW2").extra)).setOnTouchListener(new GestureTouchListener(coreActivity) {
            @Override
            public void singleFingerTap(View view) {
                // A single tap on IMAGE_VIEW2 calls handleNavigationAction with action 3 and the
                // "language" target.
                handleNavigationAction(3, "language");
            }
        });
        ((View) (getControlByName("IMAGE_VIEW62").extra)).setOnTouchListener(new GestureTouchListener(coreActivity) {
            @Override
            public void singleFingerTap(View view) {
                ImageView ivShare = rootView.findViewById(R.id.IMAGE_VIEW62);
                // Scales the share icon up to 1.2 times over 100 ms, then hands it to
                // ScaleAnimRunnable when the scale-up ends.
                ivShare.animate().scaleX(1.2f).scaleY(1.2f).setDuration(100).withEndAction(new ScaleAnimRunnable(ivShare, 0)).start();
                String description = m().getString(R.string.share_app_2) + "\n\n";
                // The store link ends with the session "language" value as its language parameter.
                // fetchRemoteData receives it together with the share text and the icon id.
                String playStoreLink = "https://play.google.com/store/apps/details?id=com.torvalin.oldringtone&referrer=utm_source%3Dhome&hl=" + resolveValue(ControlProperty.Scope2.SESSION, "language");
                fetchRemoteData(description, R.id.IMAGE_VIEW62, playStoreLink);
                Amplitude.getInstance().logEvent("Home - Share App");
            }
        });

        // The list is rebuilt on every load from 31 bundled raw sounds, each paired with its
        // localized title, in a fixed display order.
        ringtoneList = rootView.findViewById(R.id.ringtoneRecyclerView);
        ringtoneList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        ArrayList<RingtoneItem> ringtoneItems = new ArrayList<>();
        ringtoneItems.add(new RingtoneItem(context.getResources().getString(R.string.nostalgic_old_phone), R.raw.nostalgic_old_phone));
        ringtoneItems.add(new RingtoneItem(context.getResources().getString(R.string.tring_tirring), R.raw.tring_tirring));
        ringtoneItems.add(new RingtoneItem(context.getResources().getString(R.string.ring_ring), R.raw.ring_ring));
        ringtoneItems.add(new RingtoneItem(context.getResources().getString(R.string.desk_phone_ring), R.raw.desk_phone_ring));
        ringtoneItems.add(new RingtoneItem(context.getResources().getString(R.string.cordless_phone_ring), R.raw.cordless_phone_ring));
        ringtoneItems.add(new RingtoneItem(context.getResources().getString(R.string.old_mobile_ring), R.raw.old_mobile_ring));
        ringtoneItems.add(new RingtoneItem(context.getResources().getString(R.string.tring_tring), R.raw.tring_tring));
        ringtoneItems.add(new RingtoneItem(context.getResources().getString(R.string.vintage_phone_ring), R.raw.vintage_phone_ring));
        ringtoneItems.add(new RingtoneItem(context.getResources().getString(R.string.rotary_dial_phone), R.raw.rotary_dial_phone));
        ringtoneItems.add(new RingtoneItem(context.getResources().getString(R.string.cell_phone_ringing), R.raw.cell_phone_ringing));
        ringtoneItems.add(new RingtoneItem(context.getResources().getString(R.string.office_phone_ring), R.raw.office_phone_ring));
        ringtoneItems.add(new RingtoneItem(context.getResources().getString(R.string.classic_phone_ringing), R.raw.classic_phone_ringing));
        ringtoneItems.add(new RingtoneItem(context.getResources().getString(R.string.keypad_dial_ring), R.raw.keypad_dial_ring));
        ringtoneItems.add(new RingtoneItem(context.getResources().getString(R.string.kitchen_phone), R.raw.kitchen_phone));
        ringtoneItems.add(new RingtoneItem(context.getResources().getString(R.string.message_tone), R.raw.message_tone));
        ringtoneItems.add(new RingtoneItem(context.getResources().getString(R.string.loud_ringtone), R.raw.loud_ringtone));
        ringtoneItems.add(new RingtoneItem(context.getResources().getString(R.string.soft_ringtone), R.raw.soft_ringtone));
        ringtoneItems.add(new RingtoneItem(context.getResources().getString(R.string.brrriiinng), R.raw.brrriiinng));
        ringtoneItems.add(new RingtoneItem(context.getResources().getString(R.string.sweet_symphony), R.raw.sweet_symphony));
        ringtoneItems.add(new RingtoneItem(context.getResources().getString(R.string.alarm_clock), R.raw.alarm_clock));
        ringtoneItems.add(new RingtoneItem(context.getResources().getString(R.string.the_sound_of_dial_up_internet), R.raw.the_sound_of_dial_up_internet));
        ringtoneItems.add(new RingtoneItem(context.getResources().getString(R.string.telephone_ringtone), R.raw.telephone_ringtone));
        ringtoneItems.add(new RingtoneItem(context.getResources().getString(R.string.hear_me_ringtone), R.raw.hear_me_ringtone));
        ringtoneItems.add(new RingtoneItem(context.getResources().getString(R.string.phone_calling), R.raw.phone_calling));
        ringtoneItems.add(new RingtoneItem(context.getResources().getString(R.string.ringtone_incoming_phone), R.raw.ringtone_incoming_phone));
        ringtoneItems.add(new RingtoneItem(context.getResources().getString(R.string.outgoing_call), R.raw.outgoing_call));
        ringtoneItems.add(new RingtoneItem(context.getResources().getString(R.string.noanswer), R.raw.noanswer));
        ringtoneItems.add(new RingtoneItem(context.getResources().getString(R.string.classic_telephone_signal), R.raw.classic_telephone_signal));
        ringtoneItems.add(new RingtoneItem(context.getResources().getString(R.string.bright_ringtone), R.raw.bright_ringtone));
        ringtoneItems.add(new RingtoneItem(context.getResources().getString(R.string.toy_phone), R.raw.toy_phone));
        ringtoneItems.add(new RingtoneItem(context.getResources().getString(R.string.cellfone_dexter), R.raw.cellfone_dexter));

        // The adapter receives this fragment as its callback.
        ringtoneAdapter = new RingtoneAdapter(context, ringtoneItems, this);
        ringtoneList.setAdapter(ringtoneAdapter);

    }

    @Override
    public final void initSettings() {
        super.initSettings();
    }

    /**
     * When W holds a view, that view is reused after it is detached from its old parent. Otherwise
     * the home layout is inflated and registered through setContentView.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = W;
        rootView = view;

        if (view == null) {
            // view initialization
            view = inflater.inflate(R.layout.home, container, false);
            this.rootView = view;
            setContentView(view);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                // A view that still has a parent cannot be added to another container, so it is
                // removed first.
                parent.removeView(view);
            }
        }
        return view;
    }

    /**
     * rootView is taken from W before the base call. Afterwards that view's parent is emptied,
     * which removes any sibling views as well.
     */
    @Override
    public final void w() {
        rootView = W;
        super.w();
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
    }

    /**
     * Transferred data is merged into the session only when the named control's view is visible;
     * the lookup has to find that control, or the dereference fails.
     */
    @Override
    public final void loadScreen(int controlId, String controlName, ArrayList transferData) {
        super.loadScreen(controlId, controlName, transferData);
        if (((View) getControlByName(controlName).extra).getVisibility() == (View.VISIBLE)) {
            mergeSessionData(transferData);
        }
    }

    /**
     * Only request 200 is handled. The write-settings check uses Settings.System.canWrite, which
     * exists from M on; below M the toast always shows.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 200) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !Settings.System.canWrite(context)) {
                Toast.makeText(context, "Permission not granted", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * After the base call, and only while the adapter's player is playing, it stops playback. It
     * then returns the selected row to idle: animation progress 0, duration text restored from the
     * item, regular font.
     */
    @Override
    public final void z() {
        super.z();
        if (ringtoneAdapter != null) {
            if (ringtoneAdapter.mediaPlayer != null && ringtoneAdapter.mediaPlayer.isPlaying()) {
                ringtoneAdapter.mediaPlayer.stop();

                // Reset the playing state
                if (ringtoneAdapter.selectedHolder != null) {
                    ringtoneAdapter.selectedHolder.playAnimationView.setProgress(0);
                    // The item is read at playingPosition minus one.
                    RingtoneItem tone = ringtoneAdapter.ringtones.get(ringtoneAdapter.playingPosition - 1);
                    // Minutes and seconds, e.g. a duration of 7 shows as "00:07" and 125 as "02:05".
                    ringtoneAdapter.selectedHolder.durationText.setText(String.format(Locale.getDefault(), "%02d:%02d", tone.addedTime / 60, tone.addedTime % 60));
                    ringtoneAdapter.selectedHolder.titleText.setTypeface(ringtoneAdapter.regularFont);

                }
                // Both fields are cleared only after the row has been reset, because the reset
                // above needs the holder and the position.
                ringtoneAdapter.playingPosition = -1;
                ringtoneAdapter.selectedHolder = null;
            }
        }
    }

    /**
     * Handles results for BUTTON3_2 and BUTTON3_22, which behave the same. When the response
     * "selectedButtonIndex" is "1", it saves "feedback" under "webview" and pushes the webview
     * screen. In either case IMAGE_VIEW12 is hidden, and any other id does nothing.
     */
    @Override
    public final void onDataReceived(String controlId, ArrayList transferData) {
        // Merged before the switch, so resolveValue below reads the values this call delivered.
        mergeSessionData(transferData);
        switch (controlId) {
            case "BUTTON3_2": {
                if (resolveValue(ControlProperty.Scope2.RESPONSE, "selectedButtonIndex").equalsIgnoreCase("1")) {
                    CITCoreActivity.saveSetting(coreActivity, "webview", "feedback", true);
                    navigateToScreen("webview", coreActivity.createFragment("webview"), "push", true);
                    updateControl(R.id.IMAGE_VIEW12, ControlProperty.Property.HIDDEN, "1");
                } else {
                    updateControl(R.id.IMAGE_VIEW12, ControlProperty.Property.HIDDEN, "1");
                }
            }
            break;
            case "BUTTON3_22": {
                if (resolveValue(ControlProperty.Scope2.RESPONSE, "selectedButtonIndex").equalsIgnoreCase("1")) {
                    CITCoreActivity.saveSetting(coreActivity, "webview", "feedback", true);
                    navigateToScreen("webview", coreActivity.createFragment("webview"), "push", true);
                    updateControl(R.id.IMAGE_VIEW12, ControlProperty.Property.HIDDEN, "1");
                } else {
                    updateControl(R.id.IMAGE_VIEW12, ControlProperty.Property.HIDDEN, "1");
                }
            }
            break;
        }
    }

    /**
     * Dispatches taps from the rating and feedback panels after merging the data and closing the
     * keyboard. Every branch saves "apprating" as "1". GoToPlayStore and both dislike buttons pass
     * false as the last argument, while Later and both like buttons pass true.
     */
    @Override
    public final void onViewReady(int altData, View view, ArrayList transferData) {
        mergeSessionData(transferData);
        hideSoftKeyboard(view);

        switch (altData) {
            case R.id.GoToPlayStore: {
                // The session copy of apprating is removed before the setting is saved.
                removeSession("apprating");
                CITCoreActivity.saveSetting(coreActivity, "apprating", "1", false);
                updateControl(R.id.RATING, ControlProperty.Property.HIDDEN, "1");
                updateControl(R.id.IMAGE_VIEW12, ControlProperty.Property.HIDDEN, "1");
                Amplitude.getInstance().logEvent("Result - Go To Play Store");
                // Opens the app's store listing after hiding both overlays and logging the event.
                openBrowser("https://play.google.com/store/apps/details?id=com.torvalin.oldringtone");
                break;
            }
            case R.id.Later: {
                updateControl(R.id.RATING, ControlProperty.Property.HIDDEN, "1");
                updateControl(R.id.IMAGE_VIEW12, ControlProperty.Property.HIDDEN, "1");
                // Later is the only branch that also saves "missedcallpopup" as "0"; it does not
                // remove the session apprating.
                CITCoreActivity.saveSetting(coreActivity, "missedcallpopup", "0", true);
                CITCoreActivity.saveSetting(coreActivity, "apprating", "1", true);
                break;
            }
            case R.id.BUTTON_2: {
                removeSession("apprating");
                CITCoreActivity.saveSetting(coreActivity, "apprating", "1", true);
                rootView.findViewById(R.id.Feedback_2).setVisibility(View.GONE);
                updateControl(R.id.IMAGE_VIEW12, ControlProperty.Property.HIDDEN, "0");
                updateControl(R.id.RATING, ControlProperty.Property.HIDDEN, "0");
                Amplitude.getInstance().logEvent("Home - LikeTheApp");

                // The rating panel slides up the same way as the intro's feedback panel. The
                // thank-you runnable is posted for 750 ms, after the 500 ms slide has ended.
                slideAnimation = new TranslateAnimation(0, 0, rootView.getHeight(), 0);
                slideAnimation.setDuration(500);
                slideAnimation.setFillAfter(true);
                rootView.findViewById(R.id.RATING).startAnimation(slideAnimation);
                new Handler().postDelayed(new ShowRatingThankYou(this), 750);
                break;
            }
            case R.id.BUTTON_22: {
                removeSession("apprating");
                CITCoreActivity.saveSetting(coreActivity, "apprating", "1", true);
                // This variant also hides Feedback_3, the panel the intro chain slides in, and it
                // posts the alternate thank-you runnable.
                rootView.findViewById(R.id.Feedback_3).setVisibility(View.GONE);
                rootView.findViewById(R.id.Feedback_2).setVisibility(View.GONE);
                updateControl(R.id.IMAGE_VIEW12, ControlProperty.Property.HIDDEN, "0");
                updateControl(R.id.RATING, ControlProperty.Property.HIDDEN, "0");
                Amplitude.getInstance().logEvent("Home - LikeTheApp2");

                slideAnimation = new TranslateAnimation(0, 0, rootView.getHeight(), 0);
                slideAnimation.setDuration(500);
                slideAnimation.setFillAfter(true);
                rootView.findViewById(R.id.RATING).startAnimation(slideAnimation);
                new Handler().postDelayed(new ShowRatingThankYouAlt(this), 750);
                break;
            }
            case R.id.BUTTON3_2: {
                removeSession("apprating");
                CITCoreActivity.saveSetting(coreActivity, "apprating", "1", false);
                rootView.findViewById(R.id.Feedback_2).setVisibility(View.GONE);
                updateControl(R.id.IMAGE_VIEW12, ControlProperty.Property.HIDDEN, "1");
                Amplitude.getInstance().logEvent("Home - DoesNotLikeTheApp");
                // Opens a feedback dialog tagged with BUTTON3_2, an id that onDataReceived also
                // handles.
                showAlertDialog("", R.id.BUTTON3_2, context.getResources().getString(R.string.feedback), context.getResources().getString(R.string.Not_Now_Go));
                break;
            }
            case R.id.BUTTON3_22: {
                removeSession("apprating");
                CITCoreActivity.saveSetting(coreActivity, "apprating", "1", false);
                rootView.findViewById(R.id.Feedback_3).setVisibility(View.GONE);
                updateControl(R.id.IMAGE_VIEW12, ControlProperty.Property.HIDDEN, "1");
                Amplitude.getInstance().logEvent("Home - DoesNotLikeTheApp2");
                showAlertDialog("", R.id.BUTTON3_2, context.getResources().getString(R.string.feedback), context.getResources().getString(R.string.Not_Now_Go));
                break;
            }

        }
    }

}

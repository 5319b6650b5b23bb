/*
 * Hosts the app's screens as fragments (a main one plus optional left and right slide panels) and
 * supplies the shared services those screens call. Settings are read and written through static
 * JSON sessions: the permanent one is persisted as a JSON string in preferences, and a few keys
 * bypass the sessions and go straight to preferences. Web requests are assembled from the
 * application's AppSettings, which supply encryption, checksum and token options. Push broadcasts
 * are received only between onStart and onStop; launch intents arrive through onNewIntent, and
 * both are forwarded to the active fragment's onGcmAlertClick. Audio pause, permission results,
 * activity results and language switching are routed to the visible fragment or to the listener
 * objects held in public fields.
 */
package com.teldavo.screennavigation;

import app.screen.FragmentActionCallback;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.controls.ControlContract;
import app.controls.PickerOption;
import app.dialog.InputDialog;
import app.media.AppUtils;
import app.navigation.RedirectHelper;
import app.navigation.ResponseHandler2;
import app.navigation.ResponseHandler;
import app.network.api.BaseApi;
import app.network.api.HttpUrlApi;
import app.screen2.ImageLoader;
import app.screen2.ResourceHelper;
import app.screen2.ValueResolver;
import app.webservice.RequestConfig;
import app.webservice.WebServiceResponse;
import audio.AudioPlayer;
import audio.PlaybackListener;

import com.bumptech.glide.request.RequestOptions;
import com.teldavo.navigation.CITFragment;
import com.teldavo.navigation.CITLeftSlideContainer;
import com.teldavo.navigation.CITRightSlideContainer;
import com.torvalin.oldringtone.R;
import com.renmetra.lib.baseapp.BaseApplication;
import com.renmetra.lib.pickerview.CITDateTimePickerDialog;
import com.renmetra.lib.pickerview.datetimepicker.time.TimePickerDialog;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import d0.n_2;
import d0.o_2;

import database.DbHelper;

import logging.Logger2;

import permissions.PermissionDispatcher;

import prefs.PrefsHelper;

import picker.ActivityResultListener;

import settings.AppSettings;

import slide.SlideAnimation;
import slide.SlideCanvasTransformer;
import slide.SlideConfig;
import sidepanel.SidePanelConfig;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Timer;

import org.json.JSONObject;

/**
 * This class is used for activity implementation which enables the navigation among different screens using navigation among fragments
 * This classes should be extended for creation of any activity related with CIT.
 */
public class CITCoreActivity extends CITPreviewITActivity implements PlaybackListener {

    // Store session values
    public static JSONObject permanentSession;
    /**
     * In-memory only: saveSetting never writes this object to preferences, so its values last as
     * long as the static field, and loadSession keeps it when it is already set. getSetting checks
     * it after the permanent session, so a key present in both resolves to the permanent value.
     */
    public static JSONObject temporarySession;
    /**
     * Updated by saveSetting and changeLanguage. When it is empty, getSetting reports "EN" as the
     * fallback for the language keys.
     */
    public static String languageCode;
    /**
     * Cleared at the start of every changeLanguage call. Nothing shown here fills it.
     */
    public static HashMap settingsCache = new HashMap<>();
    /**
     * Used both as the builder's channel argument on Android O and later, and as the id of the
     * NotificationChannel created before posting.
     */
    public static String channelId = "4052";
    public static String channelName = "CIT_CHANNEL";
    /**
     * Filled in onCreate and lazily again by getApp, which every request and slide-menu path uses,
     * so callers should go through getApp rather than read the field directly.
     */
    public BaseApplication app;
    public String appConfigId;
    public DbHelper navigator;
    public PickerOption screenState;
    /**
     * Released in onDestroy. onPause only tries to pause playback when this field is non-null, and
     * even then it replaces the field with the shared AudioPlayer.instance.
     */
    public AudioPlayer audioPlayer;
    /**
     * Only consulted for request code 39 in onActivityResult (retry) and request code 38 in
     * onRequestPermissionsResult, where its listener and requestCode receive the sorted results.
     */
    public PermissionDispatcher permissionRequest;
    /**
     * Receives results for request code 100 only, with a null fourth argument.
     */
    public ActivityResultListener activityResultHandler;
    public Bundle savedState;
    public ProgressDialog progressDialog;
    /**
     * Set to true by handlePushIntent when a launch flag is found, then reset to false as soon as
     * the intent carries extras. The receiver also resets it before reading it into fromPush.
     */
    public boolean fromPushNotification = false;
    /**
     * Set to true only when changeLanguage actually switches to a different language. Nothing
     * shown here resets it.
     */
    public boolean languageChanged = false;
    public LinkedHashMap<String, ColorStateList> colorStateListCache = new LinkedHashMap<>();
    public LinkedHashMap<String, StateListDrawable> stateDrawableCache = new LinkedHashMap<>();

    /**
     * Registered in onStart for the action "<package>.gcm.actions" and unregistered in onStop, so
     * broadcasts sent while the activity is stopped never reach it.
     */
    private BroadcastReceiver gcmHandler = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Built from the running package name on each broadcast, so it always equals the
            // action the receiver was registered for in onStart.
            String gcmIntent = String.format("%s.gcm.actions", getPackageName());
            String intentAction = intent.getAction();

            String msgCode = "";
            String msgId = "";
            String messageText = "";

            Bundle extras = intent.getExtras();
            if (extras != null) {
                fromPushNotification = false;

                // Missing keys leave the empty-string defaults, so a broadcast without extras
                // reaches the fragment with empty code, id and message.
                if (extras.containsKey("code"))
                    msgCode = extras.getString("code");
                if (extras.containsKey("id"))
                    msgId = extras.getString("id");

                // The displayed text is taken from "msg_text_display", but only when the action
                // matches and a non-blank "message" extra exists. Otherwise messageText stays
                // empty and the no-dialog branch below runs.
                if (intentAction.equalsIgnoreCase(gcmIntent)) {
                    if (extras.containsKey("message") && !isNullOrBlank(extras.getString("message"))) {
                        messageText = extras.getString("msg_text_display");
                    }
                }
            }

            // The English labels are used whenever resource lookup throws. A lookup that returns
            // the key name itself is treated as missing and also falls back: for example,
            // resolveString returning "cit_gcm_alert_view_button" yields "View".
            String viewLbl = "View";
            String cancelLbl = "Cancel";

            try {
                viewLbl = ResourceHelper.resolveString(CITCoreActivity.this, "cit_gcm_alert_view_button");

                if ("cit_gcm_alert_view_button".equalsIgnoreCase(viewLbl)) {
                    viewLbl = "View";
                }

                cancelLbl = ResourceHelper.resolveString(CITCoreActivity.this, "cit_gcm_alert_cancel_button");

                if ("cit_gcm_alert_cancel_button".equalsIgnoreCase(cancelLbl)) {
                    cancelLbl = "Cancel";
                }
            } catch (Exception e) {
                Logger2.log("CITCoreActivity", e.getMessage());
            }

            // -- Receive Notification in background.
            boolean startedFromPush = fromPushNotification;

            if (getActiveFragment() != null) {
                // With no active fragment the broadcast is dropped after the labels are resolved.
                // Otherwise every notification this app has posted is cancelled through the
                // NotificationManager before the alert is handled.
                CITCoreFragment frg = getActiveFragment();
                boolean fromPush = fromPushNotification;

                ((NotificationManager) frg.h().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();

                // A non-blank message is first shown in an InputDialog with the resolved View and
                // Cancel labels, and FragmentActionCallback carries the code, id, intent and text
                // on to the fragment. Without a message the fragment is called straight away with
                // button index -1.
                if (!isNullOrBlank(messageText)) {
                    // -- Ask the user before opening the notification content
                    InputDialog dialog = new InputDialog(frg.activity);
                    dialog.inputType = 0;
                    dialog.positiveText = viewLbl;
                    dialog.negativeText = cancelLbl;
                    dialog.message = messageText;
                    dialog.callback = new FragmentActionCallback(frg, msgCode, msgId, fromPush, intent, messageText);
                    dialog.showDialog();
                } else {
                    frg.onGcmAlertClick(-1, viewLbl, msgCode, msgId, fromPush, intent, messageText);
                }
            }
        }
    };

    private Handler handler = new Handler();

    /**
     * Returns a setting stored in the preferences, the permanent session or the temporary session
     *
     * @param context   - Application context
     * @param settingId - Id of the setting (mostly db column name)
     * @return - Returns the stored value
     */
    public static String getSetting(Context context, String settingId) {
        // Returns "" whenever the key is unknown or any step throws. Device-state and
        // preference-only keys are handled first and never touch the sessions; every other key
        // comes from the permanent session, then the temporary one.
        String settingValue = "";
        try {
            // "isgpson" is answered as "1" or "0". With fine-location permission it reports
            // whether the GPS provider is enabled. Without it, the secure LOCATION_MODE setting
            // decides.
            if ("isgpson".equalsIgnoreCase(settingId)) {
                LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

                boolean hasLocationPermission = false;

                hasLocationPermission = (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);

                if (hasLocationPermission)
                    return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ? "1" : "0";


                // Only the sensors-only and high-accuracy modes count as on. A missing setting
                // yields "0" rather than falling through to the session lookup.
                try {
                    int gpsStatus = android.provider.Settings.Secure.getInt(context.getContentResolver(), android.provider.Settings.Secure.LOCATION_MODE);

                    hasLocationPermission = gpsStatus == android.provider.Settings.Secure.LOCATION_MODE_SENSORS_ONLY ||
                            gpsStatus == android.provider.Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;

                    return hasLocationPermission ? "1" : "0";
                } catch (android.provider.Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                    return "0";
                }
            }

            // These five keys are stored outside the sessions, and a missing preference yields "".
            // app_version and app_version_code are written by onCreate, latitude, longitude and
            // DEVICE_TOKEN by saveSetting.
            if ("current_location_latitude".equalsIgnoreCase(settingId)) {
                // -- Do not load from session
                settingValue = PrefsHelper.getInstance(context).preferences.getString("current_location_latitude", "");
                return settingValue;
            }

            if ("current_location_longitude".equalsIgnoreCase(settingId)) {
                // -- Do not load from session
                settingValue = PrefsHelper.getInstance(context).preferences.getString("current_location_longitude", "");
                return settingValue;
            }

            if ("DEVICE_TOKEN".equalsIgnoreCase(settingId)) {
                // -- Do not load from session
                settingValue = PrefsHelper.getInstance(context).preferences.getString("DEVICE_TOKEN", "");
                return settingValue;
            }

            if ("app_version".equalsIgnoreCase(settingId)) {
                // -- Do not load from session
                settingValue = PrefsHelper.getInstance(context).preferences.getString("app_version", "");
                return settingValue;
            }

            if ("app_version_code".equalsIgnoreCase(settingId)) {
                // -- Do not load from session
                settingValue = PrefsHelper.getInstance(context).preferences.getString("app_version_code", "");
                return settingValue;
            }

            // All three language keys read the same "APP_LANGUAGE_NEW" preference. When nothing is
            // stored, the fallback is the static languageCode trimmed and upper-cased, for example
            // " fr" gives "FR", or "EN" when languageCode is null or empty.
            if ("cit_current_language_key".equalsIgnoreCase(settingId) || "APP_LANGUAGE".equalsIgnoreCase(settingId) || "APP_LANGUAGE_NEW".equalsIgnoreCase(settingId)) {
                String storedLanguage = TextUtils.isEmpty(languageCode) ? "EN" : languageCode.trim().toUpperCase(Locale.US);
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                settingValue = prefs.getString("APP_LANGUAGE_NEW", storedLanguage);
                return settingValue;
            }

            // Lazily loads the sessions when getSetting runs before onCreate has called
            // loadSession, for example from another component given only a Context.
            if (temporarySession == null || permanentSession == null)
                loadSession(context);

            // The permanent session wins over the temporary one, so saving a key temporarily
            // cannot hide a permanently stored value under the same id.
            if (permanentSession.has(settingId)) {
                settingValue = permanentSession.optString(settingId);

                Logger2.log("GetPermanently:::" + settingId, (settingId + " = ") + settingValue);

                return settingValue;
            }

            if (temporarySession.has(settingId)) {
                settingValue = temporarySession.optString(settingId);

                Logger2.log("GetTemporarily:::" + settingId, (settingId + " = ") + settingValue);

                return settingValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no branch returned, including after a caught exception, giving "" in either
        // case.
        return settingValue;
    }

    /**
     * Resolves a setting value, using the stored settings to look it up
     *
     * @param context   - Application context
     * @param settingId - Id of the setting (mostly db column name)
     * @return - Returns the resolved value
     */
    public static String getSettingOrFetch(Context context, String settingId) {

        Object value;
        try {
            // ValueResolver receives a callback that looks each referenced name up through
            // getSetting, so the same preference and session rules apply to every part of the
            // expression.
            value = ValueResolver.resolve(context, settingId, new ValueResolver.ValueCallback2() {
                @Override
                public Object onResolve(String param) {
                    return getSetting(context, param);
                }
            });
        } catch (NumberFormatException e) {
            // An expression that cannot be evaluated comes back as its raw text.
            value = settingId;
        }

        // The resolved object is cast to String. A null result stays null, whereas getSetting
        // itself never returns null.
        return value != null ? (String) value : null;
    }

    public static void loadImage(Context context, ImageView iv, final Drawable defaultDrawable, Uri data) {

        // The same drawable serves as placeholder and as error image, so a failed load looks
        // identical to a pending one.
        RequestOptions myOptions = new RequestOptions()
                .placeholder(defaultDrawable)
                .error(defaultDrawable);
        try {
            // With no ImageView, ImageLoader.load is called with the context alone. Any exception
            // from either path is printed and not rethrown.
            if (iv == null) {
                ImageLoader.load(context, myOptions, data);
            } else {
                // Clears the view's previous bitmap before the new request is attached.
                iv.setImageBitmap(null);
                ImageLoader.loadInto(iv, myOptions, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void loadImageFromUrl(Context context, ImageView iv, final Drawable defaultDrawable, String data) {

        // Mirrors loadImage, but hands a String to the URL variants of ImageLoader instead of a
        // Uri.
        RequestOptions myOptions = new RequestOptions()
                .placeholder(defaultDrawable)
                .error(defaultDrawable);
        try {
            if (iv == null) {
                ImageLoader.loadUrl(context, myOptions, data);
            } else {
                iv.setImageBitmap(null);
                ImageLoader.loadUrlInto(iv, myOptions, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadSession(Context context) {
        // Load the permanent session from the preferences
        PrefsHelper prefs = PrefsHelper.getInstance(context);

        JSONObject session = new JSONObject();
        // "TeldaVo" is the default that marks a session that was never stored. That default
        // and unparsable JSON both give an empty session.
        String stored = prefs.preferences.getString("PERMANENT_SESSION", "TeldaVo");

        if (!stored.equals("TeldaVo")) {
            try {
                session = new JSONObject(stored);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The permanent session is replaced on every call, re-read from preferences. Since
        // saveSetting persists each permanent change, the in-memory copy and the stored copy match
        // after any save.
        permanentSession = session;

        // An existing temporary session is kept, so calling loadSession again, as onCreate does,
        // does not drop temporary values.
        if (temporarySession == null) {
            temporarySession = new JSONObject();
        }
    }

    /**
     * Shows a push notification in the status bar.
     *
     * @param context
     * @param tc      - Title of the notification
     * @param tt      - Text of the notification, also shown when the notification is expanded
     * @param tg      - Ticker text of the notification
     * @param cl      - Extra text set on the notification
     * @param intent  - This intent will redirect from notification to content
     */
    public static void showPushNotification(Context context, String tc, String tt, String tg, String cl, PendingIntent intent) {
        try {
            // API levels above 20 use the "_l" icon names. The large icon falls back first to
            // "push_ic_launcher_large", then to the mipmap and finally to the drawable
            // "ic_launcher". A small icon that cannot be found is replaced by the large one.
            int sdkVersion = Build.VERSION.SDK_INT;

            // -- Icon names for the current platform
            String largeIconName = sdkVersion > 20 ? "push_ic_launcher_large_l" : "push_ic_launcher_large";
            String smallIconName = sdkVersion > 20 ? "push_ic_launcher_small_l" : "push_ic_launcher_small";

            int appitIcon = 0;

            // -- Try to resolve icon id from name
            if (!TextUtils.isEmpty(largeIconName)) {
                // getIdentifier returns 0 when no drawable of that name exists, and that 0 is what
                // drives every fallback below.
                appitIcon = context.getResources().getIdentifier(largeIconName, "drawable", context.getPackageName());

                if (appitIcon == 0) {
                    // -- Fallback to default push icon
                    appitIcon = context.getResources().getIdentifier("push_ic_launcher_large", "drawable", context.getPackageName());
                }
            }

            int appNotifyIcon = 0;

            // -- Try to resolve icon id from name
            if (!TextUtils.isEmpty(smallIconName)) {
                appNotifyIcon = context.getResources().getIdentifier(smallIconName, "drawable", context.getPackageName());
            }

            if (appitIcon == 0) {
                // -- Fallback to app generic icon
                appitIcon = context.getResources().getIdentifier("ic_launcher", "mipmap", context.getPackageName());

                if (appitIcon == 0) {
                    // Fallback
                    appitIcon = context.getResources().getIdentifier("ic_launcher", "drawable", context.getPackageName());
                }
            }

            // The bitmap is decoded from the resolved large icon id, which also serves as the
            // small icon when the small one is missing.
            Bitmap icon = BitmapFactory.decodeResource(context.getResources(), appitIcon);

            o_2 mBuilder;
            // The builder receives channelId only on Android O and later; older versions get null.
            if (sdkVersion >= Build.VERSION_CODES.O) {
                mBuilder = new o_2(context, channelId);
            } else {
                mBuilder = new o_2(context, null);
            }

            // On API levels above 20 the three branches run the same builder steps. They differ
            // only in that a non-zero "push_ic_launcher_color" is also stored in mBuilder.r, and
            // the pre-21 branch uses the large icon id for w.icon.
            if (sdkVersion > 20) {
                int color = ResourceHelper.getColorFromName(context, 0, "push_ic_launcher_color");

                if (color != 0) {
                    if (appNotifyIcon == 0) {
                        appNotifyIcon = appitIcon;
                    }

                    mBuilder.w.icon = appNotifyIcon;
                    mBuilder.j(tg);
                    mBuilder.c(tt);
                    mBuilder.r = color;

                    n_2 bigTextStyle = new n_2();

                    bigTextStyle.d(tt);

                    mBuilder.i(bigTextStyle);
                    mBuilder.d(tc);
                    mBuilder.i = o_2.b(cl);
                    mBuilder.f(Notification.FLAG_AUTO_CANCEL, true);
                    mBuilder.g(icon);
                    mBuilder.g = intent;
                } else {
                    if (appNotifyIcon == 0) {
                        appNotifyIcon = appitIcon;
                    }

                    mBuilder.w.icon = appNotifyIcon;
                    mBuilder.j(tg);
                    mBuilder.c(tt);
                    mBuilder.d(tc);
                    mBuilder.i = o_2.b(cl);

                    n_2 bigTextStyle = new n_2();

                    bigTextStyle.d(tt);

                    mBuilder.i(bigTextStyle);
                    mBuilder.f(Notification.FLAG_AUTO_CANCEL, true);
                    mBuilder.g(icon);
                    mBuilder.g = intent;
                }
            } else {
                mBuilder.w.icon = appitIcon;
                mBuilder.j(tg);
                mBuilder.c(tt);
                mBuilder.d(tc);
                mBuilder.i = o_2.b(cl);

                n_2 bigTextStyle = new n_2();

                bigTextStyle.d(tt);

                mBuilder.i(bigTextStyle);
                mBuilder.f(Notification.FLAG_AUTO_CANCEL, true);
                mBuilder.g(icon);
                mBuilder.g = intent;
            }
            // The builder's a() result is the Notification that is posted. defaults and number are
            // set on that object afterwards.
            Notification n = mBuilder.a();
            n.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
            mBuilder.e(Notification.DEFAULT_ALL);
            n.number = 1;
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // When the system returns no NotificationManager, nothing is posted and no error is
            // logged.
            if (notificationManager != null) {
                if (sdkVersion >= Build.VERSION_CODES.N) {
                    mBuilder.n = channelName;
                    mBuilder.o = false;
                }

                // The channel is created with IMPORTANCE_HIGH immediately before posting, using
                // the same channelId that was passed to the builder.
                if (sdkVersion >= Build.VERSION_CODES.O) {
                    // create notification channel
                    NotificationChannel notificationChannel = new NotificationChannel(channelId, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);

                    mBuilder.t = channelId;

                    notificationManager.createNotificationChannel(notificationChannel);
                }

                // The id is always 1, so each new push replaces the one already shown instead of
                // adding another entry. Any exception in this method is printed and logged as
                // "Notification Error".
                notificationManager.notify(1, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.log("pingNotification", "Notification Error");
        }
    }

    /**
     * This method will save the settings in permanent session
     *
     * @param context
     * @param settingId    - Id of the setting (mostly db column name)
     * @param value        - Value to stored
     * @param temporarySet - False indicates that it will be saved in permanent session
     *                     True indicates that it will be saved in temporary session
     */
    public static void saveSetting(Context context, String settingId, String value, boolean temporarySet) {
        try {
            // Mirrors the preference-only keys in getSetting for latitude, longitude and
            // DEVICE_TOKEN, which skip the sessions entirely. app_version keys have no branch here
            // and would land in a session.
            if ("current_location_latitude".equalsIgnoreCase(settingId)) {
                // -- Do not save in session, directly in preference
                PrefsHelper.getInstance(context).put("current_location_latitude", value);
                return;
            }

            if ("current_location_longitude".equalsIgnoreCase(settingId)) {
                // -- Do not save in session, directly in preference
                PrefsHelper.getInstance(context).put("current_location_longitude", value);
                return;
            }

            if ("DEVICE_TOKEN".equalsIgnoreCase(settingId)) {
                // -- Do not save in session, directly in preference
                PrefsHelper.getInstance(context).put("DEVICE_TOKEN", value);
                return;
            }

            // Any of the three language keys writes the value to both "APP_LANGUAGE_NEW" and
            // "APP_LANGUAGE" with commit, which writes synchronously. It also updates languageCode
            // as given, without changing its case.
            if ("cit_current_language_key".equalsIgnoreCase(settingId) || "APP_LANGUAGE".equalsIgnoreCase(settingId) || "APP_LANGUAGE_NEW".equalsIgnoreCase(settingId)) {
                // -- Do not save in session, directly in preference
                SharedPreferences.Editor editor = android.preference.PreferenceManager
                        .getDefaultSharedPreferences(context).edit();
                editor.putString("APP_LANGUAGE_NEW", value);
                editor.commit();

                editor = android.preference.PreferenceManager
                        .getDefaultSharedPreferences(context).edit();
                editor.putString("APP_LANGUAGE", value);
                editor.commit();

                languageCode = value;
                return;
            }
            // Same lazy load as in getSetting, so saving works before onCreate has run.
            if (temporarySession == null || permanentSession == null) {
                loadSession(context);
            }
            // An empty or null value removes the key, so saveSetting(ctx, "x", "", true) deletes
            // "x" from the temporary session and the temporary session never stores empty strings.
            if (temporarySet) {
                if (!TextUtils.isEmpty(value)) {
                    temporarySession.put(settingId, value);
                } else {
                    temporarySession.remove(settingId);
                }
            } else {
                // Permanent saves follow the same empty-means-remove rule. The whole session is
                // then serialised to "PERMANENT_SESSION" with apply, which queues the write and
                // returns without waiting.
                if (!TextUtils.isEmpty(value)) {
                    permanentSession.put(settingId, value);
                } else {
                    permanentSession.remove(settingId);
                }

                PrefsHelper prefs = PrefsHelper.getInstance(context);
                JSONObject session = permanentSession;

                try {
                    prefs.editor.putString("PERMANENT_SESSION", session.toString());
                    prefs.editor.apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls a web service for the given screen and hands the result to a 'ResponseHandler'
     *
     * @param ownerFragment - Screen which starts the call
     * @param pickerOption  - 'PickerOption' which contains the control information
     * @param requestId     - Id of the request
     * @param url           - Url of the web service
     * @param parameters    - Parameters sent with the request
     * @param headers       - Passed on to the 'ResponseHandler'
     */
    public static void startWebServiceCall(CITCoreFragment ownerFragment, PickerOption pickerOption,
                                           String requestId, String url, LinkedHashMap<String, Object> parameters,
                                           ArrayList headers) {
        // Does nothing when the fragment or its navigation helper is missing. The caller receives
        // no error in that case, and the response reaches the ResponseHandler asynchronously
        // through execute.
        if (ownerFragment != null && ownerFragment.getNavigationHelper() != null) {
            RedirectHelper navigationHelper = ownerFragment.getNavigationHelper();

            // The builder is bound to the helper's activity. api.method 0, requestType 8 and
            // priority 1 are passed on unchanged to BaseApi.
            HttpUrlApi.Builder webWsb = new HttpUrlApi.Builder(navigationHelper.activity);
            webWsb.setUrl(url);

            BaseApi api = webWsb.api;
            api.method = 0;
            api.requestCode = requestId;
            BaseApi.logSink = Logger2.logSink;
            api.requestType = 8;
            api.requestTag = null;

            // Caller parameters are merged into any map the builder already created; otherwise the
            // caller's map itself becomes api.params.
            AbstractMap params = api.params;
            if (params == null) {
                api.params = parameters;
            } else {
                params.putAll(parameters);
            }

            api = webWsb.api;
            api.progressType = 0;
            api.retryEnabled = true;
            api.logEnabled = true;
            api.priority = 1;

            String progressMessage = null;
            // progressMessage is null here, so the message is "Please Wait...".
            webWsb.api.message = TextUtils.isEmpty(progressMessage) ? "Please Wait..." : progressMessage;

            ResponseHandler wsCallback = new ResponseHandler(navigationHelper, pickerOption, headers, url);
            webWsb.api.callback = wsCallback;

            try {
                // Scans ResponseHandler's generic interfaces for BaseApi.Callback<T> and uses T as
                // responseClass. If none matches, responseClass is left as the builder set it.
                Type[] t = ResponseHandler.class.getGenericInterfaces();

                if (t != null && t.length > 0) {
                    for (int i = 0; i < t.length; i++) {
                        Type tx = t[i];
                        if (tx instanceof ParameterizedType) {
                            ParameterizedType pt = (ParameterizedType) tx;

                            if (pt != null && pt.getRawType() == BaseApi.Callback.class) {
                                Type[] at = pt.getActualTypeArguments();

                                if (at != null && at.length > 0) {
                                    webWsb.api.responseClass = (Class) pt.getActualTypeArguments()[0];
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // -- Use default parameters and global settings
            BaseApplication baseApp = navigationHelper.activity.getApp();

            // AppSettings is created and loaded once and then kept on the application, so every
            // later request reuses it. The defaults written below, encryptKey and
            // generateTokenExt, are stored back into that shared object.
            if (baseApp.appSettings == null) {
                baseApp.appSettings = new AppSettings();
                baseApp.appSettings.load();
            }

            AppSettings cnst = baseApp.appSettings;
            boolean enc = cnst.encryptDataPost;

            // Normalises a null key to "" before setEncryption. Whether data is encrypted is still
            // governed by encryptDataPost.
            if (TextUtils.isEmpty(cnst.encryptKey)) {
                cnst.encryptKey = "";
            }

            webWsb.setEncryption(cnst.encryptKey, enc);

            boolean checksum = cnst.checksumNeeded;

            BaseApi checksumApi = webWsb.api;
            // This step always leaves a RequestConfig in place, carrying checksumNeeded and the
            // field name "ws_checksum".
            if (checksumApi.config == null) {
                checksumApi.config = new RequestConfig();
            }
            RequestConfig checksumConfig = checksumApi.config;
            checksumConfig.useChecksum = checksum;
            checksumConfig.checksumKey = "ws_checksum";

            boolean genToken = cnst.generateToken;

            // With token generation on, the token URL is baseUrl followed directly by
            // generateTokenExt, with no separator added. With the default extension a base of "B/"
            // becomes "B/create_token/?ws_preview_type=android".
            if (genToken) {
                StringBuilder tokenUrl = new StringBuilder().append(navigationHelper.activity.getApp().baseUrl);

                if (TextUtils.isEmpty(cnst.generateTokenExt)) {
                    cnst.generateTokenExt = "create_token/?ws_preview_type=android";
                }

                String fullTokenUrl = tokenUrl.append(cnst.generateTokenExt).toString();

                BaseApi tokenApi = webWsb.api;
                if (tokenApi.config == null) {
                    tokenApi.config = new RequestConfig();
                }
                RequestConfig tokenConfig = tokenApi.config;
                tokenConfig.useToken = genToken;
                tokenConfig.tokenUrl = fullTokenUrl;
                tokenConfig.tokenParams = null;
                tokenConfig.tokenKey = "ws_token";
                tokenConfig.tokenHeaders = null;
                tokenConfig.tokenSource = 2;
            }

            // Because the checksum step always created a config, it is nulled here exactly when
            // checksum, token validation, token generation and parameter encryption are all off.
            HttpUrlApi request = webWsb.api;
            RequestConfig config = request.config;

            // -- Drop the security settings when none of them is in use
            if (config != null && !config.useChecksum && !config.validateToken && !config.useToken && !config.encryptParams) {
                request.config = null;
            }

            request.execute();
        }
    }

    /**
     * Looks the name up in the application-wide font map and gives null for unknown names.
     */
    public static Typeface getTypeface(String fontName) {
        return BaseApplication.fonts.containsKey(fontName) ? BaseApplication.fonts.get(fontName) : null;
    }

    public final CITCoreFragment getContentFragment() {
        // Only the main fragment is considered, unlike getActiveFragment, which prefers a slide
        // fragment when slidingMenu.b() or slidingMenu.c() is true.
        CITCoreFragment frg = mainFragment != null && CITCoreFragment.class.isInstance(mainFragment) ? (CITCoreFragment) mainFragment
                : null;

        return frg;
    }

    /**
     * Shows the audio player's new state: the visible screen reads its values again.
     */
    @Override
    public void refreshActiveFragment() {
        // Does nothing when no CITCoreFragment is visible.
        CITCoreFragment fragment = getActiveFragment();
        if (fragment != null) {
            fragment.refreshPages();
        }
    }

    /**
     * Returns the fragment that receives back presses, broadcasts and activity results. When
     * slidingMenu.c() is true the right fragment is tried before the left; when slidingMenu.b() is
     * true the left comes first. In all other cases the main fragment is used, and null is
     * returned if it is not a CITCoreFragment.
     */
    public final CITCoreFragment getActiveFragment() {
        // Get the visible fragment
        if (slidingMenu != null) {
            if (slidingMenu.c()) {
                if (rightFragment != null
                        && CITCoreFragment.class.isInstance(rightFragment)) {
                    // -- Right menu
                    return (CITCoreFragment) rightFragment;
                } else if (leftFragment != null
                        && CITCoreFragment.class.isInstance(leftFragment)) {
                    return (CITCoreFragment) leftFragment;
                }
            } else if (slidingMenu.b()) {
                // -- Left menu
                if (leftFragment != null
                        && CITCoreFragment.class.isInstance(leftFragment)) {
                    return (CITCoreFragment) leftFragment;
                } else if (rightFragment != null
                        && CITCoreFragment.class.isInstance(rightFragment)) {
                    return (CITCoreFragment) rightFragment;
                }
            }
        }

        if (mainFragment != null
                && CITCoreFragment.class.isInstance(mainFragment)) {
            return (CITCoreFragment) mainFragment;
        }

        // Callers such as onActivityResult cases 204 and 214 dereference the result without
        // checking it, so they rely on a CITCoreFragment being shown.
        return null;
    }

    /**
     * This will be executed to create an instance of CITCoreFragment when fragment class name is not specified in manifest file.
     * @param layoutName - name of screen
     * @return - CITCoreFragment
     */
    public CITCoreFragment createFragment(String layoutName) {
        // Ignores layoutName and always returns a plain CITCoreFragment. openSlideContent builds
        // every screen through this method, so subclasses that need per-layout fragment types
        // override it.
        CITCoreFragment frag = new CITCoreFragment();

        return frag;
    }

    public final Context getContext() {
        // Returns this activity, through getActivityContext.
        return getActivityContext();
    }

    public final AssetManager getAppContext() {
        // Returns the AssetManager from the superclass, not an application Context.
        return getAssetManager();
    }

    public final WebServiceResponse<String> executeRequest(String requestId, LinkedHashMap<String, Object> parameters) {
        // Uses requestId as the URL and api.method 1, and returns the executeSync result to the
        // caller. startWebServiceCall, by contrast, calls execute and leaves the response to a
        // ResponseHandler. The settings handling below follows the same steps as
        // startWebServiceCall.
        Logger2.trace("RAC", requestId + ">>Params>>" + parameters);
        HttpUrlApi.Builder webWsb = new HttpUrlApi.Builder(this);
        webWsb.setUrl(requestId);

        BaseApi api = webWsb.api;
        api.method = 1;
        BaseApi.logSink = Logger2.logSink;

        AbstractMap params = api.params;
        if (params == null) {
            api.params = parameters;
        } else {
            params.putAll(parameters);
        }

        api = webWsb.api;
        api.retryEnabled = true;
        api.logEnabled = true;
        api.priority = 1;

        // Use default parameters and global settings
        BaseApplication baseApp = getApp();

        // Shares the lazily created AppSettings with startWebServiceCall, so whichever runs first
        // loads it for both.
        if (baseApp.appSettings == null) {
            baseApp.appSettings = new AppSettings();
            baseApp.appSettings.load();
        }

        AppSettings cnst = baseApp.appSettings;
        boolean enc = cnst.encryptDataPost;

        if (TextUtils.isEmpty(cnst.encryptKey)) {
            cnst.encryptKey = "";
        }

        webWsb.setEncryption(cnst.encryptKey, enc);

        boolean checksum = cnst.checksumNeeded;

        BaseApi checksumApi = webWsb.api;
        if (checksumApi.config == null) {
            checksumApi.config = new RequestConfig();
        }
        RequestConfig checksumConfig = checksumApi.config;
        checksumConfig.useChecksum = checksum;
        checksumConfig.checksumKey = "ws_checksum";

        boolean genToken = cnst.generateToken;
        if (genToken) {
            // Same token URL rule as in startWebServiceCall: the application's baseUrl with
            // generateTokenExt appended, defaulting to "create_token/?ws_preview_type=android".
            StringBuilder tokenUrl = new StringBuilder().append(getApp().baseUrl);

            if (TextUtils.isEmpty(cnst.generateTokenExt)) {
                cnst.generateTokenExt = "create_token/?ws_preview_type=android";
            }

            String fullTokenUrl = tokenUrl.append(cnst.generateTokenExt).toString();

            BaseApi tokenApi = webWsb.api;
            if (tokenApi.config == null) {
                tokenApi.config = new RequestConfig();
            }
            RequestConfig tokenConfig = tokenApi.config;
            tokenConfig.useToken = genToken;
            tokenConfig.tokenUrl = fullTokenUrl;
            tokenConfig.tokenParams = null;
            tokenConfig.tokenKey = "ws_token";
            tokenConfig.tokenHeaders = null;
            tokenConfig.tokenSource = 2;
        }

        HttpUrlApi request = webWsb.api;
        RequestConfig config = request.config;

        // -- Drop the security settings when none of them is in use
        if (config != null && !config.useChecksum && !config.validateToken && !config.useToken && !config.encryptParams) {
            request.config = null;
        }

        // No callback or responseClass is set on this path. The caller reads the
        // WebServiceResponse<String> directly.
        return request.executeSync();
    }

    /**
     * Called from onPause after playback is paused. It is final and empty, so a subclass cannot
     * react to the pause here.
     */
    public final void onPlaybackPaused() {
        // -- Nothing to update on the active screen
    }

    public final void handlePushIntent(Intent intent) {
        // Acts only when one of the two launch-flag extras is present; both spellings are
        // accepted. Any exception, such as missing extras, is printed and the intent is otherwise
        // ignored.
        try {
            if (intent.hasExtra("APP_LUNCHES_WITH_PUSH_NOTIFICATION") || intent.hasExtra("APP_LAUNCHES_WITH_PUSH_NOTIFICATION")) {
                fromPushNotification = true;

                // -- Remove the push extras from the intent so that it will be processed only once.
                intent.removeExtra("APP_LAUNCHES_WITH_PUSH_NOTIFICATION");
                intent.removeExtra("APP_LUNCHES_WITH_PUSH_NOTIFICATION");

                // b is the Bundle that getExtras returns at this point. Its "msg_text_display" is
                // the fallback text when the action does not match.
                Bundle b = intent.getExtras();

                b.putBoolean("app-launched-from-notification", false);

                b.remove("APP_LAUNCHES_WITH_PUSH_NOTIFICATION");
                b.remove("APP_LUNCHES_WITH_PUSH_NOTIFICATION");

                // Parsing follows the same rules as gcmHandler. In addition, a non-matching or
                // null action still takes its text from "msg_text_display", defaulting to "".
                String gcmIntent = String.format("%s.gcm.actions", getPackageName());
                String intentAction = intent.getAction();

                String msgCode = "";
                String msgId = "";
                String messageText = "";

                Bundle extras = intent.getExtras();

                if (extras != null) {
                    fromPushNotification = false;

                    if (extras.containsKey("code"))
                        msgCode = extras.getString("code");
                    if (extras.containsKey("id"))
                        msgId = extras.getString("id");

                    if (intentAction != null && intentAction.equalsIgnoreCase(gcmIntent)) {
                        if (extras.containsKey("message") && !isNullOrBlank(extras.getString("message"))) {
                            messageText = extras.getString("msg_text_display");
                        }
                    } else {
                        messageText = b.getString("msg_text_display", "");
                    }
                }
                // Unlike the broadcast path, no dialog is shown: the fragment is called with
                // button index -1, the label "OK" and fromPush false.
                if (getActiveFragment() != null) {
                    // -- Receive Notification in background.
                    getActiveFragment().onGcmAlertClick(-1, "OK", msgCode, msgId, false, intent, messageText);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initSlidingMenu(SlideConfig slideConfig) {
        try {
            // The SlidingMenu is created and configured only on the first call. Later calls reuse
            // it and only rebuild the menu frame and container below.
            if (slidingMenu == null) {
                SlidingMenu menu = slidingMenu = new SlidingMenu(this);
                int slideAniType = slideConfig.animationType;

                // An animationType of 0 leaves the default canvas. Any other value is handed,
                // together with a fresh SlideAnimation, to SlideCanvasTransformer.
                if (slideAniType != 0) {
                    SlideAnimation sa = new SlideAnimation();

                    menu.setBehindCanvasTransformer(new SlideCanvasTransformer(slideAniType, sa));
                }

                // -- 1: full screen touch, 2: no touch
                slidingMenu.setTouchModeAbove(slideConfig.swipeEnabled ? 1 : 2);
                slidingMenu.setFadeEnabled(true);
                slidingMenu.setShadowWidth(100);
                // The configured shadow drawable is used unless shadowEnabled is set, in which
                // case R.drawable.shadow replaces it for slideMode 0 and R.drawable.shadowright
                // for any other mode.
                slidingMenu.setShadowDrawable(slideConfig.shadowResource);
                if (slideConfig.shadowEnabled) {
                    if (slideConfig.slideMode == 0) {
                        slidingMenu.setShadowDrawable(R.drawable.shadow);
                    } else {
                        slidingMenu.setShadowDrawable(R.drawable.shadowright);
                    }
                }
                // The behind offset scales the screen width by (320 - slideConfig.offset) / 320. A
                // 1080-pixel screen with offset 240 gives 1080 * 80 / 320 = 270.
                final int width = 320;
                int offset = width - slideConfig.offset;
                Display display = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int widthScreen = size.x;
                // Multiplication happens before integer division, so precision is kept until the
                // final step. An offset above 320 would give a negative value.
                widthScreen = (widthScreen * offset) / width;
                slidingMenu.setBehindOffset(widthScreen);
                slidingMenu.setFadeDegree(0.5f);
                slidingMenu.a(this, 1);
            }

            // A new white full-size frame is built on every call. Only slideMode 0 and slideMode 1
            // attach it to the menu; any other mode leaves it unused.
            FrameLayout menuFrame = new FrameLayout(this);
            menuFrame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            menuFrame.setBackgroundColor(Color.WHITE);
            // The left container gets screen type "left-slide-content" and the configured layout
            // name through T(bundle), then goes into cit_left_slide_view under the tag
            // "cit_slide_left_container".
            if (slideConfig.slideMode == 0) {
                // set left slide view id
                menuFrame.setId(R.id.cit_left_slide_view);

                slidingMenu.setMode(0);
                slidingMenu.setMenu(menuFrame);

                Bundle bundle = new Bundle();
                bundle.putString("cit-screen-type", "left-slide-content");
                bundle.putString("layout_name", slideConfig.layoutName);

                CITLeftSlideContainer leftSlideContainer;
                leftSlideContainer = new CITLeftSlideContainer();

                leftSlideContainer.slideFragment = slideConfig.fragment;
                leftSlideContainer.slideConfig = slideConfig;

                leftSlideContainer.T(bundle);

                // The container is placed through the support FragmentManager's transaction, with
                // the frame id, the container and the tag as arguments.
                androidx.fragment.app.b_2 transaction = getSupportFragmentManager().a();

                transaction.g(R.id.cit_left_slide_view, leftSlideContainer, "cit_slide_left_container");
                transaction.d();
            }

            // RIGHT SLIDING
            if (slideConfig.slideMode == 1) {
                // set right slide view id
                menuFrame.setId(R.id.cit_right_slide_view);

                slidingMenu.setMode(1);
                slidingMenu.setMenu(menuFrame);

                Bundle bundle = new Bundle();
                bundle.putString("cit-screen-type", "right-slide-content");
                bundle.putString("layout_name", slideConfig.layoutName);

                CITRightSlideContainer rightSlideContainer;
                rightSlideContainer = new CITRightSlideContainer();

                rightSlideContainer.slideFragment = slideConfig.fragment;
                rightSlideContainer.slideConfig = slideConfig;

                rightSlideContainer.T(bundle);

                androidx.fragment.app.b_2 transaction = getSupportFragmentManager().a();

                transaction.g(R.id.cit_right_slide_view, rightSlideContainer, "cit_slide_right_container");
                transaction.d();
            }
        } catch (Exception e) {
            Log.e(tag, e.getMessage());
        }

        // Set after the try block on every call, so it replaces any earlier listener. It runs even
        // when configuration above threw, provided slidingMenu exists.
        slidingMenu.setOnOpenedListener(new SlidingMenu.f_2() {
            public final void a() {
                // On open, the fragment chosen by the same preference order as getActiveFragment
                // gets initSettings followed by onPageShown, so its settings are loaded before it
                // is told it is visible.
                if (slidingMenu.b()) {
                    if (CITCoreFragment.class.isInstance(leftFragment)) {
                        CITGeneratorFragment lframent = (CITCoreFragment) leftFragment;
                        lframent.initSettings();
                        lframent.onPageShown();
                    } else if (CITCoreFragment.class
                            .isInstance(rightFragment)) {
                        CITGeneratorFragment rleft = (CITCoreFragment) rightFragment;
                        if (rleft != null) {
                            rleft.initSettings();
                            rleft.onPageShown();
                        }
                    }
                } else if (slidingMenu.c()) {
                    // Mirrors the branch above with the right fragment preferred over the left.
                    if (CITCoreFragment.class
                            .isInstance(rightFragment)) {
                        CITGeneratorFragment rright = (CITCoreFragment) rightFragment;
                        rright.initSettings();
                        rright.onPageShown();
                    } else if (CITCoreFragment.class
                            .isInstance(leftFragment)) {
                        CITGeneratorFragment rleft = (CITCoreFragment) leftFragment;
                        if (rleft != null) {
                            rleft.initSettings();
                            rleft.onPageShown();
                        }
                    }
                }
            }
        });
    }

    public final void openSlideContent(CITCoreFragment currentFragment, String screenType, String layoutName) {
        // A null currentFragment skips this guard, so the screen is still opened, with an empty
        // Bundle.
        if (currentFragment != null && !layoutName.equalsIgnoreCase(currentFragment.getLayoutName())) {
            // -- It has redirected already
            return;
        }

        // Re-open the current screen with its arguments
        Bundle args = new Bundle();

        // The current fragment's own f Bundle is reused rather than copied, so the new fragment
        // shares the same object.
        if (currentFragment != null)
            args = currentFragment.f;

        // "left-slide-content" and "right-slide-content" go to showSlideScreen with 0 and 1.
        if ("left-slide-content".equalsIgnoreCase(screenType)) {
            CITCoreFragment frag = createFragment(layoutName);

            frag.T(args);

            showSlideScreen(0, layoutName, frag, args);
        } else if ("right-slide-content".equalsIgnoreCase(screenType)) {
            CITCoreFragment frag = createFragment(layoutName);

            frag.T(args);

            showSlideScreen(1, layoutName, frag, args);
        } else if ("cit-tab-content".equalsIgnoreCase(screenType)) {
            // Tab content goes to prepareFragment without a third argument.
            androidx.fragment.app.Fragment frag = createFragment(layoutName);

            frag.T(args);

            prepareFragment(layoutName, frag, null);
        } else {
            // Every other screen type, including an empty string, is opened with showScreen and
            // "push".
            CITCoreFragment frag = createFragment(layoutName);

            frag.T(args);

            showScreen(layoutName, frag, null, null, false,
                    false, "push");
        }
    }

    /**
     * Shows the date and time picker dialog
     *
     * @param pickerOption - 'PickerOption' which contains the control information
     */
    public void showDateTimePicker(PickerOption pickerOption, Date curDate, Date minDate, Date maxDate,
                                   Integer hour, Integer minute, boolean is24Hour, CITDateTimePickerDialog.Mode mode,
                                   Locale locale, CITDateTimePickerDialog.Callback callback) {

        // A fresh dialog is built for each call. pickerOption is not read in this method.
        final CITDateTimePickerDialog mDateTimePickerDialog = new CITDateTimePickerDialog();

        mDateTimePickerDialog.is24Hour = is24Hour;

        mDateTimePickerDialog.mode = mode;

        mDateTimePickerDialog.locale = locale;

        // initialCalendar is created only when a locale is given. Without a locale, curDate is
        // never applied to the dialog below.
        if (locale != null) {
            mDateTimePickerDialog.initialCalendar = Calendar.getInstance(locale);
        }

        if (callback != null) {
            mDateTimePickerDialog.callback = callback;
        }

        // Hour and minute are used only when both are non-null. For example, hour 0 and minute 15
        // set initialHour 0 and initialMinute 15 but skip setTimeInterval, which needs both values
        // above 0 and an existing timePickerDialog.
        if (hour != null && minute != null) {
            int hourValue = hour;
            int minuteValue = minute;
            TimePickerDialog timePickerDialog = mDateTimePickerDialog.timePickerDialog;

            if (timePickerDialog != null && hourValue > 0 && minuteValue > 0) {
                timePickerDialog.setTimeInterval(hourValue, minuteValue);
            }

            mDateTimePickerDialog.initialMinute = minuteValue;
            mDateTimePickerDialog.initialHour = hourValue;
        }

        try {
            // Each bound keeps the Date and its year, read in the dialog's locale or the default
            // one.
            if (minDate != null) {
                Calendar c = Calendar.getInstance(mDateTimePickerDialog.locale != null ? mDateTimePickerDialog.locale : Locale.getDefault());
                c.setTime(minDate);

                mDateTimePickerDialog.minDate = minDate;
                mDateTimePickerDialog.minYear = c.get(Calendar.YEAR);
            }

            if (maxDate != null) {
                Calendar c = Calendar.getInstance(mDateTimePickerDialog.locale != null ? mDateTimePickerDialog.locale : Locale.getDefault());
                c.setTime(maxDate);
                mDateTimePickerDialog.maxDate = maxDate;
                mDateTimePickerDialog.maxYear = c.get(Calendar.YEAR);
            }

            // A null current date means now, but it is applied only through initialCalendar.
            if (curDate == null )
                curDate = new Date();

            Calendar currentCalendar = mDateTimePickerDialog.initialCalendar;
            if (currentCalendar != null) {
                currentCalendar.setTime(curDate);
            }
            // Shown through the support FragmentManager with the tag "TIMEPICKER_TAG". Exceptions
            // from the bound handling or from showing are printed and the dialog is not shown.
            mDateTimePickerDialog.Z(getSupportFragmentManager(), "TIMEPICKER_TAG");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final androidx.fragment.app.Fragment getMainFragment() {
        return mainFragment;
    }

    @Override
    public final AssetManager getAssetManager() {
        return super.getAssetManager();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The keyboard is hidden for every result, before any routing.
        AppUtils.hideKeyboard(this, getCurrentFocus());

        // Request code 39 asks the pending PermissionDispatcher to retry. This happens before, and
        // independently of, the switch below.
        if (permissionRequest != null) {
            if (requestCode == 39)
                permissionRequest.retry();
        }

        try {
            switch (requestCode) {
                // Request code 100 is forwarded to activityResultHandler with null as its fourth
                // argument.
                case 100:
                    if (activityResultHandler != null) {
                        this.activityResultHandler.onActivityResult(requestCode, resultCode, data, null);
                    }
                    break;
                // Request code 204 goes to the active fragment's onBarcodeResult with the data and
                // the result code, whatever the result code is.
                case 204:
                    getActiveFragment().onBarcodeResult(data, resultCode);
                    break;
                // For 214, "result" holds the file path and "req_id" the name of the target
                // control. Its extra must implement ControlContract to receive the path through
                // setData.
                case 214:
                    if (data != null && resultCode == RESULT_OK) {
                        // this is from qrcode generator, get the file path and set it to the control
                        String imagePath = data.getExtras().getString("result", null);

                        Logger2.trace("#QRCODE Generator#", "File " + imagePath);

                        if (!TextUtils.isEmpty(imagePath)) {
                            String qrcodeControlName = data.getExtras().getString("req_id", null);

                            if (!TextUtils.isEmpty(qrcodeControlName)) {
                                PickerOption imageControl = getActiveFragment().getControlByName(qrcodeControlName);

                                if (imageControl != null && imageControl.extra != null && imageControl.extra instanceof ControlContract) {
                                    ControlContract control = (ControlContract) imageControl.extra;

                                    control.setData(imagePath);
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Logger2.log("CITCoreActivity#onActivityResult", e.getMessage());
        }

    }

    @Override
    public final void onBackPressed() {
        // When slidingMenu.b() or slidingMenu.c() is true, the fragment's hasCustomPage result is
        // ignored and the superclass handles the press. This happens only if one of the slide
        // fragments is a CITCoreFragment.
        CITCoreFragment frg = null;

        if (slidingMenu != null && slidingMenu.b()) {
            if (CITCoreFragment.class.isInstance(leftFragment)) {
                frg = (CITCoreFragment) leftFragment;

                frg.hasCustomPage();

                // Call the super also
                super.onBackPressed();
            } else if (CITCoreFragment.class.isInstance(rightFragment)) {
                frg = (CITCoreFragment) rightFragment;

                frg.hasCustomPage();

                // Call the super also
                super.onBackPressed();
            }
        } else if (slidingMenu != null && slidingMenu.c()) {
            if (CITCoreFragment.class.isInstance(rightFragment)) {
                frg = (CITCoreFragment) rightFragment;

                frg.hasCustomPage();

                // Call the super also
                super.onBackPressed();
            } else if (CITCoreFragment.class.isInstance(leftFragment)) {
                frg = (CITCoreFragment) leftFragment;

                frg.hasCustomPage();

                // Call the super also
                super.onBackPressed();
            }
        } else {
            // With no panel state, the press reaches the superclass only when the active fragment
            // reports false from hasCustomPage. With no active fragment the press is swallowed.
            if (getActiveFragment() != null) {
                if (!getActiveFragment().hasCustomPage()) {
                    if ("imageview_detailview".equalsIgnoreCase(getActiveFragment()
                            .getLayoutName())) {
                        PickerOption pini = getActiveFragment().sourceControl;
                    }
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate. An "ad_orientation" extra of false requests orientation 0,
        // which is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE.
        if (!getIntent().getBooleanExtra("ad_orientation", true)) {
            setRequestedOrientation(0);
        }
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().f();
        }

        // Loads the sessions before any screen can call getSetting or saveSetting.
        loadSession(this);

        app = (BaseApplication) this.getApplicationContext();

        try {
            // The version name and the code are stored as strings, for example code 42 becomes
            // "42". getSetting's "app_version" and "app_version_code" keys read exactly these
            // preferences.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            int verCode = pInfo.versionCode;

            PrefsHelper.getInstance(this).put("app_version", version);
            PrefsHelper.getInstance(this).put("app_version_code", "" + verCode);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Releases the player after super.onDestroy, and only when this activity held one.
        if (audioPlayer != null)
            audioPlayer.releasePlayer();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // Intents delivered to a running instance are checked for the push launch flags.
        super.onNewIntent(intent);

        // Handle new intent
        handlePushIntent(intent);
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Acts only when this activity holds a player and a visible fragment with a navigation
        // helper. The player is then replaced by the shared AudioPlayer.instance, created on
        // demand for the helper's activity.
        if (audioPlayer != null && getActiveFragment() != null) {
            CITGeneratorFragment frf = getActiveFragment();

            if (frf.getNavigationHelper() != null) {
                ResponseHandler2 navigationHelper = frf.getNavigationHelper();

                try {
                    // -- Pause the audio that is playing
                    CITCoreActivity activity = navigationHelper.activity;

                    if (AudioPlayer.instance == null) {
                        AudioPlayer.instance = new AudioPlayer(activity);
                    }

                    activity.audioPlayer = AudioPlayer.instance;

                    AudioPlayer player = navigationHelper.activity.audioPlayer;
                    MediaPlayer mediaPlayer = player.player;

                    // Only an active MediaPlayer is paused. Its progress timer is cancelled and
                    // cleared so that no further progress ticks run while paused.
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        player.player.pause();

                        Timer timer = player.progressTimer;
                        if (timer != null) {
                            timer.cancel();
                            player.progressTimer = null;
                        }

                        // Reports the "track_pause" status with empty text, 0 and -1.
                        player.buildStatus("track_pause", "", 0, -1);

                        // The listener is cast to CITCoreActivity, so any other PlaybackListener
                        // implementation would throw here. That exception is caught and printed by
                        // the surrounding try.
                        PlaybackListener listener = player.listener;
                        if (listener != null) {
                            ((CITCoreActivity) listener).onPlaybackPaused();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 38 is handled, and only while a dispatcher is pending. Results are
        // reported with the dispatcher's own requestCode, not with 38.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionDispatcher dispatcher = permissionRequest;

        if (dispatcher != null) {
            // Empty results, which the platform delivers when a request is interrupted, are
            // treated as a denial of every permission. In that case the granted and blocked arrays
            // are null.
            if (requestCode == 38) {
                if (grantResults != null && grantResults.length >= 1) {
                    if (permissions.length > 0) {
                        ArrayList<String> granted = new ArrayList<>();
                        ArrayList<String> denied = new ArrayList<>();
                        ArrayList<String> blocked = new ArrayList<>();

                        // Each permission lands in exactly one list. Denied with no rationale to
                        // show, on API 23 or later, counts as blocked. For example, [CAMERA
                        // granted, LOCATION denied without rationale] gives granted [CAMERA],
                        // denied [] and blocked [LOCATION].
                        for (int i = 0; i < permissions.length; i++) {
                            String permission = permissions[i];
                            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                                // -- Without a rationale to show, the user has blocked the permission
                                if (Build.VERSION.SDK_INT >= 23 && !dispatcher.activity.shouldShowRequestPermissionRationale(permission)) {
                                    blocked.add(permission);
                                } else {
                                    denied.add(permission);
                                }
                            } else {
                                granted.add(permission);
                            }
                        }

                        String[] grantedPermissions = granted.toArray(new String[granted.size()]);
                        String[] deniedPermissions = denied.toArray(new String[denied.size()]);
                        String[] blockedPermissions = blocked.toArray(new String[blocked.size()]);

                        if (dispatcher.listener != null) {
                            // allGranted is true only when nothing was denied or blocked. In the
                            // example above it is false because LOCATION is blocked.
                            boolean allGranted = denied.size() == 0 && blocked.size() == 0;
                            dispatcher.listener.onPermissionResult(dispatcher.requestCode, allGranted, grantedPermissions, deniedPermissions, blockedPermissions);
                        }
                    }
                } else {
                    // In this empty-results branch denied receives the original permissions array.
                    PermissionDispatcher.PermissionListener callback = dispatcher.listener;

                    if (callback != null) {
                        callback.onPermissionResult(dispatcher.requestCode, false, null, permissions, null);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // On API 26 and later the receiver is registered with RECEIVER_NOT_EXPORTED. The action is
        // the package name followed by ".gcm.actions", matching the one gcmHandler and
        // handlePushIntent check.
        android.content.IntentFilter pushFilter = new android.content.IntentFilter(String.format("%s.gcm.actions", getPackageName()));
        if (android.os.Build.VERSION.SDK_INT >= 26) registerReceiver(gcmHandler, pushFilter, Context.RECEIVER_NOT_EXPORTED); else registerReceiver(gcmHandler, pushFilter);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Pairs with the registration in onStart. Unregistering a receiver that is not registered
        // throws, so the two calls must stay in these lifecycle methods.
        unregisterReceiver(gcmHandler);
    }

    @Override
    public final LayoutInflater getInflater() {
        return super.getInflater();
    }

    @Override
    public final Resources getAppResources() {
        return super.getAppResources();
    }

    public final void changeLanguage(String language) {
        // The layout name is captured before any change, so the reopen below targets the screen
        // that was showing when the call began.
        String layoutName = getContentFragment() != null ? getContentFragment().getLayoutName() : null;

        // Exceptions are logged, and any steps already completed remain in effect.
        try {
            // -- Clear settings cache before consuming it
            settingsCache.clear();

            // -- Set language here
            if (!isNullOrBlank(language)) {
                // -- Compare the current language to the set language
                String currentLanguage = getSetting(this, "cit_current_language_key");

                // The comparison ignores case, so "EN" against a stored "en" is not a change and
                // only rewrites the preference below.
                if (currentLanguage == null || !currentLanguage.equalsIgnoreCase(language.toLowerCase())) {
                    // -- Set the language
                    languageChanged = true;
                    // saveSetting below sets languageCode again, to the argument as given. For
                    // "FR", languageCode is first "fr", and after the save it is "FR".
                    languageCode = language.toLowerCase();

                    // The new Locale becomes the JVM default and is pushed into the resources
                    // configuration, so resource lookups after this point use the new language.
                    Locale locale = new Locale(language.toLowerCase());

                    Locale.setDefault(locale);

                    Resources res = getResources();
                    Configuration conf = res.getConfiguration();

                    conf.locale = locale;
                    res.updateConfiguration(conf, res.getDisplayMetrics());

                    // -- Update preference

                    saveSetting(this, "cit_current_language_key", language, false);
                }

                // When the language did not change and languageCode was never set, the argument is
                // used. The preference then gets that value written again.
                String langCode = CITCoreActivity.languageCode != null ? CITCoreActivity.languageCode : language;

                SharedPreferences.Editor e = android.preference.PreferenceManager
                        .getDefaultSharedPreferences(this).edit();

                e.putString("APP_LANGUAGE_NEW", langCode);
                e.commit();

                CITCoreFragment curFragment = getContentFragment();
                CITFragment contentFragment = getContentFragment();
                String curScreen = contentFragment != null ? contentFragment.screenType : "";

                // Rebuilds the current main screen with its own arguments. The guard in
                // openSlideContent passes because layoutName came from this same fragment.
                openSlideContent(curFragment, curScreen, layoutName);

                // For slide screen types, whatever mainFragment holds after the first reopen is
                // reopened as well, using its own type and layout name.
                if ("left-slide-content".equalsIgnoreCase(curScreen) || "right-slide-content".equalsIgnoreCase(curScreen)) {
                    CITCoreFragment frf = (CITCoreFragment) mainFragment;

                    if (frf != null)
                        openSlideContent(frf, frf.screenType, frf.getLayoutName());
                }
            } else {
                // A blank language skips the locale change and the reopen, and is written through
                // saveSetting, which also stores it as languageCode.
                saveSetting(this, "cit_current_language_key", language, false);
            }
        } catch (Exception e) {
            Logger2.log("CITCoreActivity#changeLanguage",  e.getMessage());
        }
    }

    public final BaseApplication getConfig() {
        return getApp();
    }

    public final BaseApplication getApp() {
        // Lazily filled from the application context, which must be a BaseApplication or the cast
        // throws.
        if (app == null) {
            app = (BaseApplication) this.getApplicationContext();
        }

        return app;
    }

    /**
     * Empty here. It is public and not final, so a subclass can override it.
     */
    public void onSetupHook() {
    }

    public final void setupSlidingMenu(SidePanelConfig sidePanelConfig) {
        // Stores the config on the application as menuScreen, then builds the SlideConfig from
        // apply() and passes it to initSlidingMenu.
        getApp().menuScreen = sidePanelConfig;
        initSlidingMenu(sidePanelConfig.apply());
    }

    public final void setupSlidingMenu() {
        // Does nothing when the application has no sidePanelConfig. Otherwise it uses that config
        // exactly as the overload above would.
        if (getApp().sidePanelConfig != null) {
            setupSlidingMenu(getApp().sidePanelConfig);
        }
    }

    public final void loadMenu(SidePanelConfig sidePanelConfig) {
        setupSlidingMenu(sidePanelConfig);
    }

    @Override
    public final Context getActivityContext() {
        return this;
    }

    public class GCMHandler extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            try {
                intent.getExtras();
                intent.getAction();
                throw new NullPointerException();
            } catch (Exception e) {
                Logger2.log("CITCoreActivityGCMHandler#onReceive", e.getMessage());
            }
        }

    }
}

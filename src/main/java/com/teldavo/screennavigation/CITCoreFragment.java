/*
 * Runs one generated app screen: builds and registers its controls, loads and themes them, and
 * moves data between them, the session, dialogs, pickers and web services. F() builds the controls
 * once per view and shares their name and id maps with the navigation helper; o() then does
 * first-load work once per content view and themes cached controls. Session data sits in
 * pendingParams and in sessionList, whose first entry starts as that same map, so barcode,
 * notification and API merges meet there. handleApiSuccess merges service answers into
 * pendingParams, passes them to the given control and registers the service as a control before
 * calling the onApiSuccess hook.
 */
package com.teldavo.screennavigation;

import app.command.ActionException;
import logging.Logger2;
import app.common.CollectionUtils;
import app.controls.BarcodeButton;
import app.controls.CommonControlDetails;
import app.controls.ControlContract;
import app.controls.ControlRegistry;
import app.controls.HbCheckBox;
import app.controls.HbImagePicker;
import app.controls.PickerOption;
import app.dialog.InputDialog;
import app.events.CheckedChangeHandler;
import app.events.ClickHandler;
import location.LocationHelper;
import app.json.JsonParser;
import app.media.AppUtils;
import app.media.ControlProperty;
import app.files.FileValue;
import app.model.RequestConfig;
import app.navigation.AlertButtonListener;
import app.navigation.LoadRequest;
import app.navigation.ResponseHandler2;
import app.navigation.RedirectHelper;
import app.navigation.RedirectRunnable;
import permissions.PermissionDispatcher;
import picker.ActivityResultListener;
import app.query.LocalWsManager;
import app.query.WsFlowData;
import app.screen.FragmentCallback;
import app.screen.ImagePickerResultCallback;
import app.screen.ParcelableValue;
import app.screen2.ControlCollector;
import app.screen2.ControlHelper;
import app.screen2.FileDownloader;
import app.screen2.ResourceHelper;
import app.network.ImageSpec;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import com.teldavo.navigation.CITActivity;
import com.teldavo.phoneutils.SmsReceiver;
import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.lib.uicontrols.CellGridView;
import com.renmetra.lib.uicontrols.HBImageView;
import com.renmetra.lib.uicontrols.HBVideoView;
import com.renmetra.lib.uicontrols.ListControl;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import util.AppState;
import util.MiscUtils;
import util.TagBuilder;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;

public class CITCoreFragment extends CITGeneratorFragment {

    /**
     * Created on first use by getControlLoader and then reused, so every control build on this
     * fragment goes through the same loader.
     */
    public ControlCollector controlLoader;
    /**
     * False until o() finishes its first-load work for the current content view; u() and F() set
     * it back to false when a new view appears.
     */
    public boolean themeApplied;
    /**
     * Session data of the screen. getSessionList creates it with pendingParams, or a new empty
     * map, as its first entry, and mergeSessionData merges into that entry.
     */
    public ArrayList<Object> sessionList;
    /**
     * Arguments the fragment was created with, taken in s(); o() reads the notification and
     * splash-screen keys from them.
     */
    public Bundle launchArgs;
    /**
     * Set on the detail fragment by openImageDetail to the control whose image was opened; it is
     * assigned directly on the fragment, not passed through the Bundle.
     */
    public PickerOption sourceControl;
    /**
     * Controls built for controlsView. Null means they still have to be built; F() and u() clear
     * it for a new view, and addLayoutControl expects it filled.
     */
    public ControlRegistry layoutResult;
    /** The view whose controls layoutResult holds. */
    public View controlsView;
    /**
     * Taken from the isSplashScreen launch argument; while true, navigateToScreenWithArgs
     * redirects without animation.
     */
    public boolean splashScreen = false;
    public PageContext pageContext = new PageContext(null, null);
    public PageContext parentContext;
    /**
     * True when the launch arguments carry app-launched-from-notification set to true, or contain
     * APP_LUNCHES_WITH_PUSH_NOTIFICATION at all; o() then hands those arguments to the activity's
     * push handling.
     */
    public boolean launchedFromNotification = false;

    public CITCoreFragment() {
        new ArrayList<>();
        new ArrayList<>();
    }

    /**
     * Builds the result list of an alert dialog for the pressed button.
     */
    public static ArrayList buildAlertResult(int buttonIndex, String buttonTitle, List list) {
        // The button index becomes a string code: -1 gives "1", -2 gives "0", -3 gives "2", and
        // any other index is written as its own digits, so 4 gives "4".
        String index = "" + buttonIndex;
        if (buttonIndex != -3) {
            if (buttonIndex != -2) {
                if (buttonIndex == -1) {
                    index = "1";
                }
            } else {
                index = "0";
            }
        } else {
            index = "2";
        }
        // A null or empty list yields a new list with one map of the button data. A list whose
        // first entry is a LinkedHashMap yields a new list holding that same map, changed in
        // place. Any other first entry leaves the result null.
        ArrayList result = null;
        if (list != null && !list.isEmpty()) {
            if (list.size() > 0) {
                Object first = list.get(0);
                if (LinkedHashMap.class.isInstance(first)) {
                    result = new ArrayList<>();
                    LinkedHashMap map = (LinkedHashMap) first;
                    // The index goes in under both selectedButtonIndex and seletedButtonIndex,
                    // here and in the else branch, so a reader of either key gets the code.
                    map.put("selectedButtonIndex", index);
                    map.put("selectedButtonTitle", buttonTitle);
                    map.put("seletedButtonIndex", index);
                    result.add(map);
                }
            }
        } else {
            LinkedHashMap map = new LinkedHashMap<>();
            map.put("selectedButtonIndex", index);
            map.put("selectedButtonTitle", buttonTitle);
            map.put("seletedButtonIndex", index);
            result = new ArrayList<>();
            result.add(map);
        }
        return result;
    }

    public static void initAppState() {
        // Creates the shared AppState only when none exists yet; later calls keep the existing
        // instance and its data.
        if (AppState.instance == null) {
            AppState.instance = new AppState();
        }
        AppState.instance.getClass();
    }

    public static LinkedHashMap<String, Object> bundleToMap(Bundle extras) {
        // Copies every key of the Bundle into an insertion-ordered map in the order keySet yields
        // them. A null or empty Bundle gives an empty map, never null.
        LinkedHashMap linkedHashMap = new LinkedHashMap<>();
        if (extras != null) {
            Set keys = extras.keySet();
            if (keys != null && keys.size() > 0) {
                for (String key : (Set<String>) keys) {
                    linkedHashMap.put(key, extras.get(key));
                }
            }
        }
        return linkedHashMap;
    }

    public static Typeface loadTypeface(String strFontName) {
        // A name ending in neither .otf nor .ttf is tried as name.ttf first and then as name.otf,
        // so Title looks up Title.ttf and, only on a null result, Title.otf. A name that already
        // has either ending, or a blank name, is passed on unchanged.
        if (!CITActivity.isNullOrBlank(strFontName)) {
            if (!strFontName.endsWith(".otf") && !strFontName.endsWith(".ttf")) {
                Typeface tf = CITCoreActivity.getTypeface(strFontName + ".ttf");
                if (tf != null) {
                    return tf;
                }
                return CITCoreActivity.getTypeface(strFontName + ".otf");
            }
            return CITCoreActivity.getTypeface(strFontName);
        }
        return CITCoreActivity.getTypeface(strFontName);
    }

    // returns session list by checking pending parameters not null / empty
    public final ArrayList<Object> getSessionList() {
        // Built once, on first call. Its single entry is the pendingParams map itself, so writes
        // through either reference are seen by the other until pendingParams is given a new map.
        // When pendingParams is null a new empty map is used instead.
        if (sessionList == null) {
            LinkedHashMap<String, Object> sessionData = pendingParams;
            sessionList = new ArrayList<Object>();
            LinkedHashMap map = sessionData == null ? new LinkedHashMap<String, Object>() : sessionData;
            sessionList.add(map);
        }
        return sessionList;
    }

    @Override
    public void B() {
        // After the superclass step each registered web view is resumed; a failure of one view is
        // printed and the loop goes on with the next.
        super.B();
        // Resume all web views
        if (webViews != null && webViews.size() > 0) {
            for (Map.Entry<String, WebView> me : webViews.entrySet()) {
                try {
                    me.getValue().onResume();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Resolves the value of a key for the given data scope.
     */
    public final String resolveValue(ControlProperty.Scope2 scope, String key) {
        Object value;
        // Branches on the scope's position in its enum: positions 0, 2, 4, 5 and 7 go to the data
        // store with the session list, 3 reads app settings, 6 the stored device token, 8 an app
        // setting from the data store, and any other position uses the key itself as the value.
        switch (scope.ordinal()) {
        case 0:
        case 2:
        case 4:
        case 5:
        case 7:
            value = getNavigationHelper().getDataStore().resolveValue(scope, key, null, getSessionList());
            break;
        case 3: {
            String stored = CITCoreActivity.getSettingOrFetch(coreActivity, key);
            value = stored;
            // Settings scope: the three single temp media path keys build a FileValue, the three
            // _multiple keys are parsed as an image list, and any other key returns the stored
            // setting, with a blank setting turned into an empty string.
            if (!"temp_audio_path".equalsIgnoreCase(key) && !"temp_image_path".equalsIgnoreCase(key)
                    && !"temp_video_path".equalsIgnoreCase(key)) {
                if (!"temp_audio_path_multiple".equalsIgnoreCase(key)
                        && !"temp_image_path_multiple".equalsIgnoreCase(key)
                        && !"temp_video_path_multiple".equalsIgnoreCase(key)) {
                    if (CITActivity.isNullOrBlank(stored)) {
                        value = "";
                    }
                    break;
                }
                value = AppUtils.parseImageList(stored);
                break;
            }
            // For a single temp path the parsed image list is used when parseImageList returns
            // non-null; otherwise the FileValue wrapping the stored path is used and later
            // returned through its toString.
            FileValue fv = new FileValue();
            fv.file = new File(stored);
            fv.path = stored;
            if (AppUtils.parseImageList(stored) != null) {
                value = AppUtils.parseImageList(stored);
                break;
            }
            value = fv;
            break;
        }
        case 6:
            value = getNavigationHelper().getDataStore().getStoredValue("DEVICE_TOKEN");
            break;
        case 8:
            value = getNavigationHelper().getDataStore().getAppSetting(key);
            break;
        default:
            if (TextUtils.isEmpty(key)) {
                value = "";
            } else {
                value = key;
            }
            break;
        }
        // Only String, CharSequence and FileValue results are returned here. Text goes through the
        // storage manager's resolveText; every other type, and null, drops to the fallback below.
        if (value != null) {
            if (value instanceof String) {
                return getStorageManager().resolveText((String) value);
            } else if (value instanceof CharSequence) {
                return getStorageManager().resolveText(value.toString());
            } else if (value instanceof FileValue) {
                return value.toString();
            }
        }
        // Fallback: the CURRENTPAGE scope yields an empty string, every other scope echoes the
        // key, or an empty string when the key is empty. So an unresolved key read in another
        // scope comes back as its own name.
        if (scope == ControlProperty.Scope2.CURRENTPAGE) {
            return "";
        }
        return TextUtils.isEmpty(key) ? "" : key;
    }

    @Override
    public final void D() {
        super.D();
    }

    /**
     * Show picture view with available image controls.
     */
    public final void openImageDetail(int position, PickerOption sourceControl, String picture, String selectendModule,
            ArrayList mapData) {
        // The detail screen gets a one-entry list holding this map: the clicked position as a
        // string, the picture, the caption resource (empty when blank), the source data and this
        // screen's layout name.
        LinkedHashMap<String, Object> detail = new LinkedHashMap<String, Object>();
        detail.put("##imageview_captionview_id_position##", String.valueOf(position));
        detail.put("hbDetailImageData", picture);
        detail.put("##hbCaptionViewResourceId##", CITActivity.isNullOrBlank(selectendModule) ? "" : selectendModule);
        detail.put("data", mapData);
        detail.put("##configurationname##", getLayoutName());
        ArrayList<LinkedHashMap<String, Object>> cit_img_detail_data = new ArrayList<LinkedHashMap<String, Object>>();
        cit_img_detail_data.add(detail);
        Bundle extras = new Bundle();
        extras.putBoolean("is-cit-internal-screen", true);
        extras.putString("cit_img_detail_view_screen_path", getLayoutName());
        // The list travels in the Bundle wrapped in ParcelableValue, under the key that s() on the
        // new fragment reads back.
        extras.putParcelable("cit_img_detail_data", new ParcelableValue(cit_img_detail_data));
        String screen_id = getLayoutName();
        if ("cit-tab-content".equalsIgnoreCase(screenType)) {
            coreActivity.getClass();
        }
        // The detail fragment is created here so sourceControl can be set on it before it is
        // shown; showScreen then pushes it with this layout name as the screen it came from.
        CITCoreFragment coreFragment = coreActivity.createFragment("imageview_detailview");
        coreFragment.sourceControl = sourceControl;
        coreActivity.showScreen("imageview_detailview", coreFragment, extras, screen_id, true, true, "push");
    }

    @Override
    public final void E() {
        super.E();
        int token = SmsReceiver.lastToken;
    }

    /**
     * Converts the given input values for upload and starts a local web service call.
     */
    public final void callLocalApi(int controlId, String serviceId, String serviceUrl, LinkedHashMap inputParams, ArrayList params) {
        // Looked up first because its title names the control later attached to the web service
        // flow.
        PickerOption control = getControlById(controlId);
        // First pass: every input value is copied into converted, with FileValue entries turned
        // into upload forms. A multiple FileValue is spread out as key0, key1 and so on, in the
        // iteration order of its imageSpecs, and the original key is not added; photo with two
        // specs gives photo0 and photo1. Other values are copied unchanged.
        LinkedHashMap converted = new LinkedHashMap<>();
        // inputParams must not be null, since its keySet is read before any check.
        if (inputParams.keySet() != null && inputParams.keySet().size() > 0) {
            for (String key : (Set<String>) inputParams.keySet()) {
                Object value = inputParams.get(key);
                File cacheDir = coreActivity.getCacheDir();
                if (FileValue.class.isInstance(value)) {
                    FileValue fileValue = (FileValue) value;
                    if (fileValue.isMultiple) {
                        Map files = fileValue.imageSpecs;
                        if (files != null && !files.isEmpty()) {
                            int index = 0;
                            for (String fileKey : (Set<String>) fileValue.imageSpecs.keySet()) {
                                converted.put(key + index, fileValue.imageSpecs.get(fileKey));
                                index++;
                            }
                        }
                        continue;
                    }
                    boolean urlOnly;
                    if (!CITActivity.isNullOrBlank(fileValue.path)) {
                        // A resized copy is prepared under the cache directory and its path is
                        // written back into the caller's FileValue; the ImageSpec below still
                        // takes fileValue.file.
                        if (fileValue.needsResize) {
                            CITCoreActivity activity = coreActivity;
                            activity.getClass();
                            fileValue.path = AppUtils.prepareUploadPath(activity, cacheDir.getAbsolutePath(), fileValue.path);
                        }
                        urlOnly = false;
                    } else if (!CITActivity.isNullOrBlank(fileValue.remoteUrl)) {
                        converted.put(key, fileValue.remoteUrl);
                        urlOnly = true;
                    } else {
                        // With neither a path nor a URL, the path becomes "No Image" and an
                        // ImageSpec is still sent.
                        fileValue.path = "No Image";
                        urlOnly = false;
                    }
                    if (!urlOnly) {
                        ImageSpec upload = new ImageSpec();
                        upload.file = fileValue.file;
                        upload.mimeType = fileValue.mimeType;
                        int width = fileValue.width;
                        int height = fileValue.height;
                        // Width and height are copied only when positive, so 0 or negative sizes
                        // leave the ImageSpec defaults in place.
                        if (width > 0) {
                            upload.width = width;
                        }
                        if (height > 0) {
                            upload.height = height;
                        }
                        converted.put(key, upload);
                    }
                    continue;
                }
                converted.put(key, value);
            }
        }
        coreActivity.getClass();
        // lang_id comes from the trimmed languageCode, upper-cased with Locale.US so the device
        // locale cannot change the letters. It defaults to "EN". For example, " en " gives "EN".
        boolean empty = TextUtils.isEmpty(CITCoreActivity.languageCode);
        String langId = "EN";
        String firstLangId;
        if (empty) {
            firstLangId = "EN";
        } else {
            coreActivity.getClass();
            firstLangId = CITCoreActivity.languageCode.trim().toUpperCase(Locale.US);
        }
        converted.put("lang_id", firstLangId);
        // When no control has controlId, the lookup uses an empty name. The control found,
        // possibly null, travels with the call as pickerOption.
        PickerOption serviceControl = getControlByName((control != null ? control.title : "").trim());
        LinkedHashMap requestParams = new LinkedHashMap<>();
        // Second pass over the converted map. Entries that are already ImageSpec objects or URL
        // strings are copied as they are.
        if (converted.keySet() != null && converted.keySet().size() > 0) {
            for (String key : (Set<String>) converted.keySet()) {
                Object value = converted.get(key);
                File cacheDir = coreActivity.getCacheDir();
                if (FileValue.class.isInstance(value)) {
                    FileValue fileValue = (FileValue) value;
                    if (fileValue.isMultiple) {
                        Map files = fileValue.imageSpecs;
                        if (files != null && !files.isEmpty()) {
                            int index = 0;
                            for (String fileKey : (Set<String>) fileValue.imageSpecs.keySet()) {
                                requestParams.put(key + index, fileValue.imageSpecs.get(fileKey));
                                index++;
                            }
                        }
                        continue;
                    }
                    boolean urlOnly;
                    if (!CITActivity.isNullOrBlank(fileValue.path)) {
                        if (fileValue.needsResize) {
                            fileValue.path = AppUtils.prepareUploadPath(coreActivity, cacheDir.getAbsolutePath(), fileValue.path);
                        }
                        urlOnly = false;
                    } else if (!CITActivity.isNullOrBlank(fileValue.remoteUrl)) {
                        requestParams.put(key, fileValue.remoteUrl);
                        urlOnly = true;
                    } else {
                        fileValue.path = "No Image";
                        urlOnly = false;
                    }
                    if (!urlOnly) {
                        ImageSpec upload = new ImageSpec();
                        upload.file = fileValue.file;
                        upload.mimeType = fileValue.mimeType;
                        int width = fileValue.width;
                        int height = fileValue.height;
                        if (width > 0) {
                            upload.width = width;
                        }
                        if (height > 0) {
                            upload.height = height;
                        }
                        requestParams.put(key, upload);
                    }
                    continue;
                }
                requestParams.put(key, value);
            }
        }
        coreActivity.getClass();
        if (!TextUtils.isEmpty(CITCoreActivity.languageCode)) {
            coreActivity.getClass();
            langId = CITCoreActivity.languageCode.trim().toUpperCase(Locale.US);
        }
        // lang_id is copied from converted in the loop and then written again here by the same
        // rule, so both passes give the same code, EN when languageCode is empty.
        requestParams.put("lang_id", langId);
        RedirectHelper helper = getNavigationHelper();
        // Read outside the try block, so an exception while getting the config reaches the caller
        // instead of the log.
        String baseUrl = coreActivity.getConfig().baseUrl;
        helper.getClass();
        // The call runs asynchronously, and its response goes to LoadRequest together
        // with params. Failures to start the call are only logged. Nothing is thrown to the
        // caller.
        try {
            helper.activity.getClass();
            WsFlowData flowData = new WsFlowData();
            flowData.baseUrl = baseUrl;
            flowData.wsFunction = serviceId;
            // The service id is used both as the function name and as the callback code of the
            // call.
            flowData.callbackCode = serviceId;
            flowData.dbHelper = helper.activity.navigator;
            flowData.serviceUrl = serviceUrl;
            CITCoreActivity activity = helper.activity;
            flowData.configId = activity.appConfigId;
            flowData.pickerOption = serviceControl;
            flowData.params = requestParams;
            // LoadRequest holds the helper and the caller's params list, while the WsFlowData
            // carries the converted request values and the service control.
            new LocalWsManager(activity).startWsCall(new LoadRequest(helper, params), flowData);
        } catch (Exception e) {
            Logger2.log(TagBuilder.join("m8.d", "#localApiCall"), e.getMessage());
        }
    }

    @Override
    public final void F(View view, Bundle bundle) {
        super.F(view, bundle);
        ViewGroup group = (ViewGroup) view;
        // Controls are loaded only once for each view. A view other than the one registered (one
        // that a screen inflates again after Back) clears layoutResult and themeApplied, so its
        // controls are loaded here and o() loads the screen again.
        if (view != controlsView) {
            controlsView = view;
            layoutResult = null;
            themeApplied = false;
        }
        if (layoutResult == null) {
            getControlLoader().buildControls(null, group, true, null);
            // buildControls is expected to fill layoutResult. It is read right after the call
            // without a null check.
            ControlRegistry registry = layoutResult;
            // The fragment's lookup maps are the registry's own maps, and the navigation helper
            // gets the same registry, so controls added to either map later are visible through
            // both.
            namedWidgets = registry.controlsByName;
            widgetsById = registry.controlsById;
            getNavigationHelper().controlRegistry = registry;
        }
    }

    public final void refreshPages() {
        // Does nothing when no controls are registered. The loop below runs over a copy of the
        // map, so controls registered while loadScreen runs are not visited in this pass.
        Map<String, PickerOption> widgets = namedWidgets;
        if (widgets != null && widgets.size() > 0) {
            LinkedHashMap<String, PickerOption> controlSet = new LinkedHashMap<String, PickerOption>(widgets);
            // Data handed back in extras is delivered once to the control registered under
            // screenName or, when there is none, to cit_sys_ext_webview, tagged as previouspage.
            // The success key is removed first, and only in the screenName branch.
            if (extras != null && !extras.isEmpty() && !CITActivity.isNullOrBlank(screenName)) {
                if (namedWidgets != null) {
                    if (namedWidgets.containsKey(screenName)) {
                        PickerOption control_info = namedWidgets.get(screenName);
                        extras.remove("success");
                        ArrayList params = new ArrayList<>();
                        params.add(extras);
                        if (control_info != null && ControlContract.class.isInstance(control_info.extra)) {
                            ((ControlContract) control_info.extra).handleControlData(params, "", false, "previouspage");
                        }
                    } else if (namedWidgets.containsKey("cit_sys_ext_webview")) {
                        PickerOption control_info = namedWidgets.get("cit_sys_ext_webview");
                        if (control_info != null) {
                            ArrayList params = new ArrayList<>();
                            params.add(extras);
                            if (ControlContract.class.isInstance(control_info.extra)) {
                                ((ControlContract) control_info.extra).handleControlData(params, "", false, "previouspage");
                            }
                        }
                    }
                }
            }
            // The screen's own entry loads first, using its level as the resource id and an empty
            // params list.
            if (!CITActivity.isNullOrBlank(screenName) && controlSet.containsKey(screenName)) {
                PickerOption layoutData = controlSet.get(screenName);
                loadScreen(layoutData.level, screenName, new ArrayList<>());
            }
            // Then each other control with an empty name is loaded by its title. Titles are
            // compared ignoring case, so a control titled main_view_home is skipped when
            // screenName is MAIN_VIEW_home. A null title throws here.
            for (PickerOption layoutData : (Collection<PickerOption>) controlSet.values()) {
                if (!layoutData.title.equalsIgnoreCase(screenName) && !layoutData.title.equalsIgnoreCase(screenName)
                        && TextUtils.isEmpty(layoutData.name)) {
                    loadScreen(layoutData.level, layoutData.title, new ArrayList<>());
                }
            }
        }
    }

    /**
     * Handles a successful API response: binds the data to the control and registers the service as a control.
     */
    public final void handleApiSuccess(PickerOption control, String serviceName, ArrayList response,
            ControlProperty.ResponseType eventType, ArrayList params) {
        // Nothing happens without a navigation helper; with one, the finally block below runs even
        // when the handling inside fails.
        if (getNavigationHelper() != null) {
            RedirectHelper helper = getNavigationHelper();
            helper.getClass();
            ArrayList parsed = new ArrayList<>();
            try {
                try {
                    new AppUtils();
                    if (response != null) {
                        parsed = CollectionUtils.copyOf(response);
                        // -2000 is the value onGcmAlertClick passes twice when it creates its
                        // notification control and uses as its query reference. For it, parsed
                        // becomes what mergeIntoFirst returns for params and the first response
                        // map, or an empty map when the response is empty.
                        if (control != null && control.code == -2000) {
                            new AppUtils();
                            String.valueOf(AppUtils.getChildMapDataOrDefault(params, "code", String.class));
                            new AppUtils();
                            String.valueOf(AppUtils.getChildMapDataOrDefault(params, "id", String.class));
                            LinkedHashMap emptyMap = new LinkedHashMap<>();
                            parsed = AppUtils.mergeIntoFirst(params,
                                    parsed != null && !parsed.isEmpty() ? (LinkedHashMap) parsed.get(0) : emptyMap);
                            if (helper.fragment != null) {
                                new AppUtils();
                                String launchFlag = (String) AppUtils.getChildMapDataOrDefault(params, "APP_LAUNCHES_WITH_PUSH_NOTIFICATION",
                                        String.class);
                                CITCoreFragment fragment = helper.fragment;
                                "1".equalsIgnoreCase(launchFlag);
                                fragment.getClass();
                            }
                        } else if (!parsed.isEmpty()) {
                            if (control != null) {
                                int type = control.code;
                                // Except for codes 107, 113, 126, 206 and 110, the first response
                                // map is merged into pendingParams. Pending {a=1} and a first map
                                // {b=2} leave pendingParams {a=1, b=2}; with pendingParams null,
                                // the response map itself becomes pendingParams.
                                if (107 != type && 113 != type && 126 != type && 206 != type && 110 != type) {
                                    LinkedHashMap first = (LinkedHashMap) parsed.get(0);
                                    LinkedHashMap pending = helper.fragment.pendingParams;
                                    if (pending != null && first != null) {
                                        pending.putAll(first);
                                        first = pending;
                                    } else if (first == null) {
                                        first = pending;
                                    }
                                    helper.fragment.pendingParams = first;
                                }
                            }
                            if (control != null && ControlContract.class.isInstance(control.extra)) {
                                ControlContract controlView = (ControlContract) control.extra;
                                int type = control.code;
                                // Controls with codes 123, 200, 100, 202 and 129 do not receive
                                // the response here.
                                if (123 != type && 200 != type && 100 != type && 202 != type && 129 != type) {
                                    String controlName = control.title;
                                    // && binds tighter than ||, so VIEW_WILL_APPEAR always
                                    // delivers the parsed list directly, and LOAD does so only for
                                    // the control titled like the screen. Any other case passes
                                    // copyOf(parsed), and only when the control's position is not
                                    // 121 or 114 and isSameData returns false.
                                    if (helper.fragment.screenName.equalsIgnoreCase(controlName)
                                            && eventType == ControlProperty.ResponseType.LOAD
                                            || eventType == ControlProperty.ResponseType.VIEW_WILL_APPEAR) {
                                        controlView.handleApiResponse(parsed, eventType, serviceName);
                                    } else {
                                        int controlType = controlView.getCommonMelmeNixDetails().position;
                                        if (controlType != 121 && controlType != 114 && !helper.isSameData(control, parsed)) {
                                            controlView.handleApiResponse(CollectionUtils.copyOf(parsed), eventType, serviceName);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Whatever shape params had, it leaves this block as a new one-entry list
                    // holding the first response map, or an empty map when the response was empty.
                    // If the first entry cannot be cast to a map, the exception is logged and
                    // params stays as it was.
                    if (helper.fragment != null) {
                        LinkedHashMap map = new LinkedHashMap<>();
                        if (!parsed.isEmpty()) {
                            map = (LinkedHashMap) parsed.get(0);
                        }
                        if (params != null && !params.isEmpty()) {
                            // the casts check the type of the first entry
                            LinkedHashMap first = null;
                            if (params.get(0) instanceof ArrayList) {
                                if (params.get(0) != null && !((ArrayList) params.get(0)).isEmpty()) {
                                    first = (LinkedHashMap) ((ArrayList) params.get(0)).get(0);
                                } else {
                                    params = new ArrayList<>();
                                    params.add(map);
                                }
                            } else {
                                first = (LinkedHashMap) params.get(0);
                            }
                            params = new ArrayList<>();
                            params.add(map);
                        } else {
                            params = new ArrayList<>();
                            params.add(map);
                        }
                    }
                } catch (Exception e) {
                    Logger2.log("m8.d" + "#onApiSuccess", e.getMessage());
                }
            } finally {
                // Runs even after an exception: hideProgress is called and the service is
                // registered as a control of its own, under its name and under
                // serviceName.hashCode() as id, so getControlById(serviceName.hashCode()) finds it
                // afterwards. This relies on helper.fragment being set. The onApiSuccess hook then
                // gets the final params.
                helper.hideProgress();
                PickerOption serviceControl = ControlHelper.createControlInfo(serviceName, helper.fragment.getLayoutName());
                serviceControl.title = serviceName;
                helper.fragment.namedWidgets.put(serviceName, serviceControl);
                try {
                    helper.fragment.widgetsById.put(serviceName.hashCode(), serviceControl);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                helper.fragment.onApiSuccess(serviceControl, serviceName, params);
            }
        }
    }

    /**
     * Close the App.
     */
    public final void closeApp() {
        try {
            // When this check holds, back handling runs. Otherwise the resolved home screen name
            // decides: #cit_app_exit# calls f() on the sliding menu when b() or c() returns true
            // and then finishes the activity, and any other name is opened as slide content.
            if (CITActivity.isNullOrBlank("")) {
                coreActivity.handleBack();
            } else {
                String homeScreen = coreActivity.resolveLayoutName("");
                if ("#cit_app_exit#".equalsIgnoreCase(homeScreen)) {
                    CITCoreActivity activity = coreActivity;
                    SlidingMenu menu = activity.slidingMenu;
                    if (menu != null) {
                        if (menu.b()) {
                            activity.slidingMenu.f();
                        } else if (activity.slidingMenu.c()) {
                            activity.slidingMenu.f();
                        }
                    }
                    activity.finish();
                } else {
                    coreActivity.openSlideContent(null, "", homeScreen);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onBarcodeResult(Intent data, int resultCode) {
        try {
            PickerOption control = getLocationHelper().selectedControl;
            // -1 is Android's RESULT_OK; a cancelled scan or a missing intent does nothing.
            if (resultCode == -1 && data != null) {
                boolean hasResult = data.hasExtra("SCAN_RESULT");
                String imgPath = "";
                String content;
                if (hasResult) {
                    content = data.getStringExtra("SCAN_RESULT");
                } else {
                    content = "";
                }
                if (data.hasExtra("SCAN_RESULT_IMAGE_PATH")) {
                    imgPath = data.getStringExtra("SCAN_RESULT_IMAGE_PATH");
                }
                // An empty scan text stops here, so nothing is saved or merged.
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                if (control != null) {
                    Object view = control.extra;
                    if (view != null && view instanceof BarcodeButton) {
                        BarcodeButton button = (BarcodeButton) view;
                    }
                }
                Bundle extras = data.getExtras();
                try {
                    // The intent can name where to store the text and the image path, each as a
                    // source and value pair; a pair is used only when both of its keys are
                    // present.
                    if (extras.containsKey("BarCodeTextSource") && extras.containsKey("BarCodeTextValue")) {
                        String savePathSource = extras.getString("BarCodeTextSource");
                        String sessionValue = extras.getString("BarCodeTextValue");
                        getStorageManager().saveValue(savePathSource, sessionValue, content);
                    }
                    if (extras.containsKey("BarCodeImageSource") && extras.containsKey("BarCodeImageValue")) {
                        String savePathSource = extras.getString("BarCodeImageSource");
                        String sessionValue = extras.getString("BarCodeImageValue");
                        getStorageManager().saveValue(savePathSource, sessionValue, imgPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Last, the text and image path are merged into the session under BarCodeText and
                // BarCodeImage; imgPath stays empty when no image path was returned.
                LinkedHashMap<String, Object> mapData = new LinkedHashMap<String, Object>();
                mapData.put("BarCodeImage", imgPath);
                mapData.put("BarCodeText", content);
                mergeSessionData(mapData);
            }
        } catch (Exception e) {
            Logger2.log("onBarcodeCallback ", e.getMessage());
        }
    }

    /**
     * Open a screen on selecting the push notification and fetch the notification details.
     */
    public final void onGcmAlertClick(int btnIndex, String alertTitle, String code, String id, boolean notifAppRunning,
            Intent intentData, String displayText) {
        try {
            Bundle sentArgs;
            if (intentData != null) {
                sentArgs = intentData.getExtras();
            } else {
                sentArgs = new Bundle();
            }
            // Only button index -1 does anything; any other button leaves the state as it is.
            if (-1 == btnIndex) {
                CITCoreActivity activity = coreActivity;
                // The notification control is created once and kept on the activity, so later
                // notification clicks reuse it.
                if (activity.screenState == null) {
                    activity.screenState = new PickerOption(-2000, -2000, "GCM_MESSAGE", null, "", "", "");
                }
                PickerOption layoutData = activity.screenState;
                String response = sentArgs.getString("msg_text", "");
                ArrayList<Object> params = new ArrayList<Object>();
                // This is pendingParams itself, so everything added below also lands in the
                // screen's pending data; a new map is used only when pendingParams is null.
                LinkedHashMap responseValueMap = pendingParams;
                boolean launchedFromPush;
                if (coreActivity != null) {
                    // The stored launch flag is read and then reset to 0, so only the first click
                    // after a notification launch counts as launched from push. The intent extras
                    // are consulted only when coreActivity is null.
                    String launchFlag = CITCoreActivity.getSettingOrFetch(coreActivity, "APP_LUNCHES_WITH_PUSH_NOTIFICATION");
                    CITCoreActivity.saveSetting(coreActivity, "APP_LUNCHES_WITH_PUSH_NOTIFICATION", "0", true);
                    launchedFromPush = AppUtils.isTruthy(launchFlag);
                } else {
                    launchedFromPush = sentArgs.containsKey("APP_LAUNCHES_WITH_PUSH_NOTIFICATION")
                            || sentArgs.containsKey("APP_LUNCHES_WITH_PUSH_NOTIFICATION");
                }
                if (responseValueMap == null) {
                    responseValueMap = new LinkedHashMap<String, Object>();
                }
                responseValueMap.putAll(bundleToMap(sentArgs));
                responseValueMap.put("code", code);
                responseValueMap.put("id", id);
                responseValueMap.put("msg_text_display", displayText);
                // Both spellings of the flag are set to 1 together or removed together, so the map
                // never keeps a flag from an earlier notification.
                if (launchedFromPush) {
                    responseValueMap.put("APP_LUNCHES_WITH_PUSH_NOTIFICATION", "1");
                    responseValueMap.put("APP_LAUNCHES_WITH_PUSH_NOTIFICATION", "1");
                } else {
                    responseValueMap.remove("APP_LUNCHES_WITH_PUSH_NOTIFICATION");
                    responseValueMap.remove("APP_LAUNCHES_WITH_PUSH_NOTIFICATION");
                }
                params.add(responseValueMap);
                // msg_text is parsed as JSON: an object is used as it is, an array's first entry
                // is used when it is a map, and a malformed or other payload adds nothing.
                if (!CITActivity.isNullOrBlank(response)) {
                    ArrayList resultList = new ArrayList<>();
                    try {
                        JsonParser jsonParser = new JsonParser(response);
                        Serializable obj = null;
                        try {
                            obj = jsonParser.parse();
                        } catch (JSONException e) {
                            // a malformed payload is ignored
                        }
                        if (obj instanceof LinkedHashMap) {
                            resultList.add(obj);
                        } else if (obj instanceof ArrayList) {
                            resultList = (ArrayList) obj;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!resultList.isEmpty() && LinkedHashMap.class.isInstance(resultList.get(0))) {
                        params = AppUtils.mergeIntoFirst(params, (LinkedHashMap) resultList.get(0));
                    }
                }
                // With an id, the notification details are fetched from the base URL plus
                // WS/get_push_notification/, sending unique_id; a base ending in B/ gives
                // B/WS/get_push_notification/. The control and the reference both carry -2000, the
                // code handleApiSuccess checks.
                if (!CITActivity.isNullOrBlank(id)) {
                    String gcm_url = String.format("%sWS/get_push_notification/", coreActivity.getConfig().baseUrl);
                    LinkedHashMap requestMap = new LinkedHashMap<>();
                    requestMap.put("unique_id", id);
                    CITCoreActivity current = coreActivity;
                    String queryRef = String.valueOf(-2000);
                    current.getClass();
                    CITCoreActivity.startWebServiceCall(this, layoutData, queryRef, gcm_url, requestMap, params);
                }
            }
        } catch (Exception e) {
            Logger2.log("CITGeneratorFragment#onGCMAlertDialogClick", e.getMessage());
        }
    }

    public void loadScreen(int resourceId, String layoutName, ArrayList params) {
        // Non-final, so a subclass can supply the loading; the version here only checks for the
        // image detail layout and performs no loading.
        if ("imageview_detailview".equalsIgnoreCase(getLayoutName())) {
            CITCoreActivity activity = coreActivity;
            if (activity.getActiveFragment() != null) {
                activity.getActiveFragment().getClass();
            }
        }
    }

    public void logScreenLoad() {
        Logger2.log("CITGeneratorFragment#onScreenLoad", "" + getLayoutName());
    }

    /**
     * Shares the remote content of the given link.
     */
    public final void fetchRemoteData(String remoteLink, int requestId, String fileExtension) {
        // One branch downloads the link on the thread pool through FileDownloader, with a
        // FragmentCallback for this fragment; the other passes it straight to
        // AppUtils.shareContent with an empty second argument.
        if (!TextUtils.isEmpty("")) {
            CITCoreActivity activity = coreActivity;
            String.valueOf(requestId);
            FragmentCallback callback = new FragmentCallback(this, remoteLink, fileExtension);
            new FileDownloader(activity, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } else {
            AppUtils.shareContent(coreActivity, remoteLink, "", fileExtension);
        }
    }

    /**
     * Opens the link in browser
     */
    public final void openBrowser(String webLink) {
        try {
            if (!CITActivity.isNullOrBlank(webLink)) {
                String screenPath = webLink;
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                if (!webLink.startsWith("http://") && !webLink.startsWith("https://")) {
                    screenPath = "http://" + webLink;
                }
                browserIntent.setData(Uri.parse(screenPath));
                coreActivity.startActivity(browserIntent);
            }
        } catch (Exception e) {
            Logger2.log("CITCoreFragment openBrowser ", e.getMessage());
        }
    }

    public final void navigateToScreenWithArgs(Bundle args, CITCoreFragment coreFragment, String screenIdName,
            String primaryDataSourceRef, boolean removePrevious) {
        try {
            CITCoreActivity activity = coreActivity;
            activity.getClass();
            AppUtils.hideKeyboard(activity, coreActivity.getCurrentFocus() != null ? coreActivity.getCurrentFocus() : null);
            // Transitions from a splash screen run without animation. Any exception from hiding
            // the keyboard or redirecting is only logged, so a failed navigation stays silent.
            boolean animation = !splashScreen;
            getNavigationHelper().redirect(args, coreFragment, screenIdName, primaryDataSourceRef, removePrevious, animation);
        } catch (Exception e) {
            Logger2.log("CITCoreFragment", e.getMessage());
        }
    }

    @Override
    public final String getLayoutName() {
        // Resolves the raw layoutName through the activity when one is known; before coreActivity
        // is set it tries h() when that is a CITCoreActivity, and otherwise returns the raw name.
        if (coreActivity != null) {
            return coreActivity.resolveLayoutName(layoutName);
        }
        if (h() instanceof CITCoreActivity) {
            return ((CITCoreActivity) h()).resolveLayoutName(layoutName);
        }
        return layoutName;
    }

    public final void navigateToScreen(String screenIdName, CITCoreFragment coreFragment, String primaryDataSourceRef,
            boolean removePrevious) {
        // Same as navigateToScreenWithArgs, with an empty Bundle.
        navigateToScreenWithArgs(new Bundle(), coreFragment, screenIdName, primaryDataSourceRef, removePrevious);
    }

    public final void removeSession(String key) {
        try {
            // The setting is blanked once with the flag true and once with false, then the key is
            // removed from the helper's session; saveSession writes only with the flag true.
            CITCoreActivity.saveSetting(coreActivity, key, "", true);
            CITCoreActivity.saveSetting(coreActivity, key, "", false);
            getNavigationHelper().removeSession(key);
        } catch (Exception e) {
            Logger2.log("CITCoreFragment#removeSession", e.getMessage());
        }
    }

    public final void saveSession(String key, String data) {
        CITCoreActivity.saveSetting(coreActivity, key, data, true);
    }

    /**
     * Holds the pull-to-refresh view of the list whose refresh the screen is serving; the list
     * control sets it when the user pulls.
     */
    public final RefreshHolder refreshHolder = new RefreshHolder();

    public final RefreshHolder getRefreshHolder() {
        return refreshHolder;
    }

    public static final class RefreshHolder {
        public refresh.PullRefreshLayout refreshLayout;
    }

    @Override
    public final void updateSlideMenuState() {
        getLayoutName();
        if ("left-slide-content".equalsIgnoreCase(screenType)) {
            coreActivity.getClass();
        } else if ("right-slide-content".equalsIgnoreCase(screenType)) {
            coreActivity.getClass();
        }
    }

    /**
     * Merges the given data with the session data.
     */
    public final void mergeSessionData(Object obj) {
        // initialize session list if not done.
        if (sessionList == null) {
            sessionList = getSessionList();
        }
        // return if same references
        if (sessionList == obj) {
            return;
        }

        // A one-entry list holding a map, or a bare map, is merged into pendingParams and into the
        // first session entry. A list that cannot be merged that way is inserted whole at the
        // front. Session [{a=1}] with [{b=2}] becomes [{a=1, b=2}]; with [{x=1}, {y=2}] it becomes
        // [{x=1}, {y=2}, {a=1}]. Null is ignored.
        LinkedHashMap<String, Object> mapData = null;
        Object value = null;
        LinkedHashMap<String, Object> sessionData = pendingParams;
        if (obj != null) {
            if (obj instanceof ArrayList<?>) {
                ArrayList<Object> singleData = (ArrayList<Object>) obj;
                boolean merge = false;
                if (singleData.size() == 1 && singleData.get(0) != null) {
                    // Merge into session from extras
                    if (singleData.get(0) instanceof LinkedHashMap) {
                        mapData = (LinkedHashMap<String, Object>) singleData.get(0);
                        if (sessionData != null) {
                            // When the first session entry is pendingParams itself, as
                            // getSessionList sets it up, the second putAll writes the same values
                            // again with no further change.
                            sessionData.putAll(mapData);
                        }
                        if (sessionList.size() > 0 && sessionList.get(0) != null && sessionList.get(0) instanceof LinkedHashMap) {
                            value = sessionList.get(0);
                            if (value != null && value instanceof LinkedHashMap) {
                                ((LinkedHashMap<String, Object>) value).putAll(mapData);
                                merge = true;
                            }
                        }
                    }
                }
                if (!merge) {
                    sessionList.addAll(0, (ArrayList<Object>) obj);
                }
            } else if (obj instanceof LinkedHashMap) {
                mapData = (LinkedHashMap<String, Object>) obj;
                if (sessionData != null) {
                    sessionData.putAll(mapData);
                }
                if (sessionList.size() > 0 && sessionList.get(0) != null && sessionList.get(0) instanceof LinkedHashMap) {
                    value = sessionList.get(0);
                    if (value != null && value instanceof LinkedHashMap) {
                        ((LinkedHashMap<String, Object>) value).putAll(mapData);
                    }
                } else {
                    sessionList.add(mapData);
                }
            }
        }
    }

    public final void bindEventHandler(PickerOption control, ArrayList<Object> argument) {
        if (getLocationHelper() != null) {
            LocationHelper tracker = getLocationHelper();
            tracker.getClass();
            try {
                // Codes 205, 206 and 207 also get no handler. Any other control gets a
                // checked-change handler if it is an HbCheckBox and a click handler otherwise,
                // each carrying the location helper, control and argument. A control object that
                // is not a View fails the cast, and that is logged.
                Object controlView = control.extra;
                if (controlView != null) {
                    int type = control.code;
                    // these control types handle their own events
                    if (type != 100 && type != 118 && type != 120 && type != 200 && type != 202 && type != 210 && type != 212) {
                        switch (type) {
                        case 205:
                        case 206:
                        case 207:
                            break;
                        default:
                            View view = (View) controlView;
                            if (HbCheckBox.class.isInstance(view)) {
                                ((HbCheckBox) view).setOnCheckedChangeListener(new CheckedChangeHandler(tracker, control, argument));
                                break;
                            }
                            view.setOnClickListener(new ClickHandler(tracker, control, argument));
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                Logger2.log("EventHandler", " #setOnClickEvent " + e.getMessage());
            }
        }
    }

    /**
     * Shows an alert dialog with up to three buttons given as comma separated texts.
     */
    public final void showAlertDialog(String alertTag, int controlId, String inputParams, String buttonTexts) {
        PickerOption control = getControlById(controlId);
        boolean blank = CITActivity.isNullOrBlank(buttonTexts);
        String positiveText = null;
        String middleText;
        String negativeText;
        // Button texts split on commas: Yes,No gives positive Yes and middle No, and Yes,No,Later
        // adds negative Later. A text without a comma is the middle button only, and a blank text
        // becomes the localized OK as the middle button. Four or more parts leave every button
        // text empty.
        if (!blank) {
            if (buttonTexts.contains(",")) {
                String[] textButton = MiscUtils.splitByDelimiter(",", buttonTexts);
                switch (textButton.length) {
                case 1:
                    buttonTexts = textButton[0];
                    middleText = buttonTexts;
                    negativeText = null;
                    break;
                case 2:
                    positiveText = textButton[0];
                    middleText = textButton[1];
                    negativeText = null;
                    break;
                case 3:
                    positiveText = textButton[0];
                    middleText = textButton[1];
                    negativeText = textButton[2];
                    break;
                default:
                    middleText = null;
                    negativeText = null;
                    break;
                }
            } else {
                middleText = buttonTexts;
                negativeText = null;
            }
        } else {
            buttonTexts = ResourceHelper.getLocalizedString(coreActivity, "OK");
            middleText = buttonTexts;
            negativeText = null;
        }
        String dialogTitle;
        // The title is the control's title, its name when the title is empty, or empty text when
        // there is no control.
        if (control != null) {
            if (TextUtils.isEmpty(control.title)) {
                dialogTitle = control.name;
            } else {
                dialogTitle = control.title;
            }
        } else {
            dialogTitle = "";
        }
        CITCoreActivity activity = coreActivity;
        // The dialog is shown only when the activity has an active fragment, and that fragment's
        // navigation helper, which need not be this one's, gets the button press.
        if (activity.getActiveFragment() != null) {
            RedirectHelper helper = activity.getActiveFragment().getNavigationHelper();
            helper.hideProgress();
            // Each text is trimmed and blank ones become empty strings; a blank title falls back
            // to the control's name.
            String positive = CITActivity.isNullOrBlank(positiveText) ? "" : positiveText.trim();
            String middle = CITActivity.isNullOrBlank(middleText) ? "" : middleText.trim();
            String negative = !CITActivity.isNullOrBlank(negativeText) ? negativeText.trim() : "";
            String title = CITActivity.isNullOrBlank(dialogTitle) && control != null ? control.name : dialogTitle;
            AlertButtonListener listener = new AlertButtonListener(helper, control);
            CITCoreActivity helperActivity = helper.activity;
            helperActivity.getClass();
            InputDialog dialog = new InputDialog(helperActivity);
            dialog.inputType = 0;
            dialog.positiveText = positive;
            dialog.neutralText = middle;
            dialog.validateInput = false;
            dialog.negativeText = negative;
            // The answer comes back to the screen under the control's name; the text is the message.
            dialog.inputKey = control != null ? control.title : alertTag;
            dialog.message = inputParams;
            // Not cancelable, so the user must press one of the buttons.
            dialog.cancelable = false;
            dialog.title = title;
            dialog.callback = listener;
            dialog.showDialog();
        }
    }

    public final void showMediaPicker(String request_id, RequestConfig requestConfig, ActivityResultListener mediaCallback) {
        try {
            String prefix = CITActivity.isNullOrBlank(requestConfig.prefix) ? "" : requestConfig.prefix;
            new Intent();
            int imageCount = requestConfig.maxCount;
            // A maximum count of zero or less is treated as one.
            if (imageCount <= 0) {
                imageCount = 1;
            }
            Intent resultIntent;
            switch (requestConfig.mediaType) {
            case "audio": {
                CITCoreActivity activity = coreActivity;
                resultIntent = new Intent();
                // When the picker class cannot be loaded, the intent keeps only its action, so the
                // system resolves it by action instead of by an explicit class.
                try {
                    Class pickerClass = Class.forName("com.teldavo.utils.mediapicker.audiopicker.CITMediaPickerAudioActivity");
                    resultIntent = new Intent(activity, pickerClass);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                resultIntent.setAction("com.teldavo.mediapicker.audio");
                resultIntent.putExtra("cit_audio_picker_type", requestConfig.pickerType);
                break;
            }
            case "video": {
                CITCoreActivity activity = coreActivity;
                resultIntent = new Intent();
                try {
                    Class pickerClass = Class.forName("com.teldavo.utils.mediapicker.videopicker.CITMediaPickerVideoActivity");
                    resultIntent = new Intent(activity, pickerClass);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                resultIntent.setAction("com.teldavo.mediapicker.video");
                long videoDuration = requestConfig.maxDuration;
                if (videoDuration > 0L) {
                    resultIntent.putExtra("cit_video_picker_type", videoDuration);
                }
                resultIntent.putExtra("cit_video_picker_type", requestConfig.pickerType);
                break;
            }
            default: {
                CITCoreActivity activity = coreActivity;
                resultIntent = new Intent();
                try {
                    Class pickerClass = Class.forName("com.teldavo.utils.mediapicker.imagepicker.CITMediaPickerImageActivity");
                    resultIntent = new Intent(activity, pickerClass);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                resultIntent.setAction("com.teldavo.mediapicker.image");
                boolean filter = requestConfig.filterEnabled;
                // Image flags: filter alone sets isActionEnable and isFilterEnable, crop alone
                // sets isCropEnable and isActionEnable, both set all three, and neither adds none.
                if (filter && !requestConfig.cropEnabled) {
                    resultIntent.putExtra("isActionEnable", filter);
                    resultIntent.putExtra("isFilterEnable", requestConfig.filterEnabled);
                } else {
                    boolean crop = requestConfig.cropEnabled;
                    if (crop && !filter) {
                        resultIntent.putExtra("isCropEnable", crop);
                        resultIntent.putExtra("isActionEnable", requestConfig.cropEnabled);
                    } else if (crop && filter) {
                        resultIntent.putExtra("isCropEnable", crop);
                        resultIntent.putExtra("isActionEnable", requestConfig.cropEnabled);
                        resultIntent.putExtra("isFilterEnable", requestConfig.filterEnabled);
                    }
                }
                resultIntent.putExtra("cit_image_picker_type", requestConfig.pickerType);
                break;
            }
            }
            // The request id is sent both as the control id and as the input prefix.
            resultIntent.putExtra("cit_images_selection_size", imageCount);
            resultIntent.putExtra("cit_requestId_control_id", request_id);
            resultIntent.putExtra("inputParamsPrefix", request_id);
            CITCoreActivity activity = coreActivity;
            // The result callback is stored on the activity before the picker starts, and the
            // picker is started with request code 100.
            activity.activityResultHandler = new ImagePickerResultCallback(this, requestConfig, prefix, imageCount, request_id, mediaCallback);
            activity.startActivityForResult(resultIntent, 100);
        } catch (Exception e) {
            Logger2.log("CITGeneratorFragment#showMediaSelectionPicker", e.getMessage());
        }
    }

    public final void registerControl(String controlName, PickerOption control) {
        // When no map exists yet a ConcurrentHashMap is created, which rejects null names and null
        // controls.
        if (namedWidgets == null) {
            namedWidgets = new ConcurrentHashMap<>();
        }
        namedWidgets.put(controlName, control);
    }

    public void hideSoftKeyboard(View currentView) {
        try {
            if (currentView != null) {
                CITCoreActivity activity = coreActivity;
                activity.getClass();
                AppUtils.hideKeyboard(activity, currentView);
            } else {
                CITCoreActivity activity = coreActivity;
                activity.getClass();
                AppUtils.hideKeyboard(activity, coreActivity.getCurrentFocus() != null ? coreActivity.getCurrentFocus() : null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initControl(View childView) {
        // Only views implementing ControlContract are attached to the activity and this fragment;
        // other views are ignored.
        if (childView != null && childView instanceof ControlContract) {
            ((ControlContract) childView).attach(coreActivity, this);
        }
    }

    public final void registerControls(Map<String, PickerOption> data) {
        // A null map is ignored; entries with names already present replace the earlier controls.
        if (data == null) {
            return;
        }
        if (namedWidgets == null) {
            namedWidgets = new ConcurrentHashMap<>();
        }
        namedWidgets.putAll(data);
    }

    public final void addLayoutControl(String controlName, PickerOption control) {
        LinkedHashMap<String, PickerOption> controls = new LinkedHashMap<String, PickerOption>();
        // layoutResult must not be null here. Controls added to cachedByName are themed by o()
        // the next time it runs for a new view.
        LinkedHashMap<String, PickerOption> current = layoutResult.cachedByName;
        // An existing cachedByName map is added to in place; only when it is null is the new map
        // stored.
        if (current != null) {
            controls = current;
        }
        controls.put(controlName, control);
        layoutResult.cachedByName = controls;
    }

    @Override
    public final void o(Bundle savedInstanceState) {
        super.o(savedInstanceState);
        // contentView is brought up to date first, so the keyboard is hidden for the current
        // window.
        refreshContentView();
        try {
            if (contentView != null) {
                ((InputMethodManager) coreActivity.getSystemService("input_method"))
                        .hideSoftInputFromWindow(contentView.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs only once for each content view. u() and F() reset themeApplied for a new view.
        if (!themeApplied) {
            // Data left in savedState by a splash screen is replayed once: it is cleared before
            // handlePushIntent, so a later screen does not handle it again.
            if (coreActivity.savedState != null) {
                refreshPages();
                logScreenLoad();
                Intent intent = new Intent();
                intent.putExtras(coreActivity.savedState);
                CITCoreActivity activity = coreActivity;
                activity.savedState = null;
                activity.handlePushIntent(intent);
            } else if (!launchedFromNotification) {
                refreshPages();
                logScreenLoad();
            } else {
                refreshPages();
                logScreenLoad();
                // A notification launch on a splash screen parks its arguments in savedState for
                // the following screen. Otherwise an empty or missing code clears the notification
                // flag and reloads the pages, and the arguments still go to handlePushIntent.
                if (launchArgs.getBoolean("isSplashScreen", false)) {
                    coreActivity.savedState = launchArgs;
                } else {
                    Intent intent = new Intent();
                    if (TextUtils.isEmpty(launchArgs.containsKey("code") ? launchArgs.getString("code") : "")) {
                        launchedFromNotification = false;
                        refreshPages();
                    }
                    intent.putExtras(launchArgs);
                    coreActivity.handlePushIntent(intent);
                }
            }
        }
        if (hasActionBar()) {
            initActionBar();
            updateActionBar();
        }
        if ("left-slide-content".equalsIgnoreCase(screenType)) {
            coreActivity.getClass();
        } else if ("right-slide-content".equalsIgnoreCase(screenType)) {
            coreActivity.getClass();
        }
        // Theming runs on every call, not only the first: the six colors are read from settings
        // and applied to each cached ControlContract control through the active fragment's
        // applyThemeToControl.
        ControlRegistry registry = layoutResult;
        if (registry != null) {
            Map<String, PickerOption> themeControls = registry.cachedByName;
            if (themeControls != null && !themeControls.isEmpty()) {
                try {
                    String fontNormal = CITCoreActivity.getSettingOrFetch(h(), "cit_normal_text_color");
                    String fontHighlighted = CITCoreActivity.getSettingOrFetch(h(), "cit_highlighted_text_color");
                    String fontSelected = CITCoreActivity.getSettingOrFetch(h(), "cit_selected_text_color");
                    String backgroundColor = CITCoreActivity.getSettingOrFetch(h(), "cit_background_color");
                    String selectedBackgroundColor = CITCoreActivity.getSettingOrFetch(h(), "cit_selected_background_color");
                    String borderColor = CITCoreActivity.getSettingOrFetch(h(), "cit_border_color");
                    LinkedHashMap<String, PickerOption> controls = layoutResult.cachedByName;
                    if (controls != null && !controls.isEmpty()) {
                        Iterator<PickerOption> iterator = controls.values().iterator();
                        while (iterator.hasNext()) {
                            PickerOption control = iterator.next();
                            if (ControlContract.class.isInstance(control.extra)) {
                                ControlContract view = (ControlContract) control.extra;
                                CITCoreActivity activity = coreActivity;
                                String controlName = view.getCommonMelmeNixDetails().controlType;
                                activity.getActiveFragment().applyThemeToControl(view, fontNormal, fontHighlighted, fontSelected,
                                        backgroundColor, selectedBackgroundColor, borderColor);
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger2.log("CITGeneratorFragment#notifyTheme", e.getMessage());
                }
            }
        }
        // Set last, so an exception thrown before this point leaves the first-load branch to run
        // again on the next call.
        themeApplied = true;
    }

    public final void applyThemeToControl(ControlContract childView, String fontNormal, String fontHighlighted, String fontSelected,
            String backgroundColor, String selectedBackgroundColor, String borderColor) {
        String themeBackground = backgroundColor;
        try {
            // Cache keys join the colors with |||: normal #000, highlighted #111 and selected #222
            // give #000|||#111|||#222. The text ColorStateList is looked up under that key and
            // built and stored when absent.
            String fontTextCode = fontNormal + "|||" + fontHighlighted + "|||" + fontSelected;
            String code = backgroundColor + "|||" + selectedBackgroundColor + "|||" + selectedBackgroundColor;
            boolean stroked = childView.getCommonMelmeNixDetails().hasBorder;
            boolean alreadyStored = coreActivity.colorStateListCache.containsKey(fontTextCode);
            StateListDrawable mediaImage = null;
            ColorStateList textColor;
            if (alreadyStored) {
                textColor = coreActivity.colorStateListCache.get(fontTextCode);
            } else {
                textColor = null;
            }
            if (textColor == null) {
                textColor = ResourceHelper.createColorStateList(fontNormal, fontHighlighted, fontSelected);
                CITCoreActivity activity = coreActivity;
                String textKey = fontNormal + "|||" + fontHighlighted + "|||" + fontSelected;
                activity.colorStateListCache.put(textKey, textColor);
            }
            String stroke_color;
            // Bordered controls: a blank theme border falls back to the control's own border
            // color, and the background comes from the control's themeBgColor when the theme
            // background is blank and the control has one, or when the control is not required.
            if (stroked) {
                CommonControlDetails commondata = childView.getCommonMelmeNixDetails();
                if (CITActivity.isNullOrBlank(borderColor) && !CITActivity.isNullOrBlank(commondata.borderColor)) {
                    stroke_color = commondata.borderColor;
                } else {
                    stroke_color = borderColor;
                }
                if (CITActivity.isNullOrBlank(backgroundColor) && !CITActivity.isNullOrBlank(commondata.themeBgColor)) {
                    themeBackground = commondata.themeBgColor;
                } else if (!childView.isRequired()) {
                    themeBackground = commondata.themeBgColor;
                }
                int stroke_width = commondata.borderWidth;
                int stroke_corners = commondata.borderRadius;
                int stroke_dash_width = commondata.borderDashWidth;
                int stroke_dash_Gap = commondata.borderSpaceWidth;
                // A bordered drawable is made only when isHidden() returns true and both
                // backgrounds are set; its cache key adds the stroke color and the four border
                // sizes. Dash width and gap both zero or less give a solid border, passed as 0 and
                // 0.
                if (childView.isHidden() && !CITActivity.isNullOrBlank(themeBackground)
                        && !CITActivity.isNullOrBlank(selectedBackgroundColor)) {
                    String strokeCode = themeBackground + "|||" + selectedBackgroundColor + "|||" + selectedBackgroundColor + "|||"
                            + stroke_color + "|||" + stroke_width + "|||" + stroke_corners + "|||" + stroke_dash_width + "|||"
                            + stroke_dash_Gap;
                    if (coreActivity.colorStateListCache.containsKey(strokeCode)) {
                        mediaImage = coreActivity.stateDrawableCache.get(strokeCode);
                    }
                    if (mediaImage == null) {
                        mediaImage = stroke_dash_Gap <= 0 && stroke_dash_width <= 0
                                ? ResourceHelper.createStrokedSelector(themeBackground, selectedBackgroundColor, stroke_color,
                                        stroke_corners, stroke_width, 0, 0)
                                : ResourceHelper.createStrokedSelector(themeBackground, selectedBackgroundColor, stroke_color,
                                        stroke_corners, stroke_width, stroke_dash_width, stroke_dash_Gap);
                        coreActivity.stateDrawableCache.put(strokeCode, mediaImage);
                    }
                }
            } else {
                // Without a border a two-color selector is made when both backgrounds are set, and
                // the theme border color is passed on.
                if (!CITActivity.isNullOrBlank(backgroundColor) && !CITActivity.isNullOrBlank(selectedBackgroundColor)) {
                    if (coreActivity.colorStateListCache.containsKey(code)) {
                        mediaImage = coreActivity.stateDrawableCache.get(code);
                    }
                    if (mediaImage == null) {
                        mediaImage = ResourceHelper.createTwoColorSelector(backgroundColor, selectedBackgroundColor);
                        CITCoreActivity activity = coreActivity;
                        String selectorKey = backgroundColor + "|||" + selectedBackgroundColor + "|||" + selectedBackgroundColor;
                        activity.stateDrawableCache.put(selectorKey, mediaImage);
                    }
                }
                stroke_color = borderColor;
            }
            // mediaImage stays null when no drawable applies, and applyStyle receives that null.
            childView.applyStyle(textColor, mediaImage, themeBackground, selectedBackgroundColor, stroke_color);
        } catch (Exception e) {
            Logger2.log("CITGeneratorFragment#applyThemeToControl", e.getMessage());
        }
    }

    /**
     * Requests the comma separated permissions; without a listener the result is only collected.
     */
    public final void requestPermissions(final int requestCode, String rawPermissions,
            final PermissionDispatcher.PermissionListener listener) {
        if (!TextUtils.isEmpty(rawPermissions)) {
            boolean empty = TextUtils.isEmpty(rawPermissions);
            String[] permissionNames = null;
            if (!empty) {
                // Each comma part becomes an upper-cased Android permission name, using Locale.US
                // so the device language cannot change letters: camera,read_contacts gives
                // android.permission.CAMERA and android.permission.READ_CONTACTS. Spaces are not
                // trimmed, so parts must not have them. A string of only commas splits into
                // nothing and no request is made.
                String[] permissionTypes = rawPermissions.split(",", 0);
                if (permissionTypes != null && permissionTypes.length > 0) {
                    permissionNames = new String[permissionTypes.length];
                    for (int index = 0; index < permissionTypes.length; index++) {
                        String permissionName = permissionTypes[index];
                        permissionNames[index] = "android.permission." + permissionName.toUpperCase(Locale.US);
                    }
                }
            }
            if (permissionNames != null) {
                CITCoreActivity activity = coreActivity;
                String requestId = "" + requestCode;
                PermissionDispatcher dispatcher = new PermissionDispatcher(activity);
                dispatcher.requestCode = requestId;
                if (permissionNames.length < 1) {
                    throw new IllegalArgumentException("You must specify atleast one permission for request");
                }
                dispatcher.permissions = permissionNames;
                dispatcher.listener = new PermissionDispatcher.PermissionListener() {
                    @Override
                    public final void onPermissionResult(String resultRequestId, boolean isGranted, String[] approvedDenials,
                            String[] permanentlyDeniedPermissions, String[] speedBumpPermissions) {
                        // A given listener gets the result unchanged. Without one, success is 1
                        // when granted, 0 with permanently denied permissions, -1 with only
                        // speed-bump permissions, and absent otherwise.
                        if (listener != null) {
                            listener.onPermissionResult(resultRequestId, isGranted, approvedDenials, permanentlyDeniedPermissions,
                                    speedBumpPermissions);
                        } else {
                            ArrayList permissionData = new ArrayList<>();
                            LinkedHashMap params = new LinkedHashMap<>();
                            if (isGranted) {
                                params.put("success", 1);
                            } else if (permanentlyDeniedPermissions != null && permanentlyDeniedPermissions.length > 0) {
                                params.put("success", 0);
                            } else if (speedBumpPermissions != null && speedBumpPermissions.length > 0) {
                                params.put("success", -1);
                            }
                            permissionData.add(params);
                            CITCoreFragment fragment = CITCoreFragment.this;
                            fragment.getControlById(requestCode);
                            fragment.getClass();
                        }
                    }
                };
                // The dispatcher is stored on the activity before request() runs.
                coreActivity.permissionRequest = dispatcher;
                dispatcher.request();
            }
        }
    }

    @Override
    public final void s(Bundle savedInstanceState) {
        super.s(savedInstanceState);
        // Each creation starts with an empty pendingParams, which getSessionList and the merge
        // methods then fill.
        pendingParams = new LinkedHashMap<String, Object>();
        launchArgs = f;
        coreActivity.getConfig();
        // screenName is MAIN_VIEW_ followed by the resolved layout name, so a layout resolved to
        // home gives MAIN_VIEW_home; refreshPages and handleApiSuccess compare control titles with
        // it.
        screenName = "MAIN_VIEW_" + getLayoutName();
        if ("cit-tab-content".equalsIgnoreCase(screenType)) {
            coreActivity.getClass();
        } else if ("left-slide-content".equalsIgnoreCase(screenType)) {
            coreActivity.getClass();
        } else if ("right-slide-content".equalsIgnoreCase(screenType)) {
            coreActivity.getClass();
        }
        if (launchArgs != null) {
            // Either key marks a notification launch; the second does so whatever its value.
            if (launchArgs.containsKey("app-launched-from-notification")) {
                launchedFromNotification = launchArgs.getBoolean("app-launched-from-notification", false);
            }
            // The notification's tap intent marks the launch with APP_LUNCHES_WITH_PUSH_NOTIFICATION.
            if (launchArgs.containsKey("APP_LUNCHES_WITH_PUSH_NOTIFICATION")) {
                launchedFromNotification = true;
            }
            if (launchArgs.containsKey("isSplashScreen")) {
                splashScreen = launchArgs.getBoolean("isSplashScreen", false);
            }
            extras = extras;
        }
        // An image detail screen finds its data under cit_img_detail_data, placed there by
        // openImageDetail as a ParcelableValue holding a list.
        if (launchArgs != null && launchArgs.containsKey("cit_img_detail_data")) {
            ParcelableValue detailModel = (ParcelableValue) launchArgs.getParcelable("cit_img_detail_data");
            if (detailModel != null && ArrayList.class.isInstance(detailModel.value)) {
                ArrayList cit_img_detail_data = (ArrayList) detailModel.value;
                if (cit_img_detail_data != null && !cit_img_detail_data.isEmpty()) {
                    LinkedHashMap detail = (LinkedHashMap) cit_img_detail_data.get(0);
                    if (detail.containsKey("data")) {
                        ArrayList mapData = (ArrayList) detail.get("data");
                    }
                    if (detail.containsKey("hbDetailImageData")) {
                        String.valueOf(detail.get("hbDetailImageData"));
                    }
                }
            }
            launchArgs.getBoolean("is-cit-internal-screen", false);
        }
    }

    public final void updateControl(int control_id, ControlProperty.Property actionFor, String indexPath) {
        Object path = indexPath;
        ResponseHandler2 helper = getNavigationHelper();
        helper.getClass();
        try {
            PickerOption control = helper.fragment.getControlById(control_id);
            if (control != null && control.extra != null) {
                // A FileValue index path is replaced by its file list when multiple, or by its
                // path otherwise; other values pass through unchanged.
                if (FileValue.class.isInstance(indexPath)) {
                    FileValue fileValue = (FileValue) (Object) indexPath;
                    if (fileValue.isMultiple) {
                        path = fileValue.files;
                    } else {
                        indexPath = fileValue.path;
                        path = indexPath;
                    }
                }
                Object controlView = control.extra;
                // control.extra is cast without a check, so a control that is not a
                // ControlContract throws ClassCastException; only IllegalArgumentException is
                // caught below.
                ControlContract contract = (ControlContract) controlView;
                // RELOAD_VIEW marks lists (107) and grids (113) for a fresh initial load, makes
                // the control visible and reloads it through loadScreen with its id and
                // controlType; every other property goes to applyProperty with the path.
                if (actionFor == ControlProperty.Property.RELOAD_VIEW) {
                    int type = control.code;
                    if (type == 107) {
                        ((CITListView) controlView).setInitialLoad(true);
                    } else if (type == 113) {
                        ((CellGridView) controlView).setInitialLoad(true);
                    }
                    CITCoreFragment fragment = helper.fragment;
                    fragment.getClass();
                    if (contract != null && contract.getControlObject() != null) {
                        ((View) contract.getControlObject()).setVisibility(View.VISIBLE);
                    }
                    if (contract.getCoreFragment() != null) {
                        String controlName = contract.getCommonMelmeNixDetails().controlType;
                        fragment.loadScreen(contract.getCommonMelmeNixDetails().controlId, controlName, null);
                    }
                } else {
                    contract.applyProperty(actionFor, path);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public final void handleNavigationAction(int actionTo, String toScreen) {
        Bundle retvalAttr = new Bundle();
        RedirectHelper helper = getNavigationHelper();
        ArrayList<Object> list = getSessionList();
        helper.getClass();
        // Zero does nothing. The switch uses actionTo - 1, so actionTo 1 opens a screen, 2 and 3
        // work the sliding menu, 5 sets the touch mode, 6 and 7 close the keyboard and call
        // d(true), and 8 only records a pending screen; 4 and values above 8 do nothing.
        if (actionTo != 0) {
            if (actionTo == 0) {
                throw null;
            }
            switch (actionTo - 1) {
            case 0:
                if (!TextUtils.isEmpty(toScreen)) {
                    // Without a sliding menu the screen is only stored as pending. With one, the
                    // keyboard is closed, the menu adjusted and the redirect posted 350 ms later
                    // on a new Handler, which needs a thread with a Looper.
                    if (helper.activity.slidingMenu == null) {
                        helper.config.pendingScreenId = toScreen;
                    } else {
                        helper.closeKeyboard();
                        SlidingMenu menu = helper.activity.slidingMenu;
                        if (menu != null && menu.b()) {
                            helper.activity.slidingMenu.f();
                        }
                        SlidingMenu secondMenu = helper.activity.slidingMenu;
                        if (secondMenu != null && secondMenu.c()) {
                            helper.activity.slidingMenu.d(true);
                        }
                        new Handler().postDelayed(new RedirectRunnable(helper, retvalAttr, toScreen, list), 350L);
                    }
                }
                break;
            case 1: {
                helper.closeKeyboard();
                helper.activity.getConfig().getClass();
                helper.activity.setupSlidingMenu();
                CITCoreActivity activity = helper.activity;
                if (activity.languageChanged) {
                    HashMap cache = CITCoreActivity.settingsCache;
                    activity.getConfig().getClass();
                }
                SlidingMenu menu = activity.slidingMenu;
                if (menu == null) {
                    helper.config.getClass();
                    break;
                }
                menu.b.i(2, 0, true, false);
                break;
            }
            case 2: {
                helper.closeKeyboard();
                // The sliding menu is set up when no menu screen id is configured. After a
                // language change whose menu screen is not in settingsCache, e(true) is called on
                // the menu, loading it first when absent, and the menu fragment is reopened as
                // slide content.
                if (helper.activity.getConfig().menuScreen == null
                        || CITActivity.isNullOrBlank(helper.activity.getConfig().menuScreen.screenId)) {
                    helper.activity.setupSlidingMenu();
                }
                CITCoreActivity activity = helper.activity;
                if (activity.languageChanged
                        && !CITCoreActivity.settingsCache.containsKey(activity.getConfig().menuScreen.screenId)) {
                    CITCoreFragment menuFragment = (CITCoreFragment) helper.activity.getConfig().menuScreen.fragment;
                    SlidingMenu menu = helper.activity.slidingMenu;
                    if (menu != null) {
                        menu.e(true);
                    } else if (!TextUtils.isEmpty(helper.config.menuScreen.screenId)) {
                        helper.activity.loadMenu(helper.config.menuScreen);
                        SlidingMenu loadedMenu = helper.activity.slidingMenu;
                        if (loadedMenu != null) {
                            loadedMenu.e(true);
                        }
                    }
                    CITCoreActivity menuActivity = helper.activity;
                    menuActivity.getClass();
                    menuActivity.openSlideContent(menuFragment, menuFragment.screenType, menuFragment.getLayoutName());
                } else {
                    SlidingMenu menu = helper.activity.slidingMenu;
                    if (menu != null) {
                        menu.e(true);
                    } else if (!TextUtils.isEmpty(helper.config.menuScreen.screenId)) {
                        helper.activity.loadMenu(helper.config.menuScreen);
                        SlidingMenu loadedMenu = helper.activity.slidingMenu;
                        if (loadedMenu != null) {
                            loadedMenu.e(true);
                        }
                    }
                }
                break;
            }
            case 4: {
                SlidingMenu menu = helper.activity.slidingMenu;
                if (menu != null) {
                    menu.setTouchModeAbove(0);
                }
                break;
            }
            case 5:
            case 6: {
                helper.closeKeyboard();
                SlidingMenu menu = helper.activity.slidingMenu;
                if (menu != null) {
                    menu.d(true);
                }
                break;
            }
            case 7:
                if (!TextUtils.isEmpty(toScreen)) {
                    helper.config.pendingScreenId = toScreen;
                }
                break;
            default:
                break;
            }
        }
    }

    @Override
    public View u(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        refreshContentView();
        coreActivity = (CITCoreActivity) h();
        // After a language change, a layout missing from settingsCache drops its old view so it is
        // inflated again.
        if (coreActivity.languageChanged && !CITCoreActivity.settingsCache.containsKey(getLayoutName())) {
            setContentView(null);
        }
        // A newly inflated view clears themeApplied and layoutResult, so F() builds the controls
        // again and o() redoes its first-load work.
        if (contentView == null) {
            themeApplied = false;
            layoutResult = null;
            setContentView(super.u(inflater, container, savedInstanceState));
        }
        return contentView;
    }

    /**
     * Shows the value in the control of that name: a control takes it as its data, a plain text
     * view as its text. Unknown names are ignored.
     */
    public final void setControlValue(String controlName, String value) {
        PickerOption control = getControlByName(controlName);
        if (control == null) {
            return;
        }
        if (control.extra instanceof ControlContract) {
            ((ControlContract) control.extra).setData(value);
        } else if (control.extra instanceof android.widget.TextView) {
            ((android.widget.TextView) control.extra).setText(value);
        }
    }

    public final PickerOption getControlById(int controlId) {
        Map<Integer, PickerOption> widgets = widgetsById;
        // Null when no map exists or the id is unknown; the int is boxed for the lookup.
        if (widgets != null && widgets.containsKey(controlId)) {
            return widgetsById.get(controlId);
        }
        return null;
    }

    @Override
    public final void v() {
        C = true;
        int token = SmsReceiver.lastToken;
    }

    public final PickerOption getControlByName(String controlName) {
        Map<String, PickerOption> widgets = namedWidgets;
        // Null when no map exists or the name is not registered; names are matched exactly.
        if (widgets != null && widgets.containsKey(controlName)) {
            return namedWidgets.get(controlName);
        }
        return null;
    }

    public final View findViewByName(String controlName) {
        PickerOption info = getControlByName(controlName);
        if (info != null) {
            // A registered control's level is used as the view id, and the view found is kept in
            // its extra, so later calls skip the search. Otherwise the name is resolved as a
            // resource id and searched in contentView, giving null when either is missing.
            int resourceId = info.level;
            if (resourceId != 0) {
                if (info.extra == null) {
                    info.extra = contentView.findViewById(resourceId);
                }
                return (View) info.extra;
            }
        }
        int id = ResourceHelper.getViewId(coreActivity, controlName);
        View root = contentView;
        if (root != null && id != 0) {
            return root.findViewById(id);
        }
        return null;
    }

    public final Serializable getDataFromControl(String controlName, boolean isTempPath) {
        try {
            PickerOption control = getControlByName(controlName);
            if (control != null && ControlContract.class.isInstance(control.extra)) {
                ControlContract control_info = (ControlContract) control.extra;
                // A control inside a list row is resolved to the view of the selected row, or else
                // of the row containing the control, and that row view replaces the control's
                // extra for later calls.
                String tag = control_info.getCommonMelmeNixDetails().parentId;
                if (!TextUtils.isEmpty(tag)) {
                    PickerOption parent_control = getControlByName(tag);
                    if (parent_control != null) {
                        Object parentView = parent_control.extra;
                        if (parentView != null && ListControl.class.isInstance(parentView)) {
                            ListControl collector = (ListControl) parent_control.extra;
                            int position = collector.getSelectedRowItemPosition();
                            // -1 means neither a selected row nor a containing row was found; the
                            // control then keeps its own view.
                            if (position == -1) {
                                position = collector.getRowPosition((View) control.extra);
                            }
                            if (position != -1) {
                                View view = collector.findRowView(position, control.title);
                                if (view != null && view instanceof ControlContract) {
                                    control.extra = view;
                                    control_info = (ControlContract) view;
                                }
                            }
                        }
                    }
                }
                Serializable controlData = control_info.getData();
                // Some codes replace the generic data: 103 gives the selected image media (its API
                // input form when isTempPath is true), 122 the selected video, 200 the picker's
                // selection, and 107 and 113 the list JSON only when isTempPath is true.
                switch (control.code) {
                case 103: {
                    HBImageView imageview = (HBImageView) control_info.getControlObject();
                    if (imageview != null && imageview.getSelectedMediaDatails() != null) {
                        controlData = isTempPath ? imageview.getSelectedDetailsForApiInput() : imageview.getSelectedMediaDatails();
                    }
                    break;
                }
                case 107:
                case 113:
                    if (isTempPath) {
                        ListControl listView = (ListControl) control_info.getControlObject();
                        if (listView != null) {
                            controlData = listView.getJSONData();
                        }
                    }
                    break;
                case 122: {
                    HBVideoView videoView = (HBVideoView) control_info.getControlObject();
                    if (videoView != null && videoView.getSelectedMediaDetails() != null) {
                        controlData = videoView.getSelectedMediaDetails();
                    }
                    break;
                }
                case 200: {
                    HbImagePicker camera = (HbImagePicker) control_info.getControlObject();
                    if (camera != null && camera.getSelectedMediaDetails() != null) {
                        controlData = camera.getSelectedMediaDetails();
                    }
                    break;
                }
                default:
                    break;
                }
                return controlData;
            }
        } catch (Exception e) {
            Logger2.log("CITGeneratorFragment#getDataFromControlObject", e.getMessage());
        }
        // Errors, unknown names and controls that are not ControlContract all give an empty
        // string.
        return "";
    }

    @Override
    public void z() {
        // After the superclass step each web view is paused; a failure of one is printed and the
        // rest are still paused.
        super.z();
        // Pause all web views
        if (webViews != null && webViews.size() > 0) {
            for (Map.Entry<String, WebView> me : webViews.entrySet()) {
                try {
                    me.getValue().onPause();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final ControlCollector getControlLoader() {
        ControlCollector loader = controlLoader;
        // Created on first call with coreActivity and this fragment, then reused.
        if (loader != null) {
            return loader;
        }
        return controlLoader = new ControlCollector(coreActivity, this);
    }

    /**
     * The hooks below do nothing or return false here; a subclass can override them.
     */
    public void onControlReady(PickerOption control) {
    }

    public boolean isCustomControl(String any_id) {
        return false;
    }

    public void onViewReady(int layoutType, View view, ArrayList params) {
    }

    public void onApiSuccess(PickerOption control, String serviceId, ArrayList params) {
    }

    public boolean hasCustomPage() {
        return false;
    }

    /**
     * Brings contentView in line with the view the fragment shows (after the view was rebuilt).
     */
    public void refreshContentView() {
        // contentView takes the value of W only when W is not null and differs from it.
        if (W != null && contentView != W) {
            contentView = W;
        }
    }

    public boolean hasActionBar() {
        return false;
    }

    public void initActionBar() {
    }

    public void updateActionBar() {
    }

    public void onPopupButtonClicked(String alertTag, ArrayList<Object> data) {
        // Popup results reach onDataReceived with the alert tag in place of a screen id.
        onDataReceived(alertTag, data);
    }

    /**
     * Told when the location (and its address, when found) asked for by controlName is stored.
     */
    public void onLocationUpdated(String controlName) {
    }

    public void onEventHandled(PickerOption control, ArrayList argument) throws ActionException {
    }

    public void onControlRemoved(PickerOption control) {
    }

    public void onDataReceived(String screenId, ArrayList data) {
    }

    @Override
    public void p(int requestCode, int resultCode, Intent data) {
    }
}

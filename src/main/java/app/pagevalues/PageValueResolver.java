/*
 * Resolves the values a generated screen needs by source type: on-screen controls, literal text,
 * string resources, stored settings, the current time, device facts, network state, response data
 * and previous-page extras. getValueFromSourceMap reads a source_type/source_value map, and
 * getValueFromSourceType switches on the Scope2 ordinal. Most text first passes through
 * resolveAtStringRef, so @string/ references become resource text. Battery values arrive
 * asynchronously: a receiver registered in the constructor, and again on each resolveSystemValue
 * call, caches state, level and detail as settings. setValueToSourceType is the write path, to
 * controls or settings.
 */
package app.pagevalues;

import android.content.IntentFilter;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;

import listeners.BatteryStateListener;
import app.contacts.ContactLookup;
import app.controls.PickerOption;
import app.files.FileValue;
import app.json.JsonListBuilder;
import logging.Logger2;
import app.media.ControlProperty;
import app.media.AppUtils;
import app.media.DeviceInfoUtils;
import app.screen.ParcelableValue;
import app.screen2.ResourceHelper;
import app.screen2.ValueResolver;
import audio.AudioPlayer;
import com.teldavo.batteryutils.CITBatteryDetail;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.screennavigation.CITGeneratorFragment;
import com.renmetra.lib.baseapp.BaseApplication;
import com.renmetra.lib.uicontrols.ListControl;
import com.onesignal.q3_2;

import util.MiscUtils;
import util.TagBuilder;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public final class PageValueResolver {
    /**
     * Raw JSON of the last data file read by loadDataFile; fileData holds its parsed list and
     * stays unchanged after an empty-name or failed call.
     */
    public String jsonText;
    public ArrayList<Object> fileData;
    public List<String> keys = null;
    /**
     * Handles one battery reading: it caches state, level and detail as settings, with detail as
     * JSON text or "" when absent, then unregisters the receiver. Each later reading therefore
     * needs a fresh registration, such as the one at the start of resolveSystemValue.
     */
    public BatteryStateListener batteryListener = new BatteryStateListener() {
        public void onBatteryState(JSONObject jSONObject, String str, String str2) {
            PageValueResolver.this.setBatteryState("#cit_battery_state", str, "0");
            PageValueResolver.this.setBatteryState("#cit_battery_level", str2, "0");
            PageValueResolver pageValueResolver = PageValueResolver.this;
            String str3 = "#cit_battery_detail";
            String str4 = "0";
            if (jSONObject != null) {
                pageValueResolver.setBatteryState(str3, jSONObject.toString(), str4);
            } else {
                pageValueResolver.setBatteryState(str3, "", str4);
            }
            PageValueResolver.this.activity.unregisterReceiver(PageValueResolver.this.batteryDetail);
        }
    };
    public CITCoreActivity activity;
    public CITCoreFragment fragment;
    public BaseApplication application;
    public AppUtils helper;
    public CITBatteryDetail batteryDetail;

    /**
     * Any exception is only logged, so fields assigned after the failing step stay null; a null
     * batteryDetail makes resolveSystemValue skip its registration.
     */
    public PageValueResolver(CITCoreActivity cITCoreActivity, CITCoreFragment cITCoreFragment) {
        try {
            this.activity = cITCoreActivity;
            this.fragment = cITCoreFragment;
            this.application = cITCoreActivity.getApp();
            AppUtils appUtils = new AppUtils();
            this.helper = appUtils;
            CITBatteryDetail cITBatteryDetail = new CITBatteryDetail(this.batteryListener);
            this.batteryDetail = cITBatteryDetail;
            this.activity.registerReceiver(cITBatteryDetail, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        } catch (Exception e) {
            Logger2.error("r8.a", e.getMessage());
        }
    }

    /**
     * Reads data/<name>.json from the app's config files and parses it into a list; a name already
     * ending in .json is used as is, so "menu" and "menu.json" both read data/menu.json. An empty
     * name or a failure returns the previously loaded list, which is null before any success.
     */
    public final ArrayList<Object> loadDataFile(String str) {
        try {
            if (!TextUtils.isEmpty(str)) {
                new AppUtils();
                this.jsonText = str.endsWith(".json") ? AppUtils.getStringFromConfigFile(this.activity, "data/" + str) : AppUtils.getStringFromConfigFile(this.activity, "data/" + str + ".json");
                this.fileData = JsonListBuilder.build(this.jsonText);
            }
        } catch (Exception e) {
            Logger2.error(TagBuilder.build("r8.a", " convertFileData "), e.getMessage());
        }
        return this.fileData;
    }

    /**
     * ValueResolver asks the callback for each key in the expression, and the fragment answers
     * from its controls, with z passed through unchanged.
     */
    public final Object getControlValue(String str, boolean z) {
        try {
            str = resolveAtStringRef(str);
            return ValueResolver.resolve(this.activity, str, new ValueResolver.ValueCallback2() {
                @Override
                public final Object onResolve(String key) {
                    return PageValueResolver.this.fragment.getDataFromControl(key, z);
                }
            });
        } catch (Exception e) {
            // A NumberFormatException returns the expression itself, after any @string/
            // resolution, rather than ""; other failures give "".
            if (e instanceof NumberFormatException) {
                return str;
            }
            Logger2.error(TagBuilder.build("r8.a", " getCurrentPageControlValue "), e.getMessage());
            return "";
        }
    }

    /**
     * Maps a one-based system code to text: the switch uses code minus one, so code 5 lands on
     * case 4 and returns the SDK level, and codes 1 and 2 return "android". Unlisted codes go
     * unshifted to DeviceInfoUtils.getDeviceInfo.
     */
    public final String resolveSystemValue(int result, LinkedHashMap linkedHashMap, ArrayList arrayList) {
        CITBatteryDetail detail = this.batteryDetail;
        // Re-registering lets the listener refresh the #cit_battery_* settings, but the update
        // arrives later, so cases 43 and 47 may read an earlier reading.
        if (detail != null) {
            this.activity.registerReceiver(detail, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        }
        Cursor cursor = null;
        // 0 stands for a missing value type
        if (result == 0) {
            throw new NullPointerException();
        }
        int i = result - 1;
        switch (i) {
            case 0:
            case 1:
                return "android";
            case 2:
            case 8:
                new AppUtils();
                return DeviceInfoUtils.getNetworkInfo(this.activity);
            case 4:
                return String.valueOf(Build.VERSION.SDK_INT);
            case 6:
                return getStoredValue("DEVICE_TOKEN");
            case 10:
                return Build.MANUFACTURER;
            case 11:
                return String.valueOf(Build.MANUFACTURER);
            case 12:
                return Build.MODEL;
            case 13:
                return String.valueOf(Build.BRAND);
            // Finds a device contact from the full_name, MOBILE_NUMBER and CONTACT_EMAIL entries,
            // each itself a source map resolved through getValueFromSourceMap. Returns the
            // contact_id of the first matching row, or "" when nothing matches or the query fails;
            // a null map returns null.
            case 16: {
                if (linkedHashMap == null) {
                    return null;
                }
                String contactId = "";
                String fullName = linkedHashMap.containsKey("full_name") ? String.valueOf(getValueFromSourceMap(arrayList,
                        (LinkedHashMap) linkedHashMap.get("full_name"))) : "";
                String email = linkedHashMap.containsKey("CONTACT_EMAIL") ? String.valueOf(getValueFromSourceMap(arrayList,
                        (LinkedHashMap) linkedHashMap.get("CONTACT_EMAIL"))) : "";
                String mobileNumber = linkedHashMap.containsKey("MOBILE_NUMBER") ? String.valueOf(getValueFromSourceMap(arrayList,
                        (LinkedHashMap) linkedHashMap.get("MOBILE_NUMBER"))) : "";
                ContactLookup contactLookup = new ContactLookup(this.activity);
                try {
                    Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
                    StringBuilder selection = new StringBuilder();
                    // selection arguments joined by a separator, split again before the query
                    String joinedArgs;
                    if (!TextUtils.isEmpty(fullName)) {
                        selection.append("display_name =? ");
                        // Each argument is prefixed by the separator, so the split arguments
                        // follow the order of the ? placeholders: name, number, email.
                        joinedArgs = "/#$&/&*" + fullName;
                    } else {
                        joinedArgs = "";
                    }
                    if (!TextUtils.isEmpty(mobileNumber)) {
                        selection.append("OR data1 =? ");
                        joinedArgs = joinedArgs + "/#$&/&*" + mobileNumber;
                    }
                    if (!TextUtils.isEmpty(email)) {
                        // Only an email with no name or number switches the query to the email
                        // table; otherwise the email is compared against phone data1.
                        if (TextUtils.isEmpty(mobileNumber) && TextUtils.isEmpty(fullName)) {
                            uri = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
                        }
                        selection.append("OR data1 =? ");
                        joinedArgs = joinedArgs + "/#$&/&*" + email;
                    }
                    // Without a name the selection starts with "OR ". The first three characters
                    // are cut and the trailing space dropped, so "OR data1 =? " becomes "data1
                    // =?".
                    StringBuilder where = !TextUtils.isEmpty(selection.toString())
                            && selection.toString().startsWith("OR")
                            ? new StringBuilder(selection.substring(3, selection.toString().trim().length()))
                            : selection;
                    if (TextUtils.isEmpty(where.toString().trim())) {
                        return contactId;
                    }
                    String[] selectionArgs = MiscUtils.splitByDelimiter("/#$&/&*", joinedArgs);
                    cursor = contactLookup.contentResolver.query(uri, null, where.toString(), selectionArgs, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex("contact_id");
                        if (columnIndex != -1) {
                            contactId = cursor.getString(columnIndex);
                        }
                    }
                } catch (Exception e) {
                    Logger2.error(ContactLookup.TAG, e.getMessage());
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                return contactId;
            }
            // Battery codes read the settings cached by batteryListener, not the battery itself.
            case 43:
                return CITCoreActivity.getSettingOrFetch(this.activity, "#cit_battery_state");
            case 47:
                return CITCoreActivity.getSettingOrFetch(this.activity, "#cit_battery_level");
            // "1" only while the activity's player and its MediaPlayer exist and are playing;
            // otherwise "0".
            case 48: {
                String playing = "0";
                AudioPlayer audioPlayer = this.activity.audioPlayer;
                if (audioPlayer != null) {
                    MediaPlayer mediaPlayer = audioPlayer.player;
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        playing = "1";
                    }
                }
                return playing;
            }
            case 49: {
                AudioPlayer audioPlayer = this.activity.audioPlayer;
                return audioPlayer != null ? String.valueOf(audioPlayer.currentPosition()) : "0";
            }
            case 50: {
                AudioPlayer audioPlayer = this.activity.audioPlayer;
                return audioPlayer != null ? String.valueOf(audioPlayer.duration()) : "0";
            }
            case 51:
                return CITCoreActivity.getSettingOrFetch(this.activity, "app_version");
            case 52:
                return CITCoreActivity.getSettingOrFetch(this.activity, "app_version_code");
            default:
                return DeviceInfoUtils.getDeviceInfo(this.activity, result);
        }
    }

    public final String resolveAtStringRef(String str) {
        if (!TextUtils.isEmpty(str) && str.startsWith("@string/")) {
            return lookupStringResource(str.replace("@string/", ""));
        }
        return str;
    }

    /**
     * Reads a list passed to the fragment in its bundle f under "<key>_list", wrapped in a
     * ParcelableValue. A missing bundle, key or wrapper gives a new empty list.
     */
    public final ArrayList<Object> getListValue(String str) {
        Bundle bundle = this.fragment.f;
        if (!(bundle == null || !bundle.containsKey(str + "_list"))) {
            ParcelableValue parcelableValue = (ParcelableValue) bundle.getParcelable(str + "_list");
            if (parcelableValue != null) {
                return (ArrayList) parcelableValue.value;
            }
        }
        return new ArrayList<>();
    }

    /**
     * Resolves an expression against the extras map handed over from the previous page, with
     * MapValueLookup turning each key into text. A missing fragment or extras, an empty expression
     * or a failure gives ""; a NumberFormatException returns the expression instead.
     */
    public final Object getPreviousPageValue(String str) {
        try {
            CITGeneratorFragment generatorFragment = this.fragment;
            if (generatorFragment != null) {
                Map<String, Object> map = generatorFragment.extras;
                if (map != null) {
                    try {
                        if (!TextUtils.isEmpty(str)) {
                            str = resolveAtStringRef(str);
                            return ValueResolver.resolve(this.activity, str, new MapValueLookup(map));
                        }
                    } catch (Exception e) {
                        if (e instanceof NumberFormatException) {
                            return str;
                        }
                        Logger2.error("r8.a" + " getResponseParaValue ", e.getMessage());
                    }
                    return "";
                }
            }
        } catch (Exception e2) {
            Logger2.error(TagBuilder.build("r8.a", " getPreviousPageValue "), e2.getMessage());
        }
        return "";
    }

    /**
     * Resolves an expression against a response list through ResponseValueLookup; the literal
     * nibName, in any case, returns the fragment's layout name instead. Empty input and failures
     * give "", except a NumberFormatException, which returns the expression.
     */
    public final Object getResponseValue(ArrayList arrayList, String str) {
        try {
            if (!TextUtils.isEmpty(str)) {
                str = resolveAtStringRef(str);
                if ("nibName".equalsIgnoreCase(str)) {
                    return this.fragment.getLayoutName();
                }
                return ValueResolver.resolve(this.activity, str, new ResponseValueLookup(this, arrayList));
            }
        } catch (Exception e) {
            if (e instanceof NumberFormatException) {
                return str;
            }
            Logger2.error(TagBuilder.build("r8.a", " getResponseParaValue "), e.getMessage());
        }
        return "";
    }

    public final Object resolveValue(ControlProperty.Scope2 scope2, String str, LinkedHashMap<String, Object> linkedHashMap, ArrayList<Object> arrayList) {
        return getValueFromSourceType(scope2, str, linkedHashMap, arrayList);
    }

    public final String resolveText(String str) {
        return resolveAtStringRef(str);
    }

    public final void saveValue(String str, String str2, String str3) {
        setValueToSourceType(str, str2, str3);
    }

    /**
     * Reads from the previous page's extras, not from stored settings; getStoredValue reads those.
     */
    public final Object getAppSetting(String str) {
        return getPreviousPageValue(str);
    }

    public final String getStoredValue(String str) {
        return CITCoreActivity.getSettingOrFetch(this.activity, str);
    }

    public final String lookupStringResource(String str) {
        if (!CITActivity.isNullOrBlank(str) && !"accept".equalsIgnoreCase(str) && !"decline".equalsIgnoreCase(str)) {
            int identifier = this.activity.getAppResources().getIdentifier(str, "string", this.activity.getPackageName());
            if (identifier != 0) {
                String text = ResourceHelper.getString(identifier, this.activity);
                if (!TextUtils.isEmpty(text)) {
                    return text;
                }
            }
        }
        return str;
    }

    /**
     * Picks the source by scope2's ordinal: 0 control, 1 source_value text, 2 safe resource name,
     * 3 stored setting, 4 current time, 5 system value, 6 network info, 7 response data, 8
     * previous page. A null scope2, another ordinal or any exception gives "".
     */
    public final Object getValueFromSourceType(ControlProperty.Scope2 scope2, String str, LinkedHashMap<String, Object> linkedHashMap, ArrayList<Object> arrayList) {
        String str2 = "";
        if (scope2 != null) {
            try {
                str = resolveAtStringRef(str);
                switch (scope2.ordinal()) {
                    case 0:
                        return getControlValue(str, false);
                    case 1:
                        // Uses the map's source_value entry, not str, with its own @string/
                        // resolution; a map without it gives "".
                        if (linkedHashMap != null && linkedHashMap.containsKey("source_value")) {
                            str2 = String.valueOf(linkedHashMap.get("source_value"));
                            if (!TextUtils.isEmpty(str2) && str2.startsWith("@string/")) {
                                str2 = lookupStringResource(str2.replace("@string/", ""));
                            }
                        }
                        return str2;
                    case 2:
                        str = AppUtils.toSafeResourceName(str);
                        return !CITActivity.isNullOrBlank(str) ? str : str2;
                    case 3:
                        String str3 = linkedHashMap != null && linkedHashMap.containsKey("SESSION_TYPE") ? String.valueOf(linkedHashMap.get("SESSION_TYPE")) : "";
                        str = getStoredValue(str);
                        return !CITActivity.isNullOrBlank(str) ? str : str2;
                    case 4:
                        // Current time as Timestamp text, in the yyyy-mm-dd hh:mm:ss.f form.
                        return new Timestamp(Calendar.getInstance().getTimeInMillis()).toString();
                    case 5:
                        // Without a map, the trimmed, upper-cased str selects the system value;
                        // with a map, its source_value does, upper-cased but not trimmed. An
                        // IllegalArgumentException, or a map without source_value, falls back to
                        // code 1, which returns "android".
                        if (linkedHashMap == null) {
                            try {
                                return resolveSystemValue(q3_2.d(String.valueOf(str.trim()).toUpperCase(Locale.US)), linkedHashMap, arrayList);
                            } catch (IllegalArgumentException e2) {
                                e2.printStackTrace();
                            }
                        } else if (linkedHashMap.containsKey("source_value")) {
                            return resolveSystemValue(q3_2.d(String.valueOf(linkedHashMap.get("source_value")).toUpperCase(Locale.US)), linkedHashMap, arrayList);
                        }
                        return resolveSystemValue(1, linkedHashMap, arrayList);
                    case 6:
                        new AppUtils();
                        return DeviceInfoUtils.getNetworkInfo(this.activity);
                    case 7:
                        return getResponseValue(arrayList, str);
                    case 8:
                        // A map whose value entry equals list in any case reads a bundle list.
                        // Otherwise the previous page's value is used: blank text becomes "" and
                        // non-text results are returned as they are.
                        if (linkedHashMap == null || !linkedHashMap.containsKey("value") || !String.valueOf(linkedHashMap.get("value")).equalsIgnoreCase("list")) {
                            Object previousPageValue = getPreviousPageValue(str);
                            if (String.class.isInstance(previousPageValue)) {
                                str = (String) previousPageValue;
                                return !CITActivity.isNullOrBlank(str) ? str : str2;
                            }
                            return previousPageValue;
                        }
                        return getListValue(str);
                    default:
                        return "";
                }
            } catch (Exception e) {
                Logger2.error(TagBuilder.build("r8.a", " getValueFromSourceType "), e.getMessage());
                return "";
            }
        }
        return "";
    }

    /**
     * source_type names a Scope2 constant in any case, and source_value is the key. Missing keys
     * give "". An unknown type name makes Scope2.valueOf throw, which is logged and also gives "".
     */
    public final Object getValueFromSourceMap(ArrayList arrayList, LinkedHashMap linkedHashMap) {
        try {
            if (linkedHashMap == null || !linkedHashMap.containsKey("source_type") || !linkedHashMap.containsKey("source_value") || TextUtils.isEmpty(String.valueOf(linkedHashMap.get("source_type")).toUpperCase(Locale.US))) {
                return "";
            }
            ControlProperty.Scope2 valueOf = ControlProperty.Scope2.valueOf(String.valueOf(linkedHashMap.get("source_type")).toUpperCase(Locale.US));
            String valueOf2 = String.valueOf(linkedHashMap.get("source_value"));
            Object valueFromSourceType = getValueFromSourceType(valueOf, valueOf2, linkedHashMap, arrayList);
            // The three temp path keys wrap the resolved text in a FileValue that holds both the
            // path and a File for it.
            if ("temp_audio_path".equalsIgnoreCase(valueOf2) || "temp_image_path".equalsIgnoreCase(valueOf2) || "temp_video_path".equalsIgnoreCase(valueOf2)) {
                FileValue fileValue = new FileValue();
                fileValue.file = new File(String.valueOf(valueFromSourceType));
                fileValue.path = String.valueOf(valueFromSourceType);
                return fileValue;
            } else if (!"temp_audio_path_multiple".equalsIgnoreCase(valueOf2) && !"temp_image_path_multiple".equalsIgnoreCase(valueOf2) && !"temp_video_path_multiple".equalsIgnoreCase(valueOf2)) {
                // Any other FileValue result collapses to its uploadedValue once uploaded,
                // otherwise to its path.
                if (FileValue.class.isInstance(valueFromSourceType)) {
                    FileValue fileValue = (FileValue) valueFromSourceType;
                    if (fileValue.uploaded) {
                        return fileValue.uploadedValue;
                    }
                    valueFromSourceType = fileValue.path;
                }
                return valueFromSourceType;
            } else {
                // The *_multiple keys return the resolved text as parsed by
                // AppUtils.parseImageList.
                return AppUtils.parseImageList(String.valueOf(valueFromSourceType));
            }
        } catch (Exception e) {
            Logger2.error(TagBuilder.build("r8.a", "#getValueFromSourceType"), e.getMessage());
            return "";
        }
    }

    public final void setBatteryState(String str, String str2, String str3) {
        String resolveAtStringRef = resolveAtStringRef(str2);
        CITCoreActivity.saveSetting(this.activity, str, resolveAtStringRef, str3.equalsIgnoreCase("0"));
    }

    /**
     * Writes to the target whose Scope2 name is str, in any case. Only ordinals 0 and 3 write; an
     * empty str or another type does nothing, and failures, such as an unknown name, are only
     * logged.
     */
    public final void setValueToSourceType(String str, String str2, String str3) {
        try {
            if (!TextUtils.isEmpty(str)) {
                switch (ControlProperty.Scope2.valueOf(String.valueOf(str).toUpperCase(Locale.US)).ordinal()) {
                    case 0:
                        // A control with a name is fetched again by that name, and when its extra
                        // is a ListControl the value goes to onRowAction under the control's key.
                        // A missing or unnamed control records the value with analyticsTracker
                        // under str2 instead.
                        PickerOption controlByName = this.fragment.getControlByName(str2);
                        str3 = resolveAtStringRef(str3);
                        if (controlByName != null && !CITActivity.isNullOrBlank(controlByName.name)) {
                            CITCoreFragment coreFragment = this.fragment;
                            String key = controlByName.key;
                            if (!CITActivity.isNullOrBlank(controlByName.name)) {
                                Object extra = coreFragment.getControlByName(controlByName.name).extra;
                                if (extra instanceof ListControl) {
                                    ((ListControl) extra).onRowAction(key, str3, null, -1, null);
                                }
                            }
                            break;
                        }
                        this.fragment.analyticsTracker.setValue(str2, str3);
                        break;
                    // Saves setting str2 with flag "1", so saveSetting gets false, unlike the
                    // battery writes.
                    case 3:
                        str3 = resolveAtStringRef(str3);
                        setBatteryState(str2, str3, "1");
                        break;
                }
            }
        } catch (Exception e) {
            Logger2.error(TagBuilder.build("r8.a", " setValueToSourceType "), e.getMessage());
        }
    }
}

/*
 * Static helpers for a screen-driven Android app, grouped around nested page data held as
 * LinkedHashMap and ArrayList values. JSON is turned into that form by two mutually recursive
 * converters, and several methods then reshape a page list whose first element is a map with
 * "data" rows and optional "settings", copying settings into the first row and changing the
 * caller's maps in place. Other helpers look values up through ControlDetailsParser or
 * ValueResolver, copy assets and drawables to files, scale images for upload, build share intents
 * through getFileUri, and show or hide the soft keyboard. The only state shared between calls is
 * the class's public static fields.
 */
package app.media;

import app.controls.CommonControlDetails;
import app.controls.PickerOption;
import app.files.FileValue;
import logging.Logger2;
import app.network.ImageSpec;
import app.pagevalues.ResponseValueLookup;
import app.option.BooleanOption;
import app.screen2.ValueResolver;
import util.MiscUtils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.renmetra.lib.uicontrols.ListControl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so callers use the class without an instance.
 */
public final class AppUtils {

    /**
     * Prefix for Logger2 error tags, giving for example "app.media.AppUtils#mergeLoadMoreSetting".
     */
    public static final String logTag = AppUtils.class.getName();
    /**
     * Matches any text whose first character is a digit; toSafeResourceName uses it to decide when
     * to prefix "a". The field is not final, so any caller can replace it.
     */
    public static Pattern digitStartPattern = Pattern.compile("^\\d.*");
    /**
     * The two lists line up by index: entry i of operators is entry i of wrappedOperators without
     * its braces.
     */
    public static final List<String> operators = Arrays.asList("+", "-", "/", "*", "%");
    public static final List<String> wrappedOperators = Arrays.asList("{+}", "{-}", "{/}", "{*}", "{%}");
    public static final Pattern ipAddressPattern = Pattern.compile(
            "^(([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])\\.){3}"
                    + "([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])$");
    public static boolean enabled = true;
    /**
     * getFileUri appends this to the package name to build the FileProvider authority; it must
     * equal the authority of a provider declared for the app, or getUriForFile fails.
     */
    public static String fileProviderSuffix = ".fileprovider";

    static {
        // Runs once when the class is first loaded; the path and its lower-cased hash code stay
        // local to this block.
        String cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        String cacheDirMd5 = String.valueOf(cacheDir.toLowerCase().hashCode());
        // Validation patterns that are compiled but not kept
        Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
        Pattern.compile("^[+]?[0-9]{10,15}$");
        Pattern.compile("(?=.*[0-9])(?=.*[a-zA-Z])[a-zA-Z0-9]*");
        Pattern.compile("[a-zA-Z ]+");
        Pattern.compile("^[0-9]*$");
        Pattern.compile("^[a-zA-Z0-9 ]+$");
    }

    /**
     * Expects result as [mainSettings, loadMoreSettings] and object as a row list. Keys in main
     * but not in load-more are moved out of the first row into main. Example: main {a:1,b:2},
     * load-more {a:9}, row 0 {b:5,c:6} gives main {a:1,b:5}, row 0 {c:6} and a returned map
     * {b:""}.
     */
    public static Object[] mergeLoadMoreSetting(Object object, ArrayList result) {
        LinkedHashMap<String, Object> removedSettings = new LinkedHashMap<>();

        try {
            ArrayList<Object> dataNodeArrAy = new ArrayList<>();
            // Any other type leaves the list empty, so no key is moved and the input comes back
            // unchanged.
            if (ArrayList.class.isInstance(object)) {
                dataNodeArrAy = (ArrayList<Object>) object;
            }

            LinkedHashMap<String, Object> mainSettingNode = new LinkedHashMap<>();
            LinkedHashMap<String, Object> loadMoreSettingNode = new LinkedHashMap<>();
            ArrayList<String> keyMissingInMain = new ArrayList<>();


            // With fewer than two settings maps there are no missing keys, so the move step below
            // is skipped.
            if (result != null && result.size() >= 2) {
                mainSettingNode = (LinkedHashMap<String, Object>) result.get(0);
                loadMoreSettingNode = (LinkedHashMap<String, Object>) result.get(1);
                for (String key : mainSettingNode.keySet()) {
                    if (!loadMoreSettingNode.containsKey(key)) {
                        keyMissingInMain.add(key);
                    }
                }
            }

            // Both maps are changed in place, so the caller's main settings and first row see the
            // move.
            if (!dataNodeArrAy.isEmpty() && !keyMissingInMain.isEmpty()) {
                LinkedHashMap<String, Object> diData = (LinkedHashMap<String, Object>) dataNodeArrAy.get(0);
                if (diData != null && !diData.isEmpty() && !mainSettingNode.isEmpty()) {
                    for (String m_key : keyMissingInMain) {
                        if (diData.containsKey(m_key)) {
                            removedSettings.put(m_key, "");
                            // The row's value overwrites any value main already had for the key,
                            // and only after that is the key removed from the row.
                            mainSettingNode.put(m_key, diData.get(m_key));
                            diData.remove(m_key);
                        }
                    }
                }
            }
        } catch (Exception e2) {
            // Any cast failure is logged and whatever moves already ran stay applied; the pair is
            // still returned.
            Logger2.error(logTag + "#mergeLoadMoreSetting", e2.getMessage());
        }
        // Element 0 is the same object passed in, now possibly missing moved keys; element 1 lists
        // the moved keys, each mapped to "".
        return new Object[]{object, removedSettings};
    }

    /**
     * Copies the "settings" map of the first page into the first data row and returns the row
     * list, not dataList. Example: [{settings:{t:1}, data:[{x:2},{y:3}]}] returns
     * [{x:2,t:1},{y:3}], which is the page's own "data" list. When the first element is not a map
     * or is empty, dataList comes back unchanged.
     */
    public static ArrayList mergeSettingsIntoData(ArrayList dataList) {
        try {
            if (dataList != null && !dataList.isEmpty() && dataList.size() > 0) {
                if (!LinkedHashMap.class.isInstance(dataList.get(0))) {
                    return dataList;
                }
                LinkedHashMap<String, Object> dataDict = (LinkedHashMap<String, Object>) dataList.get(0);
                if (dataDict != null && !dataDict.isEmpty()) {
                    LinkedHashMap<String, Object> settingsDict = null;
                    if (dataDict.containsKey("settings")) {
                        settingsDict = (LinkedHashMap<String, Object>) dataDict.get("settings");
                    }
                    if (!dataDict.containsKey("data")) {
                        // A page with no "data" gets an empty row list added, so the caller's page
                        // map changes even when there are no settings.
                        dataDict.put("data", new ArrayList<>());
                    }
                    if (dataDict.containsKey("data")) {
                        ArrayList<Object> dataArray = null;
                        LinkedHashMap<String, Object> currentDataDict;
                        Object object = dataDict.get("data");

                        currentDataDict = new LinkedHashMap<>();
                        if (ArrayList.class.isInstance(object)) {
                            dataArray = (ArrayList) object;
                            if (!dataArray.isEmpty()) {
                                currentDataDict = (LinkedHashMap<String, Object>) dataArray.get(0);
                            }
                        } else if (LinkedHashMap.class.isInstance(object)) {
                            currentDataDict = (LinkedHashMap<String, Object>) object;
                        }
                        if (currentDataDict == null) {
                            currentDataDict = new LinkedHashMap<>();
                        }
                        if (settingsDict != null) {
                            // putAll lets a settings value replace a row value with the same key.
                            currentDataDict.putAll(settingsDict);
                        }
                        // Only an existing non-empty row list is updated in place; otherwise a new
                        // one-row list is returned, and the page's "data" entry keeps its earlier
                        // value.
                        if (dataArray != null && !dataArray.isEmpty()) {
                            if (!dataArray.isEmpty()) {
                                dataArray.set(0, currentDataDict);
                            }
                        } else {
                            dataArray = new ArrayList<Object>();
                            dataArray.add(currentDataDict);
                        }
                        return dataArray;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataList;
    }

    /**
     * Writes each entry as "key = value" at info level, and only while Logger2.enabled is set; a
     * null map writes nothing.
     */
    public static void logMap(String tag, Map<String, Object> map) {
        try {
            if (map != null) {
                if (Logger2.enabled) {
                    for (Map.Entry<String, Object> entry : map.entrySet()) {
                        Log.i(tag, entry.getKey() + " = " + entry.getValue());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * View.setBackground exists from API 16, which the annotation records for lint; a null view is
     * ignored.
     */
    @TargetApi(16)
    public static void setViewBackground(View layout, Drawable drawable) {
        if (layout != null) {
            layout.setBackground(drawable);
        }
    }

    /**
     * Builds a send intent from whichever of message, image path and link are non-empty and opens
     * a chooser titled "Share". The image path goes through getFileUri first, so on API levels
     * above 19 the file must lie under the provider's configured paths.
     */
    public static void shareContent(CITCoreActivity activity, String message, String imgPath, String link) {

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        Uri screenshotUri = null;
        if (!TextUtils.isEmpty(imgPath)) {
            File image = new File(imgPath);
            screenshotUri = getFileUri(activity, image);
        }
        if (!TextUtils.isEmpty(message)) {
            // "<br>" markup becomes a line break, so "a<br>b" is shared as two lines.
            message = message.replaceAll("<br>", "\n");
            sharingIntent.setType("text/plain");
            if (!TextUtils.isEmpty(link)) {
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, message + " "
                        + link);
            } else {
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
            }
            if (screenshotUri != null) {
                sharingIntent.setType("image/*");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
            }

        } else if (TextUtils.isEmpty(message) && !TextUtils.isEmpty(link)) {
            if (screenshotUri != null) {
                sharingIntent.setType("image/*");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, link);
            } else {
                sharingIntent = new Intent(Intent.ACTION_VIEW);
                sharingIntent.setData(Uri.parse(link));
            }
        } else if (TextUtils.isEmpty(message) && TextUtils.isEmpty(link) && !TextUtils.isEmpty(imgPath)) {
            sharingIntent.setType("image/*");
            sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);

        } else {
            // With nothing to share, the second setType replaces the first and the intent carries
            // no extras.
            sharingIntent.setType("text/plain");
            sharingIntent.setType("image/*");
        }
        activity.startActivity(Intent.createChooser(sharingIntent, "Share"));
    }

    /**
     * SHOW_IMPLICIT asks for the keyboard for the given view; a null view does nothing.
     */
    public static void showKeyboard(Context context, View view) {
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Converts each element, turning nested JSONArray into ArrayList and JSONObject into
     * LinkedHashMap by way of jsonObjectToMap; other values, JSONObject.NULL included, are kept as
     * they are. Example: [1,{"a":[2]}] becomes [1,{a=[2]}]. Each nesting level adds one recursive
     * call.
     */
    public static ArrayList jsonArrayToList(JSONArray jsonArray) throws JSONException {
        ArrayList list = new ArrayList();
        for (int i = 0; i < jsonArray.length(); i++) {
            Object value = jsonArray.get(i);
            if (value instanceof JSONArray) {
                value = jsonArrayToList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = jsonObjectToMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

    /**
     * Keys go into the map in the order jsonObject.keys() yields them, with nested values
     * converted through jsonArrayToList or this method.
     */
    public static LinkedHashMap<String, Object> jsonObjectToMap(JSONObject jsonObject) throws JSONException {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        Iterator keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            Object value = jsonObject.get(key);
            if (value instanceof JSONArray) {
                value = jsonArrayToList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = jsonObjectToMap((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * Two lookups: the control named by controlDetails.controlType, then the control named by that
     * control's name. When the second control's extra is a ListControl, the event and value are
     * forwarded with the sender; nothing happens for an empty name or any other extra type.
     */
    public static void invokeControlAction(CITCoreFragment screen, String event, String value, View sender, CommonControlDetails controlDetails) {
        PickerOption standardizedQuestionDdl1 = screen.getControlByName(controlDetails.controlType);
        if (!CITActivity.isNullOrEmpty(standardizedQuestionDdl1.name)) {
            PickerOption optionsCtrl = screen.getControlByName(standardizedQuestionDdl1.name);
            Object opCtrlObj = optionsCtrl.extra;
            if (opCtrlObj instanceof ListControl) {
                ((ListControl) opCtrlObj).onRowAction(value, event, null, -1, sender);

            }

        }
    }

    /**
     * Lines are joined with no separator, so "a\nb" comes back as "ab"; bytes are decoded with the
     * platform default charset. On a read error the text read so far is returned.
     */
    public static String readStream(InputStream is) {
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Copies an asset into an app-private file of the same name (mode 0) in 1 KB chunks. Returns
     * true only when available() reported bytes before reading and the copy finished without an
     * exception; an empty asset leaves an empty file and returns false.
     */
    public static boolean copyAssetToFile(Context ctx, AssetManager assetManager, String nativePlugin) {
        FileOutputStream fos = null;
        InputStream ins = null;
        boolean fileStatus = false;
        try {
            fos = ctx.openFileOutput(nativePlugin, 0);
            ins = assetManager.open(nativePlugin);
            boolean hasContent = (ins == null || ins.available() <= 0) ? false : true;
            int len = 0;
            byte[] buffer = new byte[1024];
            while ((len = ins.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
            fos.close();
            ins.close();
            // Only reported once the copy has completed
            fileStatus = hasContent;

        } catch (Exception e) {
            System.out.println("Exception in copyFile:: " + e.getMessage());
        } finally {
            // These closes also cover the exception path; closing a stream that the try block
            // already closed does nothing.
            try { if (fos != null) fos.close(); } catch (IOException ignored) { }
            try { if (ins != null) ins.close(); } catch (IOException ignored) { }
        }
        System.out.println("copyFile Status:: " + fileStatus);
        return fileStatus;
    }

    /**
     * Finds a drawable by the image name without its extension and saves it under external storage
     * + path. Returns "" when no drawable has that name or the folder cannot be created; otherwise
     * returns the chosen path, even when writing failed.
     */
    public static String saveDrawableToFile(CITCoreActivity activity, String path, String imgDrawable) {
        Bitmap bmp = null;
        String bImgDrawable = imgDrawable;
        String imgExt = ".jpg";


        // Checks are case sensitive, and ".9.png" must be tested before ".png": "icon.9.png" also
        // ends with ".png", and testing that first would look up "icon.9".
        if (imgDrawable.endsWith(".jpeg")) {
            // Cutting 5 characters removes ".jpeg", which is saved with a ".jpg" name.
            bImgDrawable = imgDrawable.substring(0, imgDrawable.length() - 5);
            imgExt = ".jpg";
        } else if (imgDrawable.endsWith(".jpg")) {
            bImgDrawable = imgDrawable.substring(0, imgDrawable.length() - 4);
            imgExt = ".jpg";
        } else if (imgDrawable.endsWith(".gif")) {
            bImgDrawable = imgDrawable.substring(0, imgDrawable.length() - 4);
            imgExt = ".gif";
        } else if (imgDrawable.endsWith(".9.png")) {
            bImgDrawable = imgDrawable.substring(0, imgDrawable.length() - 6);
            imgExt = ".9.png";
        } else if (imgDrawable.endsWith(".png")) {
            bImgDrawable = imgDrawable.substring(0, imgDrawable.length() - 4);
            imgExt = ".png";
        } else {
            // Names without a known extension are saved as PNG
            imgExt = ".png";
        }

        OutputStream fOutputStream = null;
        // getIdentifier returns 0 when no drawable has that name.
        int id = activity.getResources().getIdentifier(bImgDrawable, "drawable", activity.getPackageName());

        if (id == 0)
            return "";

        File folder = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + File.separator + path + File.separator);
        bmp = BitmapFactory.decodeResource(activity.getResources(), id);


        if (!folder.exists()) {
            folder.mkdirs();
        }
        if (!folder.exists())
            return "";

        File file = new File(folder, bImgDrawable + imgExt);
        int i = 1;
        // Avoids overwriting: "pic.png", then "pic(1).png", "pic(2).png" and so on, until a free
        // name is found.
        while (file.exists()) {
            file = new File(folder,
                    bImgDrawable + "(" + i + ")" + imgExt);
            file = new File(file.getAbsolutePath());
            i++;
        }

        if (file.exists()) {
            file = new File(folder,
                    bImgDrawable + "_" + System.currentTimeMillis() + imgExt);
        }

        try {
            fOutputStream = new FileOutputStream(file);

            Bitmap.CompressFormat mCompressFormat = Bitmap.CompressFormat.JPEG;
            // Any extension containing ".png", ".9.png" included, is written as PNG; every other
            // extension is JPEG at quality 100.
            if (imgExt.contains(".png"))
                mCompressFormat = Bitmap.CompressFormat.PNG;

            Log.d("Compress Format", "" + mCompressFormat);


            // When decoding gave no bitmap, the file is still created and left empty.
            if (bmp != null)
                bmp.compress(mCompressFormat, 100, fOutputStream);
            fOutputStream.flush();
            fOutputStream.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /**
     * True when the text names a true BooleanOption ("true", "yes", "1", ...). A one-character
     * "1" or "0" becomes "_1" or "_0" before the BooleanOption lookup. Longer values containing 1
     * or 0 and no underscore return false.
     */
    public static boolean isTruthy(String value) {
        if (!TextUtils.isEmpty(value) && !value.equalsIgnoreCase("null")) {
            // Traces: "1" becomes "_1"; "_1" becomes "1" and then "_1"; "10" returns false; "1_0"
            // becomes "10" and then "_10".
            if (value.contains("1") || value.contains("0")) {
                if (value.contains("_")) {
                    value = value.replace("_", "");
                } else if (value.trim().length() > 1)
                    return false;

                value = "_" + value;
            }
            // Upper-casing with Locale.US keeps the lookup the same on every device locale, for
            // example where "i" would upper-case to a dotted capital.
            if (BooleanOption.containsName(value.toUpperCase(Locale.US))) {
                return BooleanOption.isTruthy(BooleanOption.parseValue(value.toUpperCase(Locale.US)));
            }
        }
        return false;

    }

    /**
     * A single map is wrapped in a one-element list and any other type gives an empty list before
     * ControlDetailsParser.findValue searches it; any exception yields "".
     */
    public static Object getChildMapData(Object _map, String key_) {
        try {
            ControlDetailsParser pser = new ControlDetailsParser();
            ArrayList<Object> list = new ArrayList();
            if (LinkedHashMap.class.isInstance(_map)) {
                list.add(_map);
            } else if (ArrayList.class.isInstance(_map)) {
                list = (ArrayList<Object>) _map;
            }
            return pser.findValue(key_, list);
        } catch (Exception e) {
            Logger2.error(logTag + " getChildMapData ", e.toString());
        }
        return "";
    }

    /**
     * Same lookup as getChildMapData, but when findValue returns the "###KEY_NOTFOUND###" marker
     * (case ignored), an empty ArrayList, LinkedHashMap or String is returned for that class. Any
     * other class gets the marker itself back.
     */
    public static Object getChildMapDataOrDefault(Object _map, String key_, Class clazz) {
        try {
            ControlDetailsParser pser = new ControlDetailsParser();
            ArrayList<Object> list = new ArrayList();
            if (LinkedHashMap.class.isInstance(_map)) {
                list.add(_map);
            } else if (ArrayList.class.isInstance(_map)) {
                list = (ArrayList<Object>) _map;
            }
            Object foundVal = pser.findValue(key_, list);
            if (String.class.isInstance(foundVal) && "###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(foundVal))) {
                if (ArrayList.class.equals(clazz)) {
                    return new ArrayList<>();
                } else if (LinkedHashMap.class.equals(clazz)) {
                    return new LinkedHashMap<>();
                } else if (String.class.equals(clazz)) {
                    return "";
                }
            }
            return foundVal;
        } catch (Exception e) {
            Logger2.error(logTag + " getChildMapData ", e.getMessage());
        }
        return "";
    }

    /**
     * Input is milliseconds. Examples: 3725000 gives hours 1, minutes 2, seconds 5, shown as
     * "1:02:05"; 65000 gives "01:05". Hours are neither padded nor wrapped, so 90000000 gives
     * "25:00:00".
     */
    public static String formatDuration(long currentPosition) {
        // Zero and negative positions both show as "00:00".
        if (currentPosition <= 0)
            return "00:00";

        long seconds = (currentPosition / 1000) % 60;
        long minutes = (currentPosition / (1000 * 60)) % 60;
        long hours = (currentPosition / (1000 * 60 * 60));

        String seconds_ = seconds < 10 ? "0" + seconds : "" + seconds;
        String minutes_ = minutes < 10 ? "0" + minutes : "" + minutes;
        String hours_ = hours + "";

        if (hours > 0)
            return hours_ + ":" + minutes_ + ":" + seconds_;

        return minutes_ + ":" + seconds_;

    }

    /**
     * Parses a JSON array of objects with "IMAGE" and "inputParamsPrefix" into a FileValue listing
     * the files and one ImageSpec per prefix. Empty input or an unparsable array gives null; a bad
     * element further in leaves a FileValue whose files and specs were never set.
     */
    public static FileValue parseImageList(String assetImageList) {
        FileValue fValue = null;
        try {

            if (CITActivity.isNullOrEmpty(assetImageList))
                return null;

            JSONArray imageJsonArray = new JSONArray(assetImageList);
            fValue = new FileValue();
            int length = imageJsonArray.length();
            ArrayList<File> imageFiles = new ArrayList<File>();
            LinkedHashMap<String, ImageSpec> imageSpecs = new LinkedHashMap<>();
            for (int i = 0; i < length; i++) {

                JSONObject jObject = imageJsonArray.getJSONObject(i);
                imageFiles.add(new File(jObject.optString("IMAGE")));

                ImageSpec imSpec = new ImageSpec();
                // The scale, width and height come from the new FileValue's own fields, and width
                // or height is copied only when above zero.
                imSpec.scale = fValue.scale;
                int w = fValue.width;
                int h = fValue.height;
                if (w > 0)
                    imSpec.width = w;

                if (h > 0)
                    imSpec.height = h;

                imSpec.file = new File(jObject.optString("IMAGE"));

                // A repeated prefix replaces the earlier spec, while the files list keeps both
                // entries; a missing key reads as "".
                imageSpecs.put(jObject.optString("inputParamsPrefix"), imSpec);

            }
            fValue.files = imageFiles;
            fValue.json = imageJsonArray.toString();
            fValue.fileCount = imageFiles.size();
            fValue.imageSpecs = imageSpecs;
            // file is set only when there is exactly one image.
            if (fValue.fileCount == 1) {
                fValue.file = imageFiles.get(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fValue;
    }

    /**
     * Keeps the text before the first dot: "a.b.c" gives "a" and ".hidden" gives ""; text with no
     * dot is returned unchanged.
     */
    public static String baseName(String fileName) {
        if (!fileName.contains(".")) {
            return fileName;
        } else {
            return baseName(fileName.substring(0, fileName.indexOf(".")));
        }
    }

    /**
     * Returns the first data row, the same object held in the page, after adding
     * "##CURRENT_PAGE_DICT##" with a shallow copy of the row. An empty map comes back when the
     * first element is not a map or the page has no "data".
     */
    public static LinkedHashMap getCurrentPageDict(ArrayList dataList) {
        LinkedHashMap<String, Object> currentDataDict = new LinkedHashMap<>();
        try {
            if (dataList != null && !dataList.isEmpty() && dataList.size() > 0) {
                if (!LinkedHashMap.class.isInstance(dataList.get(0))) {
                    return currentDataDict;
                }
                LinkedHashMap<String, Object> dataDict = (LinkedHashMap<String, Object>) dataList.get(0);
                if (dataDict != null && !dataDict.isEmpty()) {
                    if (dataDict.containsKey("data")) {
                        ArrayList<Object> dataArray = new ArrayList<>();
                        Object object = dataDict.get("data");

                        currentDataDict = new LinkedHashMap<>();
                        if (ArrayList.class.isInstance(object)) {
                            dataArray = (ArrayList) object;
                            if (dataArray != null && !dataArray.isEmpty() && dataArray.size() > 0) {
                                currentDataDict = (LinkedHashMap<String, Object>) dataArray.get(0);
                            }
                        } else if (LinkedHashMap.class.isInstance(object)) {
                            currentDataDict = (LinkedHashMap<String, Object>) object;
                        }
                        if (currentDataDict == null) {
                            currentDataDict = new LinkedHashMap<>();
                        }
                        // The copy is taken before the key is added, so it lacks its own entry,
                        // but after a second call it holds the snapshot left by the first. Nested
                        // values are shared with the row.
                        currentDataDict.put("##CURRENT_PAGE_DICT##", (LinkedHashMap) currentDataDict.clone());

                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return currentDataDict;
    }

    /**
     * Like getCurrentPageDict, and then copies settings into the first row. Example: data
     * [{x:1},{x:2}] with settings {t:9} returns the page's row list with row 0 as {x:1, snapshot
     * {x:1}, t:9, the settings map, count 2}. A page without "data" returns dataList unchanged.
     */
    public static ArrayList mergeSettingsIntoPage(ArrayList dataList) {
        try {
            if (dataList != null && !dataList.isEmpty() && dataList.size() > 0) {
                if (!LinkedHashMap.class.isInstance(dataList.get(0))) {
                    return dataList;
                }
                LinkedHashMap<String, Object> dataDict = (LinkedHashMap<String, Object>) dataList.get(0);
                if (dataDict != null && !dataDict.isEmpty()) {
                    LinkedHashMap<String, Object> settingsDict = null;
                    if (dataDict.containsKey("settings")) {
                        settingsDict = (LinkedHashMap<String, Object>) dataDict.get("settings");
                    }
                    if (dataDict.containsKey("data")) {
                        ArrayList<Object> dataArray = new ArrayList<>();
                        Object object = dataDict.get("data");

                        LinkedHashMap<String, Object> currentDataDict = new LinkedHashMap<>();
                        if (ArrayList.class.isInstance(object)) {
                            dataArray = (ArrayList) object;
                            if (dataArray != null && !dataArray.isEmpty() && dataArray.size() > 0) {
                                currentDataDict = (LinkedHashMap<String, Object>) dataArray.get(0);
                            }
                        } else if (LinkedHashMap.class.isInstance(object)) {
                            currentDataDict = (LinkedHashMap<String, Object>) object;
                        }
                        if (currentDataDict == null) {
                            currentDataDict = new LinkedHashMap<>();
                        }
                        // The snapshot is taken before settings are copied, so it holds only the
                        // row's own keys.
                        currentDataDict.put("##CURRENT_PAGE_DICT##", (LinkedHashMap) currentDataDict.clone());

                        if (settingsDict != null) {
                            for (String key : settingsDict.keySet()) {
                                currentDataDict.put(key, settingsDict.get(key));
                            }

                        }
                        // Stored even when null, so the key is always present after this call.
                        currentDataDict.put("###$@@settings@@$###", settingsDict);
                        if (dataArray != null && !dataArray.isEmpty()) {
                            // The count is the size of the row list; a page whose "data" was a
                            // single map or an empty list gets 0 and a new one-row list.
                            currentDataDict.put("@@##listdataCount@@##", dataArray.size());
                            dataArray.set(0, currentDataDict);
                        } else {
                            currentDataDict.put("@@##listdataCount@@##", 0);
                            dataArray = new ArrayList<Object>();
                            dataArray.add(currentDataDict);
                        }
                        return dataArray;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataList;
    }

    /**
     * Turns a file name into an Android resource name, which allows only lowercase letters, digits
     * and underscores and must start with a letter. Example: "3D-Icon.png" becomes "3D-Icon", then
     * "a3D-Icon", then "a3D_Icon", then "a3d_icon".
     */
    public static String toSafeResourceName(String name) {
        String resourceName = baseName(name);
        if (digitStartPattern.matcher(resourceName).matches()) {
            resourceName = "a" + resourceName;
        }

        return resourceName
                .replaceAll("[^a-zA-Z0-9_]", "_")
                .toLowerCase(Locale.US);
    }

    /**
     * Resolves input against the page data through ValueResolver and a ResponseValueLookup. Empty
     * input, a NumberFormatException (not logged) and any other failure, such as a non-String
     * result, all give "".
     */
    public static String getFormattedResponse(Object pageDict, String input) {
        try {
            if (CITActivity.isNullOrEmpty(input))
                return "";

            ArrayList<Object> dataArray = new ArrayList<Object>();
            if (LinkedHashMap.class.isInstance(pageDict)) {
                dataArray.add(pageDict);
            } else if (ArrayList.class.isInstance(pageDict)) {
                dataArray = (ArrayList<Object>) pageDict;
            }
            // The resolver gets its own list, so it cannot change the caller's list itself; the
            // maps inside are still shared.
            dataArray = new ArrayList<>(dataArray);
            return (String) ValueResolver.resolve(null, input, new ResponseValueLookup(null, dataArray));
        } catch (Exception e) {
            if (e instanceof NumberFormatException)
                return "";
            Logger2.error(logTag + " getFormattedResponse ", e.getMessage());
        }
        return "";
    }

    /**
     * Reads "w,h", with or without surrounding braces, into {w, h}. Example: "{640,480}" gives
     * {640,480}. No comma, an empty part or a part with a non-digit such as "-1" or " 480" leaves
     * {0,0}. A number too large for int makes Integer.parseInt throw NumberFormatException, which
     * is not caught here.
     */
    public static int[] parseIntPair(String value) {
        String[] values;
        int[] widthHeight = new int[2];
        if (!CITActivity.isNullOrEmpty(value) && value.contains(",")) {

            // Braces are removed only when both appear.
            if (value.contains("{") && value.contains("}")
                    ) {
                value = value.replace("{", "");
                value = value.replace("}", "");
            }
            values = MiscUtils.splitString(",", value);
            if (!CITActivity.isNullOrEmpty(values[0])
                    && !CITActivity.isNullOrEmpty(values[1])) {
                if (TextUtils.isDigitsOnly(values[0])
                        && TextUtils.isDigitsOnly(values[1])) {
                    widthHeight[0] = Integer.parseInt(values[0]);
                    widthHeight[1] = Integer.parseInt(values[1]);
                }
            }
        }
        return widthHeight;
    }

    /**
     * Joins the keys in the map's iteration order, separated by commas; the Boolean values are
     * ignored. {a,b} gives "a,b" and an empty map gives "".
     */
    public static String joinKeys(Map<String, Boolean> dataMap) {
        if (dataMap == null)
            return "";

        Set<String> parts = dataMap.keySet();
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part + ",");
        }
        // Only the trailing comma is removed; a single empty key yields "," because its length is
        // 1.
        if (builder.length() > 1)
            builder.deleteCharAt(builder.length() - 1);

        return builder.toString();
    }

    /**
     * Hashes the whole URL with MD5 and keeps the text after its last dot as the extension.
     * Example: ".../pic.png?x=1" keeps "png?x=1". A URL with no dot makes substring throw, which
     * the catch turns into "".
     */
    public static String md5FileName(String url) {
        try {
            StringBuilder builder = new StringBuilder(url).reverse();

            // In the reversed text the first dot is the original's last one, so this takes the
            // extension backwards.
            String ext = builder.substring(0, builder.indexOf(".") + 0);

            ext = new StringBuilder(ext).reverse().toString();

            MessageDigest mdEnc = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset.
            mdEnc.update(url.getBytes());
            byte[] md5 = mdEnc.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < md5.length; i++) {
                hexString.append(Integer.toHexString(0xFF & md5[i]));
            }

            return hexString.toString() + "." + ext;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Keeps the entries of _data whose keys are absent from excludingKeys, in _data's order; the
     * values are the same objects, not copies.
     */
    public static LinkedHashMap<String, Object> excludeKeys(LinkedHashMap<String, Object> _data, LinkedHashMap<String, Object> excludingKeys) {
        LinkedHashMap<String, Object> _rKeysData = new LinkedHashMap<>();
        for (String _key : _data.keySet()) {
            if (!excludingKeys.containsKey(_key)) {
                _rKeysData.put(_key, _data.get(_key));
            }
        }
        return _rKeysData;
    }

    /**
     * Uses the first element of _copyFrom as the exclusion map; an empty list returns null.
     */
    public static LinkedHashMap<String, Object> excludeKeysOf(LinkedHashMap<String, Object> _data, List _copyFrom) {
        if (_copyFrom.size() > 0) {
            LinkedHashMap<String, Object> mData = (LinkedHashMap<String, Object>) _copyFrom.get(0);
            return excludeKeys(_data, mData);
        }
        return null;
    }

    /**
     * Keeps the keys of _data that also appear in the first map, but takes their values from that
     * map. Example: _data {a:1,b:2} and first map {a:9,c:3} give {a:9}. _copyFrom needs at least
     * one element.
     */
    public static LinkedHashMap<String, Object> retainKeysOf(LinkedHashMap<String, Object> _data, List _copyFrom) {
        LinkedHashMap<String, Object> mData = (LinkedHashMap<String, Object>) _copyFrom.get(0);
        LinkedHashMap<String, Object> _rKeysData = new LinkedHashMap<>();

        for (String _key : _data.keySet()) {
            if (mData.containsKey(_key)) {
                _rKeysData.put(_key, mData.get(_key));
            }
        }
        return _rKeysData;
    }

    /**
     * Reads an asset as text through readStream, so line breaks are dropped; a missing asset is
     * logged and yields "".
     */
    public static String getStringFromConfigFile(CITCoreActivity activity, String nativePlugin) {
        String pathFolder = "";
        try {
            AssetManager assetManager = activity.getActivityContext().getAssets();
            InputStream inputStream = assetManager.open(nativePlugin);
            pathFolder = AppUtils.readStream(inputStream);
        } catch (Exception e) {
            Logger2.error(logTag + " getStringFromConfigFile ", e.getMessage());
        }
        return pathFolder;
    }

    /**
     * @param context
     * @param file
     * @return File Uri
     */
    public static Uri getFileUri(Context context, File file) {
        Uri uri = null;
        // API 19 and below use a file: URI. Newer devices need a content: URI from FileProvider,
        // since sharing file: URIs with other apps fails on API 24 and later; the file must lie
        // under the provider's configured paths.
        if (Build.VERSION.SDK_INT <= 19) {
            uri = Uri.fromFile(file);
        } else {
            uri = FileProvider.getUriForFile(context,
                    context.getPackageName() + fileProviderSuffix, file);
        }

        return uri;
    }

    public static void hideKeyboard(Context context, View view) {
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else {
            // With no view, the activity's decor view supplies a window token; for any other
            // context a new EditText is unattached, so its token is null.
            View vTemp = (context instanceof Activity)
                    ? ((Activity) context).getWindow().getDecorView() : new EditText(context);
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(vTemp.getWindowToken(), 0);
        }
    }

    /**
     * True only when the asset opens and available() reports at least one byte, so an empty asset
     * counts as absent; a missing asset is logged with its name.
     */
    public static boolean assetExists(AssetManager assetManager, String fileName) {
        InputStream is = null;
        boolean assetAvailable = false;
        try {
            is = assetManager.open(fileName);
            assetAvailable = (is.available() > 0) ? true : false;
        } catch (IOException e) {
            if (FileNotFoundException.class.isInstance(e)) {
                Logger2.error("FileNotFound ", "" + fileName);
            } else {
                e.printStackTrace();
            }
        } finally {
            try { if (is != null) is.close(); } catch (IOException ignored) { }
        }
        return assetAvailable;
    }

    /**
     * True only when an active network exists and reports connected; a missing service, no active
     * network or any exception gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        try {

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo ni = cm.getActiveNetworkInfo();
                if (ni != null) {
                    return ni.isConnected();
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Merges mapData into the first element of the list and returns the list, which is changed in
     * place. A null or empty list gives a new list holding the same mapData object.
     */
    public static ArrayList<Object> mergeIntoFirst(ArrayList<Object> serviceDataSrc, LinkedHashMap<String, Object> mapData) {
        LinkedHashMap<String, Object> transformedData = new LinkedHashMap<>();
        if (serviceDataSrc == null || serviceDataSrc.isEmpty()) {
            serviceDataSrc = new ArrayList<>();
            serviceDataSrc.add(mapData);
            return serviceDataSrc;
        }
        if (LinkedHashMap.class.isInstance(serviceDataSrc.get(0))) {
            LinkedHashMap<String, Object> sData = (LinkedHashMap<String, Object>) serviceDataSrc.get(0);
            // mapData values replace existing ones with the same key.
            sData.putAll(mapData);
            serviceDataSrc.set(0, sData);
        } else if (String.class.isInstance(serviceDataSrc.get(0))) {
            transformedData.put("type", (String) serviceDataSrc.get(0));
            transformedData.putAll(mapData);
            serviceDataSrc.remove(0);
            serviceDataSrc.add(transformedData);
        }
        return serviceDataSrc;
    }

    /**
     * An image to upload, scaled to at most 1280 px on its longer side and saved as JPEG in
     * cacheDir; the original path when it cannot be read as an image.
     */
    public static String prepareUploadPath(Context context, String cacheDir, String path) {
        try {
            android.graphics.BitmapFactory.Options bounds = new android.graphics.BitmapFactory.Options();
            // This pass reads only the size into bounds and decodes no pixels.
            bounds.inJustDecodeBounds = true;
            android.graphics.BitmapFactory.decodeFile(path, bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return path;
            }
            int sample = 1;
            // Doubles the sample until the longer side fits: for 4000x3000, 4000/2 is 2000, still
            // above 1280, and 4000/4 is 1000, so sample is 4.
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > 1280) {
                sample *= 2;
            }
            android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
            options.inSampleSize = sample;
            android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                return path;
            }
            // The name depends only on the source's base name, so two sources with the same base
            // name overwrite each other's output in cacheDir.
            File target = new File(cacheDir, "cit_upload_" + baseName(new File(path).getName()) + ".jpg");
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(target)) {
                bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 85, out);
            }
            return target.getAbsolutePath();
        } catch (Exception e) {
            return path;
        }
    }

    /**
     * A downloaded file reaches its screen: it is shared; when nothing was downloaded the link
     * itself is shared.
     */
    public static void deliverDownloadResult(CITCoreFragment screen, String link, String path, String extension) {
        // Nothing is shared without a screen and its activity.
        if (screen == null || screen.coreActivity == null) {
            return;
        }
        if (!TextUtils.isEmpty(path)) {
            shareContent(screen.coreActivity, "", path, "");
        } else {
            // The link is passed as the message, so it goes out as text/plain EXTRA_TEXT.
            shareContent(screen.coreActivity, link, "", "");
        }
    }
}

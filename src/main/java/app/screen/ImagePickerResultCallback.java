/*
 * Handles the result of a media-picker activity. On a successful result with data,
 * onActivityResult fills a FileValue built from the stored RequestConfig using the intent extras.
 * These are the picker's JSON response, the selected paths, one ImageSpec per path keyed by prefix
 * plus index, and a JSON array describing each file. It then saves the picked path into the
 * fragment session by media type and hands the FileValue to the chained listener. If the control
 * id resolves, it finally calls the navigation helper's onMediaPicked with the configured callback
 * action.
 */
package app.screen;

import app.controls.ControlContract;
import app.controls.PickerOption;

import app.media.AppUtils;

import app.network.ImageSpec;

import android.content.Intent;
import android.text.TextUtils;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreFragment;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import logging.Logger2;

import app.json.JsonListBuilder;

import picker.ActivityResultListener;
import app.files.FileValue;
import app.model.RequestConfig;

public final class ImagePickerResultCallback implements ActivityResultListener {
    public final CITCoreFragment fragment;
    public final RequestConfig requestConfig;
    /**
     * Prefix for the per-file keys. With prefix img, three picked files get the keys img0, img1
     * and img2.
     */
    public final String inputPrefix;
    /**
     * Only the value 1 copies the first picked path into the FileValue's file and path fields.
     */
    public final int requestType;
    public final String controlKey;
    /**
     * Chained listener that receives the filled FileValue; it may be null.
     */
    public final ActivityResultListener nextCallback;

    public ImagePickerResultCallback(CITCoreFragment fragment, RequestConfig requestConfig, String inputPrefix, int requestType, String controlKey, ActivityResultListener nextCallback) {
        this.fragment = fragment;
        this.requestConfig = requestConfig;
        this.inputPrefix = inputPrefix;
        this.requestType = requestType;
        this.controlKey = controlKey;
        this.nextCallback = nextCallback;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data, FileValue h) {
        String requestId;
        String selectedFolderKey;
        // A fresh FileValue is always built here from requestConfig, and the one passed in is not
        // read.
        h = new FileValue();
        h.width = this.requestConfig.scaleWidth;
        h.height = this.requestConfig.scaleHeight;
        h.mediaType = this.requestConfig.mediaType;
        // isMultiple is true only when maxCount exceeds 1: maxCount 3 gives true, while 1 or 0
        // gives false. fileCount is overwritten later with the number of files actually picked.
        h.isMultiple = (h.fileCount = this.requestConfig.maxCount) > 1;
        h.scale = this.requestConfig.scale;
        // -1 is Activity.RESULT_OK. A cancelled result or a null intent skips all processing, and
        // no listener or session write happens.
        if (resultCode == -1 && data != null) {
            // A missing control id becomes the empty string rather than null.
            if (data.hasExtra("cit_requestId_control_id")) {
                requestId = data.getStringExtra("cit_requestId_control_id");
            } else {
                requestId = "";
            }
            String controlId = requestId;
            // The raw picker response is kept as is. When it isn't blank, it is also parsed into a
            // list and, if that list is non-empty, merged into responseData.
            selectedFolderKey = data.getStringExtra("citresponse");
            if (!CITActivity.isNullOrBlank(selectedFolderKey)) {
                h.response = selectedFolderKey;
                JsonListBuilder builder = new JsonListBuilder(0);
                builder.items = new ArrayList<>();
                ArrayList settingJsonList = JsonListBuilder.parseList(selectedFolderKey);
                Logger2.log("data", settingJsonList.toString());
                if(!TextUtils.isEmpty("")){
                    for (Object obj : settingJsonList) {
                        if (obj instanceof LinkedHashMap) {
                            builder.addMap((LinkedHashMap<String, Object>) obj);
                        } else if (obj instanceof ArrayList) {
                            builder.addList((ArrayList<Object>) obj);
                        }
                    }
                    settingJsonList = (ArrayList<Object>) builder.items;
                }
                if (settingJsonList != null && !settingJsonList.isEmpty()) {
                    new AppUtils();
                    h.responseData = AppUtils.mergeSettingsIntoData(settingJsonList);
                }
            }
            ArrayList<String> fileURIArray = data.getStringArrayListExtra("cit_select_result");
            ArrayList<File> filesList = new ArrayList();
            Object inputParamsMap = new LinkedHashMap();
            JSONArray jSONArray = new JSONArray();
            String tempInputKey = this.inputPrefix;
            JSONObject jsonObjOfFile;
            try {
                if (fileURIArray != null && !fileURIArray.isEmpty()) {
                    int index = 0;
                    // Each path produces three outputs that share one index: a File in filesList,
                    // an ImageSpec under prefix plus index, and a JSON object holding the path
                    // under that key and under IMAGE, with the key itself under inputParamsPrefix.
                    for (String uri : fileURIArray) {
                        jsonObjOfFile = new JSONObject();
                        filesList.add(new File(uri));
                        ImageSpec fileProcessOptions = new ImageSpec();
                        fileProcessOptions.scale = h.scale;
                        int defScaleWidth = h.width;
                        int defScaleHeight = h.height;
                        // A non-positive configured size is not copied, so the ImageSpec keeps 0
                        // for that dimension. The scale is copied as is.
                        if (defScaleWidth > 0) {
                            fileProcessOptions.width = defScaleWidth;
                        }
                        if (defScaleHeight > 0) {
                            fileProcessOptions.height = defScaleHeight;
                        }
                        fileProcessOptions.file = new File(uri);
                        ((LinkedHashMap) inputParamsMap).put(String.valueOf(tempInputKey + index), fileProcessOptions);
                        // JSONObject.put throws JSONException for bad input. That exception skips
                        // the rest of the loop and every assignment below, and is only logged.
                        jsonObjOfFile.put(String.valueOf(tempInputKey + index), uri);
                        jsonObjOfFile.put("IMAGE", uri);
                        jsonObjOfFile.put("inputParamsPrefix", String.valueOf(tempInputKey + index));
                        jSONArray.put(jsonObjOfFile);
                        index++;
                    }
                }
                // These assignments also run when no paths came back. That gives an empty file
                // list, the JSON text [], and a file count of 0.
                h.files = filesList;
                h.json = jSONArray.toString();
                h.controlId = controlId;
                h.fileCount = filesList.size();
                int iarrCount = filesList.size();
                h.inputPrefix = tempInputKey;
                h.imageSpecs = (LinkedHashMap) inputParamsMap;
                // The single-file field is set only when exactly one path was picked. With two or
                // more, callers must read files instead.
                if (iarrCount == 1) {
                    h.file = (File) filesList.get(0);
                }
            } catch (Exception ex) {
                Logger2.log(AppUtils.logTag + "#getSelectedMediaDetails", ex.getMessage());
            }

            // The first path replaces file here. This is the only place path is set, so for other
            // request types the session writes below store whatever path the fresh FileValue
            // already holds.
            if (this.requestType == 1 && fileURIArray != null && !fileURIArray.isEmpty()) {
                h.file = new File((String) fileURIArray.get(0));
                h.path = (String) fileURIArray.get(0);
            }
            // Session writes need a navigation helper. Each supported media type writes the path
            // twice: under a control-specific key, such as photo_temp_image_path for controlKey
            // photo, and under a shared key that the next pick overwrites. A null mediaType throws
            // NullPointerException in the string switch, and unlisted types save nothing.
            if (this.fragment.getNavigationHelper() != null) {
                String contentType = this.requestConfig.mediaType;
                switch (contentType) {
                    case "image":
                        this.fragment.saveSession(String.valueOf(this.controlKey + "_temp_image_path"), h.path);
                        this.fragment.saveSession("temp_image_path", h.path);
                        break;
                    case "audio":
                        this.fragment.saveSession(String.valueOf(this.controlKey + "_temp_audio_path"), h.path);
                        this.fragment.saveSession("temp_audio_path", h.path);
                        break;
                    case "video":
                        this.fragment.saveSession(String.valueOf(this.controlKey + "_temp_video_path"), h.path);
                        this.fragment.saveSession("temp_video_path", h.path);
                        break;
                }
            }
            // The chained listener runs after the session writes and before onMediaPicked, so it
            // can already read the saved paths.
            if (this.nextCallback != null) {
                this.nextCallback.onActivityResult(requestCode, resultCode, data, h);
            }
            // onMediaPicked needs a helper with a control registry, a non-blank control id and a
            // non-blank callbackAction. The registered control's extra is passed only when it is a
            // ControlContract, otherwise null is passed.
            if (this.fragment.getNavigationHelper() != null && this.fragment.getNavigationHelper().controlRegistry != null && !CITActivity.isNullOrBlank(controlId)) {
                PickerOption pickerOption = this.fragment.getNavigationHelper().controlRegistry.findControl(controlId);
                ControlContract parentControl = pickerOption != null && ControlContract.class.isInstance(pickerOption.extra) ? (ControlContract) pickerOption.extra : null;
                if (!CITActivity.isNullOrBlank(this.requestConfig.callbackAction)) {
                    this.fragment.getNavigationHelper().onMediaPicked(parentControl, this.requestConfig.callbackAction, h);
                }
            }
            CITCoreFragment cITCoreFragment = this.fragment;
            cITCoreFragment.getClass();
            try {
                try {
                    JSONArray jSONArray2;
                    AbstractMap tagsmap = new LinkedHashMap();
                    // The tag map is filled only for a non-blank control id. Multiple picks use
                    // the first File as picked_image and also store the whole JSON array in the
                    // session under a media-specific key ending in _multiple. Single picks use
                    // path instead and write nothing to the session.
                    if (!CITActivity.isNullOrBlank(controlId)) {
                        if (h.isMultiple) {
                            if (h.mediaType.equalsIgnoreCase("video")) {
                                jSONArray2 = new JSONArray();
                                // A blank json falls back to an empty array. Text that doesn't
                                // parse as a JSON array throws, and the outer catch logs it and
                                // skips the rest.
                                JSONArray responseArray = !CITActivity.isNullOrBlank(h.json) ? new JSONArray(h.json) : jSONArray2;
                                try {
                                    // If the file list is empty, the remaining tags are dropped,
                                    // but the session write after this try still runs.
                                    tagsmap.put("picked_image", h.files.get(0).toString());
                                    tagsmap.put("ResponseData_key", responseArray.toString());
                                    // success is read from the first responseData entry, which
                                    // must be a LinkedHashMap. Otherwise the cast or lookup fails
                                    // and the tag is left out.
                                    tagsmap.put("success", ((LinkedHashMap) h.responseData.get(0)).get("success"));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                cITCoreFragment.saveSession("temp_video_path_multiple", responseArray.toString());
                            } else if (h.mediaType.equalsIgnoreCase("image")) {
                                jSONArray2 = new JSONArray();
                                JSONArray responseArray = !CITActivity.isNullOrBlank(h.json) ? new JSONArray(h.json) : jSONArray2;
                                try {
                                    tagsmap.put("picked_image", h.files.get(0).toString());
                                    tagsmap.put("ResponseData_key", responseArray.toString());
                                    tagsmap.put("success", ((LinkedHashMap) h.responseData.get(0)).get("success"));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                cITCoreFragment.saveSession("temp_image_path_multiple", responseArray.toString());
                            } else if (h.mediaType.equalsIgnoreCase("audio")) {
                                jSONArray2 = new JSONArray();
                                JSONArray responseArray = !CITActivity.isNullOrBlank(h.json) ? new JSONArray(h.json) : jSONArray2;
                                try {
                                    tagsmap.put("picked_image", h.files.get(0).toString());
                                    tagsmap.put("ResponseData_key", responseArray.toString());
                                    tagsmap.put("success", ((LinkedHashMap) h.responseData.get(0)).get("success"));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                cITCoreFragment.saveSession("temp_audio_path_multiple", responseArray.toString());
                            }
                        }else if (h.mediaType.equalsIgnoreCase("video")) {
                            jSONArray2 = new JSONArray();
                            JSONArray responseArray = !CITActivity.isNullOrBlank(h.json) ? new JSONArray(h.json) : jSONArray2;
                            try {
                                tagsmap.put("picked_image", h.path.toString());
                                tagsmap.put("ResponseData_key", responseArray.toString());
                                tagsmap.put("success", ((LinkedHashMap) h.responseData.get(0)).get("success"));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else if (h.mediaType.equalsIgnoreCase("image")) {
                            jSONArray2 = new JSONArray();
                            JSONArray responseArray = !CITActivity.isNullOrBlank(h.json) ? new JSONArray(h.json) : jSONArray2;
                            try {
                                tagsmap.put("picked_image", h.path.toString());
                                tagsmap.put("ResponseData_key", responseArray.toString());
                                tagsmap.put("success", ((LinkedHashMap) h.responseData.get(0)).get("success"));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else if (h.mediaType.equalsIgnoreCase("audio")) {
                            jSONArray2 = new JSONArray();
                            JSONArray responseArray = !CITActivity.isNullOrBlank(h.json) ? new JSONArray(h.json) : jSONArray2;
                            try {
                                tagsmap.put("picked_image", h.path.toString());
                                tagsmap.put("ResponseData_key", responseArray.toString());
                                tagsmap.put("success", ((LinkedHashMap) h.responseData.get(0)).get("success"));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                    ArrayList tagsArray = new ArrayList<>();
                    tagsArray.add(tagsmap);
                } catch (Exception ex) {
                    Logger2.log("#onImagePicked", ex.getMessage());
                }
            } finally {
            }

        }
    }
}

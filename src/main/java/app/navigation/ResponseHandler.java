/*
 * Callback for a BaseApi string request whose results go to the owner fragment's handleApiSuccess,
 * with type PUSH_NOTIFICATION_VIEW and the stored control and list. A success with a non-blank
 * body and extras forwards those extras. Any other success logs the URL and error, merges a
 * failure map into list and shows an alert. Both callbacks end by hiding the owner's progress.
 */
package app.navigation;

import util.TagBuilder;
import android.text.TextUtils;

import app.controls.PickerOption;
import app.dialog.InputDialog;
import logging.Logger2;
import app.media.ControlProperty;
import app.media.AppUtils;
import app.network.api.BaseApi;
import app.screen2.ResourceHelper;
import app.webservice.WebServiceResponse;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITGeneratorFragment;
import com.torvalin.oldringtone.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class ResponseHandler implements BaseApi.Callback<String> {
    public final PickerOption control;
    public final ControlProperty.ResponseType type;
    public final RedirectHelper owner;
    public final ArrayList list;
    public final String url;

    public ResponseHandler(RedirectHelper owner, PickerOption control,
                           ArrayList list, String url) {
        this.type = ControlProperty.ResponseType.PUSH_NOTIFICATION_VIEW;
        this.owner = owner;
        this.control = control;
        this.list = list;
        this.url = url;
    }

    @Override
    public final void onSuccess(WebServiceResponse<String> response) {
        // The request code is passed on as text, so 7 becomes "7".
        String requestCode = String.valueOf(response.requestCode);
        if (!CITActivity.isNullOrBlank(response.response)
                && response.extras != null) {
            // The extras map is wrapped as the only element of the list handleApiSuccess receives.
            ArrayList dataHashKeyList = new ArrayList<>();
            dataHashKeyList.add(response.extras);
            owner.fragment.handleApiSuccess(control, requestCode, dataHashKeyList, type, list);
        } else {
            Logger2.error("ResponseError",
                    TagBuilder.start("URL>>").append(url).append(" \nError code >>").append(response.responseCode)
                    .append(" \nMessage >>").append(response.errorMessage).toString());
            // The failure map carries success "0", the error message and the response code, and is
            // merged into list through AppUtils.mergeIntoFirst.
            LinkedHashMap<String, Object> extras = new LinkedHashMap<>();
            extras.put("success", "0");
            extras.put("message", response.errorMessage);
            extras.put("api_resp_code", response.responseCode);
            AppUtils.mergeIntoFirst(this.list, extras);
            CITGeneratorFragment fragment = owner.fragment;
            int errorCode = response.responseCode;
            String errorMessage = response.errorMessage;
            // No dialog appears when the fragment has no navigation helper; when one exists, its
            // progress is hidden before the dialog.
            if (fragment.getNavigationHelper() != null) {
                ResponseHandler2 helper = fragment.getNavigationHelper();
                helper.hideProgress();
                String title = helper.activity.getApp().alertTitle;
                String buttonText;
                // A null or blank okButtonText falls back to the "ok" string resource.
                if (CITActivity.isNullOrBlank(helper.activity.getApp().okButtonText)) {
                    CITCoreActivity activity = helper.activity;
                    buttonText = ResourceHelper.getString(activity, "ok");
                } else {
                    buttonText = helper.activity.getApp().okButtonText;
                }
                // Code -1000 shows the app's noInternetMessage, or str_cit_no_internet_connection
                // when that is blank, instead of the error message.
                if (-1000 == errorCode) {
                    String noInternetMessage = helper.activity.getApp().noInternetMessage;
                    String message = CITActivity.isNullOrBlank(noInternetMessage)
                            ? helper.activity.getResources().getString(R.string.str_cit_no_internet_connection)
                            : noInternetMessage;
                    CITCoreActivity activity = helper.activity;
                    InputDialog dialog = new InputDialog(activity);
                    dialog.title = title;
                    dialog.message = message;
                    dialog.positiveText = buttonText;
                    dialog.showDialog();
                } else {
                    // TextUtils.isEmpty lets a message of only spaces through unchanged, while a
                    // null or empty one becomes the cit_timeout_error resource, or "Time out
                    // error" if that is blank; code 500 with a null message and a blank resource
                    // shows "Time out error".
                    if (TextUtils.isEmpty(errorMessage)) {
                        CITCoreActivity activity = helper.activity;
                        errorMessage = ResourceHelper.getString(activity, "cit_timeout_error");
                        if (CITActivity.isNullOrBlank(errorMessage)) {
                            errorMessage = "Time out error";
                        }
                    }
                    CITCoreActivity activity = helper.activity;
                    InputDialog dialog = new InputDialog(activity);
                    dialog.title = title;
                    dialog.message = errorMessage;
                    dialog.positiveText = buttonText;
                    dialog.showDialog();
                }
            }
        }
        // This runs on both branches, so on the error branch with a helper, hideProgress can run
        // twice.
        owner.hideProgress();
    }

    @Override
    public final void onFailure(WebServiceResponse<String> response) {
        String requestCode = String.valueOf(response.requestCode);
        ArrayList dataHashKeyList = new ArrayList<>();
        if (!CITActivity.isNullOrBlank(response.response)) {
            LinkedHashMap<String, Object> extras = response.extras;
            if (extras != null) {
                dataHashKeyList.add(extras);
            }
        }
        owner.fragment.handleApiSuccess(control, requestCode, dataHashKeyList, type, list);
        owner.hideProgress();
    }
}

/*
 * Turns a dialog button press into a parameter map and hands it, with the alert tag, to the active
 * fragment's onPopupButtonClicked. The keyboard is hidden first, and everything after that runs
 * only for a non-blank tag. The map gets button index and title entries, plus text entries chosen
 * by buttonType, and is merged with list through AppUtils.mergeIntoFirst before delivery.
 */
package app.navigation;

import app.controls.PickerOption;
import app.dialog.ResultCallback;
import app.media.AppUtils;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITGeneratorFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class AlertButtonListener implements ResultCallback {

    public final int buttonType;

    public final ResponseHandler2 owner;

    public final ArrayList list;

    /**
     * Only the owner comes from the arguments; buttonType starts at 0 and list at null.
     */
    public AlertButtonListener(RedirectHelper owner, PickerOption control) {
        this.owner = owner;
        this.buttonType = 0;
        this.list = null;
    }

    @Override
    public final void onResult(String alertTag, String selectedButtonTitle, int selectedButtonIndex, String data1, String data2) {

        CITGeneratorFragment fragment = this.owner.fragment;
        CITCoreActivity coreActivity = fragment.coreActivity;
        // This runs before the tag check, so the keyboard hides even when no callback follows.
        AppUtils.hideKeyboard(coreActivity,
                fragment.coreActivity.getCurrentFocus() != null ? fragment.coreActivity.getCurrentFocus() : null);

        if (!CITActivity.isNullOrBlank(alertTag)) {
            LinkedHashMap<String, Object> hashMap = new LinkedHashMap<>();

            // Indices -3, -2, -1 and 0 map to "2", "0", "1" and "-1", each written under both
            // selectedButtonIndex and seletedButtonIndex; any other index adds no index or title
            // entries.
            switch (selectedButtonIndex) {
                case -3:
                    hashMap.put("selectedButtonIndex", "2");
                    hashMap.put("seletedButtonIndex", "2");
                    // The title is trimmed unless it is null or blank, in which case it is stored
                    // unchanged.
                    hashMap.put("selectedButtonTitle", (CITActivity.isNullOrBlank(selectedButtonTitle) ? selectedButtonTitle : selectedButtonTitle.trim()));
                    break;
                case -2:
                    hashMap.put("selectedButtonIndex", "0");
                    hashMap.put("seletedButtonIndex", "0");
                    hashMap.put("selectedButtonTitle", (CITActivity.isNullOrBlank(selectedButtonTitle) ? selectedButtonTitle : selectedButtonTitle.trim()));
                    break;
                case -1:
                    hashMap.put("selectedButtonIndex", "1");
                    hashMap.put("seletedButtonIndex", "1");
                    hashMap.put("selectedButtonTitle", (CITActivity.isNullOrBlank(selectedButtonTitle) ? selectedButtonTitle : selectedButtonTitle.trim()));
                    break;
                case 0:
                    hashMap.put("selectedButtonIndex", "-1");
                    hashMap.put("seletedButtonIndex", "-1");
                    hashMap.put("selectedButtonTitle", (CITActivity.isNullOrBlank(selectedButtonTitle) ? selectedButtonTitle : selectedButtonTitle.trim()));
                    break;
            }

            // Type 1 stores data2, type 2 stores data1 and type 3 stores both; with the
            // constructor's 0, no text entry is added.
            switch (this.buttonType) {
                case 1:
                    hashMap.put("alert_text_1", data2);
                    break;
                case 2:
                    hashMap.put("alert_text_1", data1);
                    break;
                case 3:
                    hashMap.put("alert_text_1", data1);
                    hashMap.put("alert_text_2", data2);
                    break;
            }
            ArrayList<Object> transferData = AppUtils.mergeIntoFirst(this.list, hashMap);
            CITCoreActivity activity = this.owner.activity;
            String buttonIndex = "" + selectedButtonIndex;
            // Without an active fragment the map is built but never delivered.
            if (activity.getActiveFragment() != null) {
                try {
                    Integer.parseInt(buttonIndex);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                activity.getActiveFragment().onPopupButtonClicked(alertTag, transferData);
            }
        }
    }
}

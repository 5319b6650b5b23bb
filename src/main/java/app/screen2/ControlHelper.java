/*
 * Static helpers for controls with no shared state: they build a PickerOption from a name, ask a
 * fragment about custom controls, sort controls into categories by the integer position in
 * getCommonMelmeNixDetails, read the "success" entry of a result list, and fetch
 * getKeyToDataSource from three layout control classes.
 */
package app.screen2;

import app.controls.ControlContract;
import app.media.AppUtils;
import app.controls.PickerOption;

import android.view.View;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.renmetra.lib.uicontrols.HBLinearLayout;
import com.renmetra.lib.uicontrols.HBRelativeLayout;
import com.renmetra.lib.uicontrols.SwipeLayoutControl;

import java.util.ArrayList;

public final class ControlHelper {

    /**
     * Returns null for a null or blank name; otherwise the name's hashCode fills both leading
     * constructor arguments, so "a" gives PickerOption(97, 97, "a", resourceValue, null, "", "").
     */
    public static PickerOption createControlInfo(String controlName, String resourceValue) {
        PickerOption info = null;
        if (!CITActivity.isNullOrBlank(controlName)) {
            int hash;
            try {
                hash = controlName.hashCode();
            } catch (NumberFormatException e) {
                e.printStackTrace();
                hash = -1000;
            }
            info = new PickerOption(hash, hash, controlName, resourceValue, null, "", "");
        }
        return info;
    }

    public static boolean callFragmentHandler(String controlName, CITCoreFragment fragment) {
        if (fragment != null) {
            return fragment.isCustomControl(controlName);
        }
        return false;
    }

    /**
     * Classifies by the position value of the control's details; the control must be non-null.
     */
    public static boolean isContainerType(ControlContract control) {
        final int type = control.getCommonMelmeNixDetails().position;
        return (1 == type) ||
                (4 == type) ||
                (3 == type) ||
                (2 == type) ||
                (127 == type) ||
                (5 == type);
    }

    /**
     * Takes the raw value; the set includes 1, 2, 3, 4 and 127 from isContainerType but not 5.
     */
    public static boolean isKnownType(int type) {
        return (126 == type) ||
                (124 == type) ||
                (125 == type) ||
                (209 == type) ||
                (1199 == type) ||
                (108 == type) ||
                (113 == type) ||
                (110 == type) ||
                (210 == type) ||
                (205 == type) ||
                (201 == type) ||
                (206 == type) ||
                (2 == type) ||
                (211 == type) ||
                (127 == type) ||
                (122 == type) ||
                (1 == type) ||
                (4 == type) ||
                (3 == type) ||
                (107 == type);
    }

    public static boolean isInputControl(ControlContract control) {
        final int type = control.getCommonMelmeNixDetails().position;
        return (113 == type) ||
                (107 == type) ||
                (109 == type) ||
                (126 == type);
    }

    public static boolean isSelectControl(ControlContract control) {
        final int type = control.getCommonMelmeNixDetails().position;
        return (110 == type) ||
                (120 == type);
    }

    /**
     * False for a null or empty list; otherwise true unless the "success" entry is a String equal,
     * ignoring case, to "0" or "###KEY_NOTFOUND###". Non-String values keep true, so Integer 0
     * counts as success while "0" does not.
     */
    public static boolean isSuccessResult(ArrayList<Object> result) {
        boolean bRet = true;
        if (result != null && !result.isEmpty()) {
            new AppUtils();
            Object vSuccess = AppUtils.getChildMapData(result, "success");
            boolean ret1 = String.class.isInstance(vSuccess);
            if (ret1) {
                bRet = "0".equalsIgnoreCase(String.valueOf(vSuccess))
                        || "###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(vSuccess)) ? false : true;
            }

        } else {
            bRet = false;
        }

        return bRet;
    }

    /**
     * Returns the "success" entry as text, or "" when the list is null or empty, the entry is not
     * a String, or it equals "###KEY_NOTFOUND###".
     */
    public static String getSuccessMessage(ArrayList<Object> result) {
        String sMsg = "";
        if (result != null && !result.isEmpty()) {
            new AppUtils();
            Object vMsg = AppUtils.getChildMapData(result, "success");
            boolean ret1 = String.class.isInstance(vMsg);
            if (ret1) {
                sMsg = "###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(vMsg)) ? "" : String.valueOf(vMsg);
            }
        }
        return sMsg;
    }

    /**
     * Returns "" unless the view is a ControlContract with position 3, 4 or 1, in which case it is
     * cast to SwipeLayoutControl, HBLinearLayout or HBRelativeLayout respectively; a view of
     * another class with one of those positions fails the cast.
     */
    public static String getViewKey(View itemView) {
        String k = "";
        if (ControlContract.class.isInstance(itemView)) {
            ControlContract control = (ControlContract) itemView;
            final int type = control.getCommonMelmeNixDetails().position;
            if (3 == type) {
                k = ((SwipeLayoutControl) itemView).getKeyToDataSource();
            } else if (4 == type) {
                k = ((HBLinearLayout) itemView).getKeyToDataSource();
            } else if (1 == type) {
                k = ((HBRelativeLayout) itemView).getKeyToDataSource();
            }
        }
        return k;
    }
}

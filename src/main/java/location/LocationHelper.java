package location;

import java.util.ArrayList;

import app.command.ActionException;
import app.controls.PickerOption;
import logging.Logger2;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

/**
 * Passes the taps and check changes of a screen's controls to the screen, remembering which
 * control acted last (a barcode scan or a location result goes back to it).
 */
public final class LocationHelper {

    public final CITCoreActivity activity;

    public final CITCoreFragment fragment;

    public PickerOption selectedControl;

    public LocationHelper(CITCoreActivity activity, CITCoreFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public void onControlEvent(PickerOption control, ArrayList argument) {
        selectedControl = control;
        if (fragment == null) {
            return;
        }
        try {
            fragment.onEventHandled(control, argument);
        } catch (ActionException e) {
            Logger2.log("LocationHelper#onControlEvent", e.getMessage());
        }
    }
}

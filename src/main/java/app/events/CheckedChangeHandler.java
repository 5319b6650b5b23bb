package app.events;

import android.widget.CompoundButton;

import java.util.ArrayList;

import app.controls.PickerOption;
import location.LocationHelper;

/**
 * A check box that changes state goes to its screen's event handler like a tap.
 */
public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {

    public final LocationHelper tracker;
    public final PickerOption control;
    public final ArrayList argument;

    public CheckedChangeHandler(LocationHelper tracker, PickerOption control, ArrayList argument) {
        this.tracker = tracker;
        this.control = control;
        this.argument = argument;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        tracker.onControlEvent(control, argument);
    }
}

package app.events;

import android.view.View;

import java.util.ArrayList;

import app.controls.PickerOption;
import location.LocationHelper;

/**
 * A tap on a control goes to its screen's event handler with the row data it was bound with.
 */
public final class ClickHandler implements View.OnClickListener {

    public final LocationHelper tracker;
    public final PickerOption control;
    public final ArrayList argument;

    public ClickHandler(LocationHelper tracker, PickerOption control, ArrayList argument) {
        this.tracker = tracker;
        this.control = control;
        this.argument = argument;
    }

    @Override
    public void onClick(View view) {
        tracker.onControlEvent(control, argument);
    }
}

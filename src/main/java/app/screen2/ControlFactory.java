package app.screen2;

import app.controls.PickerOption;

/**
 * Makes the stand-in control under which a screen keeps a web service's result: named after the
 * service, with the hash of its name as id, and the screen's layout as value.
 */
public final class ControlFactory {

    private ControlFactory() {
    }

    public static PickerOption create(String serviceName, String layoutName) {
        return new PickerOption(0, serviceName.hashCode(), serviceName, layoutName, null, serviceName, serviceName);
    }
}

package app.controls;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds control entries keyed by name and id.
 */
public final class ControlRegistry {

    public Map<String, PickerOption> controlsByName;
    public Map<Integer, PickerOption> controlsById;
    public ArrayList<PickerOption> controlList;
    /**
     * Only valuesByName is created here, empty; every other map and the list start null until
     * assigned.
     */
    public LinkedHashMap<String, List<String>> valuesByName = new LinkedHashMap<>();

    public boolean loaded;
    public LinkedHashMap<String, PickerOption> pendingByName;
    public LinkedHashMap<String, PickerOption> cachedByName;

    public ControlRegistry() {
        new LinkedHashMap<>();
    }

    /** The entry registered under the control's name, or null. */
    public PickerOption findControl(String name) {
        return controlsByName == null || name == null ? null : controlsByName.get(name);
    }
}

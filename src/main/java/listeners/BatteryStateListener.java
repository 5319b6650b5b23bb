package listeners;

import batterymodule.BatteryModule;

import org.json.JSONObject;

/**
 * Hears battery reports as the BatteryModule.BatteryCallback that CITBatteryDetail calls.
 */
public interface BatteryStateListener extends BatteryModule.BatteryCallback {

    void onBatteryState(JSONObject details, String state, String level);

    @Override
    default void onBatteryChanged(JSONObject details, String state, String level) {
        onBatteryState(details, state, level);
    }
}

package batterymodule;

import org.json.JSONObject;

/**
 * The battery module's callback: CITBatteryDetail hands each battery report to it.
 */
public final class BatteryModule {

    public interface BatteryCallback {
        void onBatteryChanged(JSONObject details, String state, String level);
    }
}

/*
 * Receives battery-change broadcasts, copies the status, plug, health, level and hardware extras
 * into public fields, and derives a state string, a health string and a JSON object of extra
 * details from them. Each broadcast writes three keys to the "BatteryPreference" preferences and
 * commits them before passing the same values to the callback, so a listener reading those
 * preferences sees the new values. The fields and the JSON object belong to the receiver and
 * persist between broadcasts.
 */
package com.teldavo.batteryutils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;

import listeners.BatteryStateListener;

import org.json.JSONObject;

import batterymodule.BatteryModule;

public class CITBatteryDetail extends BroadcastReceiver {

    public SharedPreferences.Editor editor;
    public BatteryStateListener callback;

    public String batteryState;
    public String batteryLevel;
    public String batteryHealth;

    /**
     * Reused across broadcasts: each put replaces the earlier value under the same key instead of
     * building a fresh object.
     */
    public JSONObject otherDetails = new JSONObject();

    public int plugged;
    public boolean present;
    public int scale;
    public String technology;
    public int temperature;
    public int voltage;
    public int health;
    public int iconSmall;

    public boolean unknown;
    public boolean charging;
    public boolean full;

    public CITBatteryDetail(BatteryStateListener callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A fresh editor per broadcast; mode 0 is Context.MODE_PRIVATE.
            editor = context.getSharedPreferences("BatteryPreference", 0).edit();

            // A missing status extra yields -1, which matches none of the three flags, so all of
            // them stay false.
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            charging = status == BatteryManager.BATTERY_STATUS_CHARGING;
            unknown = status == BatteryManager.BATTERY_STATUS_UNKNOWN;
            full = status == BatteryManager.BATTERY_STATUS_FULL;

            plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);

            iconSmall = intent.getIntExtra(BatteryManager.EXTRA_ICON_SMALL, 0);
            present = intent.getExtras().getBoolean(BatteryManager.EXTRA_PRESENT);
            scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
            technology = intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
            // Temperature is in tenths of a degree Celsius (305 means 30.5 °C) and voltage is in
            // millivolts; both are stored unconverted.
            temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            // Level is relative to scale and is stored raw: level 45 with scale 100 is 45 percent,
            // and the stored string is just "45".
            batteryLevel = String.valueOf(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1));

            // Unplugged takes priority over every status, so a full battery with plugged 0 is
            // reported as UNPLUGGED. When plugged is nonzero and no flag matches, batteryState
            // keeps its value from the previous broadcast, which is null on the first one.
            if (plugged == 0) {
                batteryState = "UNPLUGGED";
            } else if (charging) {
                batteryState = "CHARGING";
            } else if (full) {
                batteryState = "FULL";
            } else if (unknown) {
                batteryState = "UNKOWN";
            }

            // A health code outside these five cases leaves batteryHealth at its value from the
            // previous broadcast.
            switch (health) {
                case BatteryManager.BATTERY_HEALTH_COLD:
                    batteryHealth = "cold";
                    break;
                case BatteryManager.BATTERY_HEALTH_DEAD:
                    batteryHealth = "dead";
                    break;
                case BatteryManager.BATTERY_HEALTH_GOOD:
                    batteryHealth = "good";
                    break;
                case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                    batteryHealth = "overheat";
                    break;
                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                    batteryHealth = "overvoltage";
                    break;
            }

            otherDetails.put("batteryHealth", batteryHealth);
            otherDetails.put("BatteryIconSmall", String.valueOf(iconSmall));
            otherDetails.put("BatteryPresent", String.valueOf(present));
            otherDetails.put("BatteryScale", String.valueOf(scale));
            otherDetails.put("BatteryTechnology", String.valueOf(technology));
            otherDetails.put("BatteryTemperature", String.valueOf(temperature));
            otherDetails.put("BatteryVoltage", String.valueOf(voltage));

            editor.putString("batteryState", batteryState);
            editor.putString("batteryLevel", batteryLevel);
            editor.putString("otherDetails", otherDetails.toString());

            // commit writes synchronously, so the values are stored before the callback below
            // runs.
            editor.commit();

            ((BatteryModule.BatteryCallback) callback).onBatteryChanged(otherDetails, batteryState, batteryLevel);
        }
        catch (Exception e) {
            // Any exception from the steps above is printed and swallowed; values already
            // committed stay written.
            e.printStackTrace();
        }
    }

}

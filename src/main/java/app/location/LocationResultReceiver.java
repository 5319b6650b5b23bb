/*
 * Receives a geocoding result and stores it as settings on the fragment's core activity, then
 * tells that fragment the location changed. The stored coordinates come from the callback object
 * and are always saved first. Address parts are copied from the result bundle only when the result
 * code is 1; otherwise the fragment is notified only if a usable coordinate exists. Nothing
 * happens while no callback is set.
 */
package app.location;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITGeneratorFragment;

import logging.Logger2;

public final class LocationResultReceiver extends ResultReceiver {
    /**
     * Must be assigned before a result arrives, and must be the fragment's GeocodeCallback,
     * because onReceiveResult casts it to that type.
     */
    public Callback callback;

    public LocationResultReceiver(Handler handler) {
        super(handler);
    }

    // Implemented by the fragment's geocode callback; the result is handled here.
    public interface Callback {
    }

    @Override
    public final void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        if (callback != null) {
            String address = "";
            String country = "";
            String state = "";
            String city = "";
            String postal_code = "";
            CITGeneratorFragment.LocationUpdateListener.GeocodeCallback captor =
                    (CITGeneratorFragment.LocationUpdateListener.GeocodeCallback) callback;
            // Coordinates are stored before the result code is checked, so they are saved even
            // when geocoding failed.
            CITCoreActivity.saveSetting(captor.listener.fragment.coreActivity, "current_location_latitude", captor.latitude + "", false);
            CITCoreActivity.saveSetting(captor.listener.fragment.coreActivity, "current_location_longitude", captor.longitude + "", false);
            // A result code of 1 is taken as success; any other code goes to the failure branch.
            if (resultCode == 1) {
                address = resultData.getString("search_address");
                country = resultData.getString("search_location_country");
                state = resultData.getString("search_location_state");
                city = resultData.getString("search_location_city");
                postal_code = resultData.getString("search_postal_code");
                // The five address values are saved exactly as read from the bundle, with no check
                // that each key was present.
                CITCoreActivity.saveSetting(captor.listener.fragment.coreActivity, "current_location_address", address, false);
                CITCoreActivity.saveSetting(captor.listener.fragment.coreActivity, "current_location_country", country, false);
                CITCoreActivity.saveSetting(captor.listener.fragment.coreActivity, "current_location_state", state, false);
                CITCoreActivity.saveSetting(captor.listener.fragment.coreActivity, "current_location_city", city, false);
                CITCoreActivity.saveSetting(captor.listener.fragment.coreActivity, "current_location_postal_code", postal_code, false);
                try {
                    // Exceptions from the fragment's update are logged and swallowed so the
                    // receiver never rethrows them.
                    captor.listener.fragment.onLocationUpdated(captor.controlName);
                } catch (Exception e) {
                    Logger2.w("CITGeneratorFragment#onLocationChanged", e.getMessage());
                }
            } else {
                Logger2.w("Geocode Error", "Address not found from geocode");
                // Without an address, still report the location if any coordinate is known.
                if (!TextUtils.isEmpty(captor.latitude) && !"0".equalsIgnoreCase(captor.latitude) ||
                        !TextUtils.isEmpty(captor.longitude) && !"0".equalsIgnoreCase(captor.longitude)) {
                    try {
                        captor.listener.fragment.onLocationUpdated(captor.controlName);
                    } catch (Exception e) {
                        Logger2.w("CITGeneratorFragment#onLocationChanged", e.getMessage());
                    }
                }
            }
        }
    }
}

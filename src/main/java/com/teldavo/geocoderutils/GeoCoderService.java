/*
 * Reverse-geocodes on the IntentService worker thread, one intent at a time. It parses the
 * coordinates from string extras and asks Geocoder for at most one address. If one is found, its
 * lines and parts go into a Bundle with code 1; otherwise the code stays 0. Any failure, from a
 * missing or unparsable coordinate to a Geocoder error, is caught and its message is stored under
 * "error". The Bundle is sent to the ResultReceiver only if one was passed.
 */
package com.teldavo.geocoderutils;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.util.List;
import java.util.Locale;

/**
 * Reverse-geocodes the intent's "latitude" and "longitude" through android.location.Geocoder and
 * answers through its "address_receiver": result 1 with the address parts, 0 when none is found.
 */
public class GeoCoderService extends IntentService {

    public GeoCoderService() {
        super("GeoCoderService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        ResultReceiver receiver = intent.getParcelableExtra("address_receiver");
        Bundle result = new Bundle();
        int code = 0;
        try {
            // A missing extra makes parseDouble throw, which lands in the catch and leaves the
            // code at 0.
            double latitude = Double.parseDouble(intent.getStringExtra("latitude"));
            double longitude = Double.parseDouble(intent.getStringExtra("longitude"));
            List<Address> addresses = new Geocoder(this, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                StringBuilder lines = new StringBuilder();
                // Joins the address lines with commas. With no lines the max index is -1, so the
                // string stays empty.
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    if (lines.length() > 0) {
                        lines.append(", ");
                    }
                    lines.append(address.getAddressLine(i));
                }
                result.putString("search_address", lines.toString());
                result.putString("search_location_country", address.getCountryName());
                result.putString("search_location_state", address.getAdminArea());
                result.putString("search_location_city", address.getLocality());
                result.putString("search_postal_code", address.getPostalCode());
                code = 1;
            }
        } catch (Exception e) {
            result.putString("error", e.getMessage());
        }
        if (receiver != null) {
            receiver.send(code, result);
        }
    }
}

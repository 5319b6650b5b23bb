/*
 * Robolectric tests that push device broadcasts into the running home screen and read the
 * resulting values back. The battery test sends ACTION_BATTERY_CHANGED and resolves SYSTEM values.
 * The location test replaces the platform Geocoder with FixedGeocoder and sends the app's
 * location-update broadcast. It then runs the GeoCoderService that the broadcast started by hand,
 * and reads the stored location settings.
 */
package app.pagevalues;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.BatteryManager;

import com.teldavo.geocoderutils.GeoCoderService;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

import app.RuntimeApp;
import app.media.ControlProperty.Scope2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DeviceValuesTest {

    @Test
    public void batteryBroadcastGivesTheScreenItsStateAndLevel() throws Exception {
        CITCoreActivity a = RuntimeApp.startHome();
        CITCoreFragment home = a.getContentFragment();
        // Asked once before the broadcast; this result is discarded, and only the values read
        // after the broadcast are checked.
        home.resolveValue(Scope2.SYSTEM, "BATTERY_STATE");
        // Charging over USB at level 45 of scale 50.
        a.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_PRESENT, true));
        // Idling the main looper delivers the broadcast to the registered receivers.
        ShadowLooper.idleMainLooper();

        assertEquals("CHARGING", home.resolveValue(Scope2.SYSTEM, "BATTERY_STATE"));
        // The level is the raw EXTRA_LEVEL of 45, not 45 scaled against 50, which would give 90.
        assertEquals("45", home.resolveValue(Scope2.SYSTEM, "BATTERY_LEVEL"));
    }

    /** Answers every reverse-geocoding request with one address, as a device geocoder would. */
    @Implements(Geocoder.class)
    public static class FixedGeocoder {
        /**
         * Static so the test can set it before the service creates its own Geocoder; every lookup
         * returns this same object.
         */
        static Address address;

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = FixedGeocoder.class)
    public void locationUpdateStoresTheReverseGeocodedAddress() throws Exception {
        CITCoreActivity a = RuntimeApp.startHome();
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "1 Bell Street");
        address.setLocality("Springfield");
        address.setAdminArea("Ohio");
        address.setCountryName("United States");
        address.setPostalCode("45501");
        FixedGeocoder.address = address;

        // The action is the package name plus ".cit.locationupdate", and the coordinates are sent
        // as strings.
        a.sendBroadcast(new Intent(a.getPackageName() + ".cit.locationupdate")
                .putExtra("current_location_latitude", "39.92").putExtra("current_location_longitude", "-83.80"));
        ShadowLooper.idleMainLooper();
        // Robolectric records started services instead of running them, so the next started intent
        // is taken and checked.
        Intent service = shadowOf(a).getNextStartedService();
        assertEquals(GeoCoderService.class.getName(), service.getComponent().getClassName());
        // handleIntent runs the service's intent handling synchronously on the test thread.
        Robolectric.buildIntentService(GeoCoderService.class, service).handleIntent();
        ShadowLooper.idleMainLooper();

        // The latitude is stored as the string it was sent as; the address, city and postal code
        // come from the shadowed Address.
        assertEquals("39.92", CITCoreActivity.getSettingOrFetch(a, "current_location_latitude"));
        assertEquals("1 Bell Street", CITCoreActivity.getSettingOrFetch(a, "current_location_address"));
        assertEquals("Springfield", CITCoreActivity.getSettingOrFetch(a, "current_location_city"));
        assertEquals("45501", CITCoreActivity.getSettingOrFetch(a, "current_location_postal_code"));
    }
}

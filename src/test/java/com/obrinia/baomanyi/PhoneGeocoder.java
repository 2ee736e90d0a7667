package com.obrinia.baomanyi;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's position and geocoder, the host's part: Robolectric's location service gets the position as its last known
 * location, and every Geocoder the app makes answers the address for it (Robolectric's ShadowGeocoder holds its answer
 * per Geocoder, and the app makes its own).
 */
@Implements(Geocoder.class)
public class PhoneGeocoder {

    private static Address place;

    /** Puts the phone at the position, located by the network as a phone does; the geocoder knows its address. */
    public static void locate(double latitude, double longitude, String province, String city, String district) {
        place = new Address(Locale.CHINA);
        place.setLatitude(latitude);
        place.setLongitude(longitude);
        place.setAdminArea(province);
        place.setLocality(city);
        place.setSubLocality(district);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        ShadowLocationManager service = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class));
        service.setLocationEnabled(true);
        service.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        service.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
    }

    /** Location turned off on the phone: no provider answers. */
    public static void off() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setLocationEnabled(false);
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<Address>();
        if (place != null && place.getLatitude() == latitude && place.getLongitude() == longitude && maxResults > 0) found.add(place);
        return found;
    }
}

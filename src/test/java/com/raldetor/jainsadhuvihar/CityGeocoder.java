/*
 * Replaces Robolectric's Geocoder with fixed answers for three route cities, and isPresent reports
 * a geocoder as available. A name lookup returns one address for Pune or Mumbai and two for
 * Nashik, the city followed by its district.
 */
package com.raldetor.jainsadhuvihar;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The device's geocoder: it knows where the route cities lie.
 */
@Implements(Geocoder.class)
public class CityGeocoder {

    static final double[] PUNE = {18.5204, 73.8567};
    static final double[] MUMBAI = {19.0760, 72.8777};
    static final double[] NASHIK = {20.0110, 73.7903};
    /**
     * Nashik's second match, its district, further out.
     */
    static final double[] NASHIK_DISTRICT = {20.2000, 74.0000};

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        List<Address> found = new ArrayList<>();
        // Names must match exactly, so "pune" or any other city gives an empty list.
        double[] point = "Pune".equals(locationName) ? PUNE : "Mumbai".equals(locationName) ? MUMBAI
                : "Nashik".equals(locationName) ? NASHIK : null;
        if (point != null) {
            Address address = new Address(Locale.US);
            address.setLatitude(point[0]);
            address.setLongitude(point[1]);
            found.add(address);
        }
        // Compares array identity, which is true only when the name was "Nashik". Up to two
        // addresses are returned whatever maxResults is.
        if (point == NASHIK) {
            Address district = new Address(Locale.US);
            district.setLatitude(NASHIK_DISTRICT[0]);
            district.setLongitude(NASHIK_DISTRICT[1]);
            found.add(district);
        }
        return found;
    }
}

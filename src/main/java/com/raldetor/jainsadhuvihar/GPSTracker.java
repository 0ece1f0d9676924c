/*
 * Takes one position snapshot at construction from the providers' last known fixes, GPS before
 * network, and exposes it through getters. The loop stops at the first enabled provider that has a
 * fix, and an enabled provider with no fix lets it try the next one. canGetLocation reports only
 * that some provider was enabled, not that a fix was found. Callers can offer showSettingsAlert
 * when it is false.
 */
package com.raldetor.jainsadhuvihar;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

/**
 * Reads the last known position from the enabled location providers, GPS first. Latitude and
 * longitude stay 0.0 when no provider has a fix or location permission is not held.
 */
public class GPSTracker {

    /**
     * Kept for building the dialog and starting the settings screen in showSettingsAlert.
     */
    private final Context mContext;
    private boolean canGetLocation = false;
    private double latitude, longitude;

    public GPSTracker(Context context) {
        mContext = context;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (!locationManager.isProviderEnabled(provider)) {
                continue;
            }
            // Set before the permission check, so an enabled provider without permission still
            // reports true while the coordinates stay 0.0.
            canGetLocation = true;
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Without fine or coarse permission, no provider is read at all.
                return;
            }
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                // A GPS fix ends the search; the network provider is read only when GPS is
                // disabled or has no last fix.
                return;
            }
        }
    }

    /**
     * True when GPS or the network provider is enabled.
     */
    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Offers to open the location settings, for when no provider is enabled.
     */
    public void showSettingsAlert() {
        new AlertDialog.Builder(mContext)
                .setTitle("GPS settings")
                .setMessage("GPS is not enabled. Do you want to go to the settings menu?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog, and the tracker's values are unchanged.
                        dialog.cancel();
                    }
                })
                .show();
    }
}

/*
 * Receives a location update once and copies it into LocationHelper's fields and preference store;
 * every callback unregisters the listener, so after the first callback of any kind it receives
 * nothing more.
 */
package com.ym.ecpark.common.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * helper and locationManager must be assigned before registration; each callback dereferences
 * locationManager, and onLocationChanged also uses helper.
 */
class LocationUpdateListener implements LocationListener {
    LocationHelper helper;
    LocationManager locationManager;

    @Override
    public void onLocationChanged(Location location) {
        this.locationManager.removeUpdates(this);
        // Updates are removed before the null check, so a null location still ends listening and
        // leaves the old values in place.
        if (location == null) return;
        this.helper.latitude = location.getLatitude();
        this.helper.longitude = location.getLongitude();
        this.helper.store.put("latitude", String.valueOf(this.helper.latitude));
        this.helper.store.put("longitude", String.valueOf(this.helper.longitude));
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
        this.locationManager.removeUpdates(this);
    }

    @Override
    public void onProviderEnabled(String s) {
        this.locationManager.removeUpdates(this);
    }

    @Override
    public void onProviderDisabled(String s) {
        this.locationManager.removeUpdates(this);
    }
}

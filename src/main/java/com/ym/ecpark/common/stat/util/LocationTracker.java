/*
 * Keeps the last known latitude and longitude from the system LocationManager as a lazily built
 * singleton. The constructor takes the Context from StatManager's config, so that config must
 * exist before the first getInstance call. If it does not, the instance keeps a null manager for
 * the life of the process. The listener stores one fix and then unregisters itself.
 */
package com.ym.ecpark.common.stat.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.ym.ecpark.common.stat.upload.StatConfig;
import com.ym.ecpark.common.stat.upload.StatManager;

public class LocationTracker {
  private Context context;
  private LocationManager locationManager;
  /**
   * 360 is outside any valid latitude or longitude, so it marks that no fix has arrived yet.
   */
  private double latitude = 360;
  private double longitude = 360;

  /**
   * The holder class loads on the first getInstance call, which creates the instance once in a
   * thread-safe way.
   */
  private static class LocationTrackerHolder {
    private static final LocationTracker INSTANCE = new LocationTracker();
  }

  public static LocationTracker getInstance() {
    return LocationTrackerHolder.INSTANCE;
  }

  private LocationTracker() {
    StatConfig config = StatManager.getInstance().getConfig();
    if (config == null) {
      return;
    }
    context = config.getContext();
    locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
  }

  public double getLatitude() {
    return latitude;
  }

  public double getLongitude() {
    return longitude;
  }

  /**
   * The annotation silences the permission lint check only. Location permission must still be
   * granted at runtime, or requests throw.
   */
  @SuppressLint("MissingPermission")
  private LocationListener locationListener = new LocationListener() {
    @Override
    public void onLocationChanged(Location location) {
      // Unregisters before the null check, so the listener stops after any callback, even one with
      // a null location.
      locationManager.removeUpdates(this);
      if (location == null) {
        return;
      }
      latitude = location.getLatitude();
      longitude = location.getLongitude();
    }


    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
      locationManager.removeUpdates(this);
    }


    @Override
    public void onProviderEnabled(String provider) {
      try {
        // Registers this listener again with a 10 ms minimum interval and a 100 m minimum
        // distance. Failures, such as a missing permission, are printed and otherwise ignored.
        locationManager.requestLocationUpdates(provider, 10, 100, locationListener);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }


    @Override
    public void onProviderDisabled(String provider) {
      locationManager.removeUpdates(this);
    }

  };

}

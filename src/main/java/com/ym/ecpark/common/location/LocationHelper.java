/*
 * Holds the last known device position as a process-wide singleton, loading it at construction
 * from a "location" preference store that LocationUpdateListener later writes to, along with these
 * fields.
 */
package com.ym.ecpark.common.location;

import android.content.Context;
import android.text.TextUtils;

import com.ym.ecpark.common.appstate.AppContext;
import com.ym.ecpark.common.prefs.PrefStore;
import com.ym.ecpark.common.utils.NumberUtils;

public class LocationHelper {
    PrefStore store;
    /**
     * 360 lies outside every valid latitude and longitude, so it marks that no position has been
     * stored or parsed.
     */
    double latitude = 360.0D;
    double longitude = 360.0D;

    public static LocationHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private LocationHelper() {
        this.store = new PrefStore(AppContext.getAppContext(), "location", Context.MODE_WORLD_READABLE);
        String latStr = this.store.get("latitude");
        if (!TextUtils.isEmpty(latStr)) this.latitude = NumberUtils.parseDoubleOrDefault(latStr, 360.0D);
        String lonStr = this.store.get("longitude");
        if (!TextUtils.isEmpty(lonStr)) this.longitude = NumberUtils.parseDoubleOrDefault(lonStr, 360.0D);
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * makes that happen once.
     */
    private static class InstanceHolder {
        private static final LocationHelper INSTANCE = new LocationHelper();
    }
}

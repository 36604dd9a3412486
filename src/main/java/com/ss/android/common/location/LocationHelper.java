/*
 * Keeps one location fix in a private preferences file. tryLocate and refreshLocation start a
 * LocationRefreshTask thread, and updateLocation stores a fix only when it is newer than the
 * stored one, unless forced. With no fix given, it uses the freshest last known fix among enabled
 * providers. Readers get the fix through getLocationData or compare its time with isDataNew, and
 * pendingTaskCount lets a normal refresh be skipped while another is running.
 */
package com.ss.android.common.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The device's last known location, taken from the system providers on a worker thread and kept
 * in preferences, so it outlives the process.
 */
public class LocationHelper {

    private static final String PREFS = "ss_location";
    /**
     * Ten minutes in milliseconds (600000): the age a stored fix must reach before tryLocate
     * refreshes it.
     */
    private static final long MIN_INTERVAL = 10 * 60 * 1000L;

    @SuppressLint("StaticFieldLeak")
    private static LocationHelper sInstance;

    /** Refreshes that were started and have not finished yet. */
    final AtomicInteger pendingTaskCount = new AtomicInteger();
    private final Context context;

    private LocationHelper(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so concurrent first calls create one instance; the application context is
     * stored so the static field holds no activity.
     */
    public static synchronized LocationHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LocationHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    /** Refreshes the location unless it was taken in the last ten minutes. */
    public void tryLocate() {
        // With nothing stored, the default 0 makes the age the whole clock value, so a first call
        // refreshes.
        if (System.currentTimeMillis() - prefs().getLong("loc_time", 0) >= MIN_INTERVAL) {
            refreshLocation(false);
        }
    }

    public void refreshLocation(boolean force) {
        // A forced refresh starts a new thread even when others are pending; a normal one is
        // dropped while the count is above zero.
        if (!force && pendingTaskCount.get() > 0) {
            return;
        }
        // Counted before the thread starts, so a call right after this one already sees the
        // pending refresh.
        pendingTaskCount.incrementAndGet();
        new Thread(new LocationRefreshTask(this, force), "location_refresh").start();
    }

    /** Stores the location, or the best last known one of the providers when it is null. */
    void updateLocation(Location location, boolean force) {
        if (location == null) {
            location = lastKnownLocation();
        }
        if (location == null) {
            return;
        }
        long stored = prefs().getLong("loc_time", 0);
        // Example: stored 1000, fix time 900. Unforced, it is skipped. Forced, it is written, but
        // loc_time stays 1000 through the max below, so loc_time never moves backward.
        if (!force && location.getTime() <= stored) {
            return;
        }
        // Latitude and longitude are written as strings, keeping the full double precision that
        // putFloat would lose; getLocationData parses them back.
        prefs().edit()
                .putString("latitude", String.valueOf(location.getLatitude()))
                .putString("longitude", String.valueOf(location.getLongitude()))
                .putFloat("accuracy", location.getAccuracy())
                .putString("provider", location.getProvider())
                .putLong("loc_time", Math.max(location.getTime(), stored))
                .apply();
    }

    @SuppressLint("MissingPermission")
    private Location lastKnownLocation() {
        // Null unless fine or coarse location permission is granted.
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        Location best = null;
        // Only enabled providers are asked; one that throws SecurityException is skipped, and the
        // fix with the latest time wins.
        for (String provider : lm.getProviders(true)) {
            try {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (SecurityException ignored) {
            }
        }
        return best;
    }

    /** Whether the stored location was taken after the time. */
    public boolean isDataNew(long time) {
        return prefs().getLong("loc_time", 0) > time;
    }

    /** The stored location, or null when there is none. */
    public JSONObject getLocationData() {
        SharedPreferences sp = prefs();
        // Latitude marks a stored fix; the other keys fall back to defaults if missing.
        if (!sp.contains("latitude")) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("latitude", Double.parseDouble(sp.getString("latitude", "0")));
            json.put("longitude", Double.parseDouble(sp.getString("longitude", "0")));
            json.put("accuracy", sp.getFloat("accuracy", 0));
            json.put("provider", sp.getString("provider", ""));
            json.put("loc_time", sp.getLong("loc_time", 0));
        } catch (Exception e) {
            return null;
        }
        return json;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

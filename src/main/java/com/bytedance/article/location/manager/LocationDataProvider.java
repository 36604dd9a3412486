/*
 * Keeps one process-wide snapshot of the device location, both in memory and in SharedPreferences.
 * init must run first. It loads the saved JSON and its timestamp and starts a dedicated
 * HandlerThread; until then tryLocale returns without posting anything. tryLocale queues refresh
 * on that thread. refresh picks the newest last-known fix among the enabled providers, swaps the
 * in-memory snapshot under the object lock and persists it. getLocationData and isDataNew read the
 * snapshot under the same lock.
 */
package com.bytedance.article.location.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.HandlerThread;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device's last known location, as JSON {latitude, longitude, accuracy, provider, time}. It is
 * kept in SharedPreferences and refreshed from LocationManager at most every ten minutes unless
 * forced.
 */
public class LocationDataProvider {
    private static final String PREFS = "location_data";
    private static final String KEY_DATA = "data";
    private static final String KEY_TIME = "time";
    /**
     * 10 * 60 * 1000 = 600000 ms; a non-forced refresh within this time of the last stored
     * snapshot does nothing.
     */
    private static final long MIN_INTERVAL_MS = 10 * 60 * 1000;
    private static final long FIRST_DELAY_MS = 5000;

    /**
     * Created eagerly; every caller shares the fields below, which are guarded by this instance's
     * monitor.
     */
    private static final LocationDataProvider sInstance = new LocationDataProvider();

    /**
     * Null until init succeeds, and also serves as the already-initialised flag.
     */
    private Context mContext;
    /**
     * Bound to the background looper; null before init, which is how tryLocale detects a missing
     * init.
     */
    private Handler mHandler;
    private JSONObject mData;
    /**
     * Wall-clock time when the snapshot was stored, not the fix time inside the JSON; 0 when
     * nothing was saved, so the first non-forced refresh always proceeds.
     */
    private long mDataTime;

    public static LocationDataProvider getInstance() {
        return sInstance;
    }

    public synchronized void init(Context context) {
        // A second init or a null context is ignored, so the thread is started at most once.
        if (mContext != null || context == null) {
            return;
        }
        // The application context is kept so the singleton does not hold on to an Activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences sp = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        mDataTime = sp.getLong(KEY_TIME, 0);
        try {
            String saved = sp.getString(KEY_DATA, null);
            // Corrupt saved JSON leaves mData null while mDataTime keeps the stored time, so
            // isDataNew reports false.
            mData = saved != null ? new JSONObject(saved) : null;
        } catch (JSONException e) {
            mData = null;
        }
        // A single thread runs the queued refreshes one after another, so two refreshes never
        // overlap.
        HandlerThread thread = new HandlerThread("location");
        thread.start();
        mHandler = new Handler(thread.getLooper());
    }

    /** Refreshes in the background; delayFirst waits a few seconds before reading. */
    public void tryLocale(final boolean force, boolean delayFirst) {
        Handler handler;
        // Read under the lock because init may be setting the handler on another thread.
        synchronized (this) {
            handler = mHandler;
        }
        if (handler == null) {
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                refresh(force);
            }
        };
        // With delayFirst the read waits FIRST_DELAY_MS, 5000 ms.
        if (delayFirst) {
            handler.postDelayed(task, FIRST_DELAY_MS);
        } else {
            handler.post(task);
        }
    }

    private void refresh(boolean force) {
        Context context;
        synchronized (this) {
            context = mContext;
            // Example: stored at T, a non-forced call at T+300000 is skipped (300000 < 600000),
            // while one at T+700000 proceeds. Only this check holds the lock; the slow location
            // read below runs outside it so readers are not blocked.
            if (!force && System.currentTimeMillis() - mDataTime < MIN_INTERVAL_MS) {
                return;
            }
        }
        Location location = lastKnownLocation(context);
        // Without permission, manager or any fix, the snapshot and its time stay unchanged, so the
        // next non-forced call tries again.
        if (location == null) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("latitude", location.getLatitude());
            data.put("longitude", location.getLongitude());
            data.put("accuracy", location.getAccuracy());
            data.put("provider", location.getProvider());
            data.put("time", location.getTime());
        } catch (JSONException e) {
            return;
        }
        // The snapshot time is when it was stored, not location.getTime().
        long now = System.currentTimeMillis();
        synchronized (this) {
            mData = data;
            mDataTime = now;
        }
        // apply() writes to disk asynchronously; memory is already updated, so readers see the new
        // data before it is persisted.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_DATA, data.toString()).putLong(KEY_TIME, now).apply();
    }

    private static Location lastKnownLocation(Context context) {
        // Either coarse or fine permission is enough; null comes back only when both are denied.
        if (context == null || (context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && context.checkCallingOrSelfPermission(
                android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return null;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        Location best = null;
        try {
            // Only enabled providers are asked, and the fix with the latest time wins regardless
            // of its accuracy.
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            // A permission revoked between the check and this call raises SecurityException, which
            // is treated as no location.
            return null;
        }
        return best;
    }

    /** A copy of the latest location data, or null when there is none. */
    public synchronized JSONObject getLocationData() {
        if (mData == null) {
            return null;
        }
        try {
            // Serialising and re-parsing gives the caller an independent copy, so it cannot change
            // the shared snapshot.
            return new JSONObject(mData.toString());
        } catch (JSONException e) {
            return null;
        }
    }

    /** Whether the data was taken at or after time (ms). */
    public synchronized boolean isDataNew(long time) {
        // Compares the storing time, e.g. isDataNew(start) after tryLocale tells whether a refresh
        // has completed since start.
        return mData != null && mDataTime >= time;
    }
}

/*
 * Runs when the schedule starts it. With a server device id and the local-push switch on, it takes
 * a partial wake lock and a Wi-Fi lock and starts LocalPushCacheThread with them and the start id.
 * processCachedData turns a fetched reply into one RTC_WAKEUP alarm per future push, and each
 * alarm sends a broadcast to LocalPushCacheReceiver that carries the push's raw JSON. releaseLocks
 * frees the same locks and stops that start.
 */
package com.ss.android.newmedia.message;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;

import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.DeviceUtils;
import com.ss.android.newmedia.ActionUrls;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the local pushes planned for this device and sets an alarm for each one; at its time
 * LocalPushCacheReceiver shows it.
 */
public class LocalPushCacheService extends Service {
    /**
     * The local-push url with its device_id query value left open, to be followed by a device id
     * such as pushKey.
     */
    static final String CACHE_KEY_PREFIX = ActionUrls.LOCAL_PUSH_URL + "?device_id=";

    String pushKey;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        pushKey = AppLog.getServerDeviceId();
        if (TextUtils.isEmpty(pushKey) || !MessageConfig.getInstance().isVideoMainLocalPushEnabled()) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        PowerManager.WakeLock wakeLock = DeviceUtils.newWakeLock(this, PowerManager.PARTIAL_WAKE_LOCK, "LocalPushCacheService");
        WifiManager.WifiLock wifiLock = DeviceUtils.newWifiLock(this, "LocalPushCacheService");
        if (wakeLock != null) {
            // The 60-second timeout frees the wake lock even if releaseLocks is never reached; the
            // Wi-Fi lock has no such timeout.
            wakeLock.acquire(60000L);
        }
        if (wifiLock != null) {
            wifiLock.acquire();
        }
        new LocalPushCacheThread(this, startId, wakeLock, wifiLock).start();
        return START_NOT_STICKY;
    }

    /**
     * Sets an alarm for every push of the reply whose show time is still ahead.
     */
    void processCachedData(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            JSONArray pushes = json.optJSONArray("data");
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            if (pushes == null || alarmManager == null) {
                return;
            }
            long now = System.currentTimeMillis();
            for (int i = 0; i < pushes.length(); i++) {
                String raw = pushes.optString(i);
                PushRule rule = PushRule.parse(raw);
                // Pushes that fail to parse, or whose show time has already passed, get no alarm.
                if (rule == null || rule.showAt <= now) {
                    continue;
                }
                Intent intent = new Intent("com.ss.android.newmedia.message.localpush");
                intent.setClass(this, LocalPushCacheReceiver.class);
                intent.putExtra("local_push_data", raw);
                int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
                // The request code is the rule id, so a later reply with the same rule id matches
                // the same PendingIntent, updates its extra and replaces its alarm instead of
                // adding a second one.
                alarmManager.set(AlarmManager.RTC_WAKEUP, rule.showAt,
                        PendingIntent.getBroadcast(this, rule.ruleId, intent, flags));
            }
        } catch (Exception e) {
            // a malformed reply sets no alarm
        }
    }

    void releaseLocks(int startId, PowerManager.WakeLock wakeLock, WifiManager.WifiLock wifiLock) {
        DeviceUtils.releaseWakeLock(wakeLock);
        DeviceUtils.releaseWifiLock(wifiLock);
        // Stopping by start id leaves the service running if a newer start has come in meanwhile.
        stopSelf(startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

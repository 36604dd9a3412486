/*
 * Fetches the local push cache text off the main thread with a network request, then posts the
 * result to the main looper as a CacheResultRunnable. The fields carry the service, start id and
 * locks so that the runnable can process the data and release the locks afterwards.
 */
package com.ss.android.newmedia.message;

import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkClient;

class LocalPushCacheThread extends Thread
{
    final LocalPushCacheService service;
    final int startId;
    final PowerManager.WakeLock wakeLock;
    final WifiManager.WifiLock wifiLock;

    LocalPushCacheThread(LocalPushCacheService service, int startId, PowerManager.WakeLock wakeLock, WifiManager.WifiLock wifiLock)
    {
        this.service = service;
        this.startId = startId;
        this.wakeLock = wakeLock;
        this.wifiLock = wifiLock;
    }

    @Override
    public void run() {
        super.run();
        String cacheValue = null;
        try
        {
            Logger.d("LocalPushCacheService", "start get local push");
            cacheValue = NetworkClient.getInstance().get(LocalPushCacheService.CACHE_KEY_PREFIX + service.pushKey);
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }

        // Posting happens even when the request threw, so the locks are still released, with a
        // null result.
        new Handler(Looper.getMainLooper()).post(new CacheResultRunnable(this, cacheValue));

    }
}

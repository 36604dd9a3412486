/*
 * Ends one MessageHandler start request. It releases the wake lock and Wi-Fi lock held for that
 * work, then calls stopSelf with the start id. Under Service rules, that stops the service only if
 * no later start request has arrived.
 */
package com.ss.android.newmedia.message;

import android.net.wifi.WifiManager;
import android.os.PowerManager;

import com.bytedance.common.utility.Logger;
import com.ss.android.common.util.DeviceUtils;

class StopSelfTask implements Runnable {
    final MessageHandler handler;
    final PowerManager.WakeLock wakeLock;
    final WifiManager.WifiLock wifiLock;
    final int startId;

    StopSelfTask(MessageHandler handler, PowerManager.WakeLock wakeLock, WifiManager.WifiLock wifiLock, int startId) {
        this.handler = handler;
        this.wakeLock = wakeLock;
        this.wifiLock = wifiLock;
        this.startId = startId;
    }

    @Override
    public void run() {
        try {
            DeviceUtils.releaseWakeLock(wakeLock);
            DeviceUtils.releaseWifiLock(wifiLock);
            handler.stopSelf(startId);
            Logger.w("MessageHandler", "stop self delay, id: " + startId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

/*
 * Runs on a foreground event in the scan flow. It posts MSG_SCAN_OPEN with the item after
 * installDelay seconds, but only while the latest storage scan still has a result for the package.
 */
package com.ss.android.derivative;

import android.os.Message;

import com.bytedance.common.utility.Logger;
import com.ss.android.derivative.bean.ScanResult;

class ScanOpenTask implements Runnable {

    final ScanOpenObserver observer;

    ScanOpenTask(ScanOpenObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        // Reads the map that the most recent updateScanResults call installed.
        ScanResult scanResult = observer.manager.scanResults
                .get(observer.info.packageName);
        if (scanResult != null) {
            Logger.d("DerivativeManager", "send MSG_ALL_OPEN message");
            Message msg = observer.manager.handler.obtainMessage(DerivativeManager.MSG_SCAN_OPEN, observer.info);
            // handleMsg checks scanResults again, so a rescan before the delay ends can still stop
            // the notification.
            observer.manager.handler.sendMessageDelayed(msg, observer.info.installDelay * 1000);
        }
    }
}

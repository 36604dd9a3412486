/*
 * Measures network traffic of the whole device and of this app in whole kilobytes and reports the
 * growth between samples as a traffic_track event. The first reportTraffic call only records a
 * baseline. Later calls report once at least 30 seconds have passed, then move the baseline to the
 * current counters. Counters that TrafficStats cannot supply read as 0.
 */
package com.ss.android.article.base.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.TrafficStats;
import android.os.SystemClock;

import com.ss.android.common.event.EventTracker;

import org.json.JSONObject;

class TrafficTracker {
    
    private Context context;
    
    private long baseSystemSendKb = 0;
    private long baseSystemReceiveKb = 0;
    
    private long baseAppSendKb = 0;
    private long baseAppReceiveKb = 0;
    
    /**
     * Time of the baseline in ms; zero means there is no baseline yet.
     */
    long lastSampleTime = 0;
    
    public TrafficTracker(Context context) {
        this.context = context;
    }
    
    /**
     * Device totals since boot, divided by 1024 with truncation; for example, 5000 bytes give 4.
     */
    public long getTotalKb(boolean send) {
        if (send) {
            return TrafficStats.getTotalTxBytes() == TrafficStats.UNSUPPORTED ? 0
                    : TrafficStats
                            .getTotalTxBytes() / 1024;
        } else {
            return TrafficStats.getTotalRxBytes() == TrafficStats.UNSUPPORTED ? 0
                    : TrafficStats
                            .getTotalRxBytes() / 1024;
        }
    }

    /**
     * Returns 0 for a null context, missing application info, a uid below 1, or unsupported
     * per-uid stats.
     */
    public long getUidKb(Context context, boolean sendFlow) {
        if (context == null) {
            return 0;
        }
        
        final ApplicationInfo applicationInfo = context.getApplicationInfo();
        if (applicationInfo == null || applicationInfo.uid < 1) {
            return 0;
        }
        
        if (sendFlow) {
            return TrafficStats.getUidTxBytes(applicationInfo.uid) == TrafficStats.UNSUPPORTED ? 0
                    : TrafficStats
                            .getUidTxBytes(applicationInfo.uid) / 1024;
        } else {
            return TrafficStats.getUidRxBytes(applicationInfo.uid) == TrafficStats.UNSUPPORTED ? 0
                    : TrafficStats
                            .getUidRxBytes(applicationInfo.uid) / 1024;
        }
    }
    
    public void reportTraffic() {
        long systemSendKb = getTotalKb(true);
        long appSendKb = getUidKb(context, true);
        long systemReceiveKb = getTotalKb(false);
        long appReceiveKb = getUidKb(context, false);
        long now = System.currentTimeMillis();
        
        
        if (lastSampleTime <= 0) {
            baseSystemSendKb = systemSendKb;
            baseAppSendKb = appSendKb;
            baseSystemReceiveKb = systemReceiveKb;
            baseAppReceiveKb = appReceiveKb;
            
            lastSampleTime = now;
            
            return;
        }
        // When both baseline sums are zero, nothing is reported and the baseline is not moved.
        if (baseSystemSendKb  + baseSystemReceiveKb <= 0
                && baseAppSendKb + baseAppReceiveKb <= 0) {
            // No traffic
            return;
        }
        // Calls less than 30000 ms after the baseline leave it unchanged, so the next report
        // covers the whole span. For example, an app send counter of 100 KB at 0 s and 160 KB at
        // 40 s gives app_send_kb 60 and interval_sec 40.
        if (now - lastSampleTime >= 30000) {
            try {
                JSONObject json = new JSONObject();
                JSONObject extJson = new JSONObject();
                extJson.put("system_send_kb", systemSendKb - baseSystemSendKb);
                extJson.put("app_send_kb", appSendKb - baseAppSendKb);
                extJson.put("system_receive_kb", systemReceiveKb - baseSystemReceiveKb);
                extJson.put("app_receive_kb", appReceiveKb - baseAppReceiveKb);

                extJson.put("system_current_send_kb", systemSendKb);
                extJson.put("app_current_send_kb", appSendKb);
                extJson.put("system_current_receive_kb", systemReceiveKb);
                extJson.put("app_current_receive_kb", appReceiveKb);
                // running_time_seconds counts time since boot, while interval_sec is measured in
                // wall-clock time.
                extJson.put("running_time_seconds", SystemClock.elapsedRealtime() / 1000);
                extJson.put("interval_sec", (now - lastSampleTime) / 1000);

                json.put("ext_json", extJson);
                EventTracker.onEvent(context, "traffic_track", "traffic", 0, 0, json);
                // The baseline moves only after the event is sent. An exception before this point
                // leaves it unchanged, so the next call reports the whole span.
                baseSystemSendKb = systemSendKb;
                baseAppSendKb = appSendKb;
                baseSystemReceiveKb = systemReceiveKb;
                baseAppReceiveKb = appReceiveKb;
                lastSampleTime = now;
            } catch (Exception ignore) {}
        }
    }
}

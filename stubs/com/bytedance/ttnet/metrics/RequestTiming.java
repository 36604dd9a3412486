// Stand-in for the maker's network client (not served): the timings of one request, in milliseconds.
package com.bytedance.ttnet.metrics;

import com.bytedance.ttnet.http.RequestInfo;

import org.json.JSONObject;

public class RequestTiming extends RequestInfo {
    static volatile boolean enabled;

    public long requestStart;
    public long responseBack;
    public long completeReadResponse;
    public long requestEnd;
    public int recycleCount;
    public long dnsTime;
    public long connectTime;
    public long sslTime;
    public long sendTime;
    public long waitingTime;
    public long receiveTime;
    public long totalTime;
    public boolean isSocketReused;
    public long totalSendBytes;
    public long totalReceivedBytes;
    public String traceCache;
    public JSONObject downloadInfo;

    /** Turns on the per-phase timings (dns, connect, ssl, send, waiting, receive). */
    public static void init() {
        enabled = true;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}

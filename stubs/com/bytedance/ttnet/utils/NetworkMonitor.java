// Stand-in for the maker's network client (not served): where the client reports what it saw.
package com.bytedance.ttnet.utils;

import com.bytedance.ttnet.http.RequestInfo;

import org.json.JSONObject;

public final class NetworkMonitor {
    private static volatile Callback callback;

    public interface Callback {
        void onTicketResult(String uri, String requestTicket, String responseTicket, RequestInfo info);

        void onMonitorEvent(String category, String label, int success, boolean draft, JSONObject ext);
    }

    private NetworkMonitor() {
    }

    public static void setCallback(Callback cb) {
        callback = cb;
    }

    public static Callback getCallback() {
        return callback;
    }
}

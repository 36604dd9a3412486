/*
 * Holds process-wide channel state: a connection state that setConnectionState overwrites, and
 * common params built lazily on first read.
 */
package com.bytedance.common.newmedia.wschannel;

import java.util.HashMap;
import java.util.Map;

public class WsChannelState {
    private static ConnectionState connectionState = ConnectionState.CONNECTION_UNKNOWN;
    private static Map<String, Object> commonParams = null;

    public static void setConnectionState(ConnectionState connectionState) {
        WsChannelState.connectionState = connectionState;
    }

    public static Map<String, Object> getCommonParams() {
        // Built once, so the app key and fpid read now stay fixed; if no delegate is set yet, the
        // empty key and 0 remain.
        if (commonParams == null) {
            commonParams = new HashMap<>();
            commonParams.put("app_key", WsChannelHostProxy.getInstance().getAppKey());
            commonParams.put("f_pid", WsChannelHostProxy.getInstance().getFpid());
            commonParams.put("sdk_version", 2);
            commonParams.put("platform", 0);
        }

        return commonParams;
    }
}

/*
 * Sends named events to two places on their own: the debug log when debug logging is on, and the
 * SDK host's onEvent when a host is registered. Events therefore still reach the host with logging
 * off.
 */
package com.alvabex.feature.fantasy.util;

import com.bytedance.common.utility.Logger;
import com.alvabex.feature.fantasy.sdk.FantasyHost;
import com.alvabex.feature.fantasy.sdk.FantasySdk;

import java.util.Arrays;

import org.json.JSONObject;

public class EventLogger {
    public EventLogger() {
    }

    public static void logEvent(String value) {
        logEventWithData(value, (JSONObject)null);
    }

    public static void logEventWithData(String value, JSONObject data) {
        if (Logger.debug()) {
            // A null payload prints as an empty suffix, for example "[enter]", and the host still
            // receives null.
            String dataText = data == null ? "" : data.toString();
            Logger.d("FantasyLog", "[" + value + "]" + dataText);
        }

        FantasyHost host = FantasySdk.getHost();
        if (host != null) {
            host.onEvent(value, data);
        }

    }

    public static void logEventWithArgs(String value, String... args) {
        if (Logger.debug()) {
            Logger.d("FantasyLog", "[" + value + "]" + Arrays.toString(args));
        }

        FantasyHost host = FantasySdk.getHost();
        if (host != null) {
            host.onEvent(value, JsonUtils.buildJson(args));
        }

    }
}

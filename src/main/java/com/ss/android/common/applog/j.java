package com.ss.android.common.applog;

import com.ss.android.common.util.json.EventParamsBuilder;

public class j {

    /** Records the event with its key/value pairs. */
    public static void a(String event, String... keyValues) {
        AppLog.onEventV3(event, EventParamsBuilder.build(keyValues));
    }
}

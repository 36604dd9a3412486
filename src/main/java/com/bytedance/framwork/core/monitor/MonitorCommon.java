package com.bytedance.framwork.core.monitor;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

/** Set-up of the performance monitor: the app's header and the source of its common params. */
public final class MonitorCommon {

    public interface CommonParams {
        Map<String, String> getCommonParams();
    }

    private static volatile Context sContext;
    private static volatile JSONObject sHeader;
    private static volatile CommonParams sCommonParams;

    private MonitorCommon() {
    }

    public static void init(Context context, JSONObject header, CommonParams params) {
        sContext = context != null ? context.getApplicationContext() : null;
        sHeader = header;
        sCommonParams = params;
    }

    static boolean isInitialized() {
        return sContext != null;
    }

    /** The app's common params for a record: the provider's, else those of the header. */
    static Object commonParams() {
        CommonParams params = sCommonParams;
        Map<String, String> map = params != null ? params.getCommonParams() : null;
        return map != null ? new JSONObject(map) : sHeader;
    }
}

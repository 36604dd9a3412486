package com.ss.android.common.applog;

import android.content.Context;

import java.util.Map;

/** Common request parameters: AppLog's ids and app info, plus the wifi SSIDs from the provider. */
public class NetUtil {

    public interface SsidProvider {
        void getSSIDs(Context context, Map<String, String> params);
    }

    private static SsidProvider sSsidProvider;
    private static Context sContext;

    static void setSsidProvider(Context context, SsidProvider provider) {
        sContext = context;
        sSsidProvider = provider;
    }

    /** With force false, keys already in the map are kept. */
    public static void putCommonParams(Map<String, String> params, boolean force) {
        if (params == null) {
            return;
        }
        Map<String, String> common = new java.util.HashMap<String, String>();
        AppLog.putCommonParams(common);
        if (sSsidProvider != null && sContext != null) {
            sSsidProvider.getSSIDs(sContext, common);
        }
        for (Map.Entry<String, String> e : common.entrySet()) {
            if (force || !params.containsKey(e.getKey())) {
                params.put(e.getKey(), e.getValue());
            }
        }
    }
}

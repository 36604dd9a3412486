package com.ss.android.common.util;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

/** Shares the log's common request parameters with the app's other processes. */
public class CommonParamsUtils {

    public static void applyCommonParams(Context context, Map<String, String> params) {
        if (context == null || params == null) {
            return;
        }
        MultiProcessSharedProvider.getEditor(context)
                .putString("applog_common_params", new JSONObject(params).toString())
                .apply();
    }
}

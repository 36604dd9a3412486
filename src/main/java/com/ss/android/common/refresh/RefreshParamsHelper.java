package com.ss.android.common.refresh;

import android.content.Context;

/** Keeps when the server last changed the feed refresh timing params, so timing restarts from there. */
public final class RefreshParamsHelper {
    private static final String SP_NAME = "feed_refresh_params";

    private RefreshParamsHelper() {
    }

    public static void onParamsChanged(Context context) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putLong("params_changed_time", System.currentTimeMillis()).apply();
    }
}

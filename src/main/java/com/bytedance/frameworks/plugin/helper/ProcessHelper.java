package com.bytedance.frameworks.plugin.helper;

import android.content.Context;

import com.bytedance.frameworks.baselib.network.http.util.ProcessUtils;

/** The host's main process, and the ":plugin" processes that plugin components run in. */
public final class ProcessHelper {
    private ProcessHelper() {
    }

    public static boolean isMainProcess(Context context) {
        return ProcessUtils.isMainProcess(context);
    }

    public static boolean isPluginProcess(Context context) {
        String name = context != null ? ProcessUtils.getProcessName(context) : null;
        return name != null && name.startsWith(context.getPackageName() + ":plugin");
    }
}

package com.bytedance.frameworks.plugin.helper;

import android.content.Context;

import com.bytedance.frameworks.baselib.network.http.util.ProcessUtils;

/**
 * Which process of the app this is. Plug-in components run in the stub processes "pkg:p0" to
 * "pkg:p4".
 */
public class ProcessHelper {

    public static boolean isMainProcess(Context context) {
        return ProcessUtils.isMainProcess(context);
    }

    public static boolean isPluginProcess(Context context) {
        if (context == null) {
            return false;
        }
        String name = ProcessUtils.getProcessName(context);
        return name != null && name.matches(java.util.regex.Pattern.quote(context.getPackageName()) + ":p\\d+");
    }
}

/*
 * Initializes Mira once per process, skipping a null host or a config whose plugin_available_flag
 * is false; a missing config or flag counts as allowed, and hotfixSwitch is not read.
 */
package com.ss.android.common.plugin;

import android.app.Application;
import android.content.SharedPreferences;

import com.bytedance.frameworks.plugin.Mira;

/** Starts the plugin framework when the plugin settings allow it. */
public class PluginInitializer {

    private static boolean sInitialized;

    public static synchronized void init(Application host, SharedPreferences config, int hotfixSwitch) {
        if (sInitialized || host == null || (config != null && !config.getBoolean("plugin_available_flag", true))) {
            return;
        }
        Mira.init(host);
        sInitialized = true;
    }
}

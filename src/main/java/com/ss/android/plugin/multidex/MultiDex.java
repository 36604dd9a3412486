package com.ss.android.plugin.multidex;

import android.content.Context;

/**
 * Secondary dex files are loaded by the runtime itself on VMs that support multidex (ART,
 * java.vm.version 2 or later), so nothing needs installing there. Older VMs are not supported:
 * install throws so that the caller can fall back.
 */
public class MultiDex {

    public static void install(Context context) {
        String version = System.getProperty("java.vm.version");
        int major = 0;
        if (version != null) {
            try {
                major = Integer.parseInt(version.split("\\.")[0]);
            } catch (NumberFormatException e) {
                major = 0;
            }
        }
        if (major < 2) {
            throw new IllegalStateException("multidex is not supported on VM " + version);
        }
    }
}

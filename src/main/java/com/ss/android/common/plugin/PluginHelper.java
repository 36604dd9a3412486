package com.ss.android.common.plugin;

import com.ss.android.saveu.PluginStateListener;

import java.util.concurrent.CopyOnWriteArrayList;

/** Listeners of plugin checks, downloads and installs; no plugin is fetched in this build. */
public class PluginHelper {

    private static final CopyOnWriteArrayList<PluginStateListener> sListeners = new CopyOnWriteArrayList<PluginStateListener>();

    public static void addListener(PluginStateListener listener) {
        if (listener != null && !sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }
}

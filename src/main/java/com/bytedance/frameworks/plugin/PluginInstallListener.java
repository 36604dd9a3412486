package com.bytedance.frameworks.plugin;

/** Told when a plug-in has been installed. */
public interface PluginInstallListener {
    void onPluginInstalled(String packageName);
}

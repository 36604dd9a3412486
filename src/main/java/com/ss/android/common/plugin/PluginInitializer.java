package com.ss.android.common.plugin;

public class PluginInitializer  {
}

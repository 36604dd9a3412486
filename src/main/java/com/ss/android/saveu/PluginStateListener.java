package com.ss.android.saveu;

public interface PluginStateListener {
}

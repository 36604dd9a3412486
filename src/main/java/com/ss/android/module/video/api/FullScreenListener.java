/*
 * Single callback reporting that a player entered or left full screen.
 */
package com.ss.android.module.video.api;

public interface FullScreenListener {
    void onFullScreenChanged(boolean fullScreen);
}

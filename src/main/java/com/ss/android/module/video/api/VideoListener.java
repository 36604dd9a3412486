package com.ss.android.module.video.api;

/**
 * A view shown over a playing video (a dialog or panel) that follows the player's full-screen
 * state; views that do not care keep the default.
 */
public interface VideoListener extends FullScreenListener {
    @Override
    default void onFullScreenChanged(boolean fullScreen) {
    }
}

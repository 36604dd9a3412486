package com.ss.android.module.video.api;

/**
 * A screen that holds a video controller and can hide the player view.
 */
public interface VideoPageHost {
    IXGVideoController getVideoController();

    void hideVideoView();
}

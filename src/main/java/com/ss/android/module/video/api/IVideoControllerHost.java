package com.ss.android.module.video.api;

/**
 * A screen that builds its video container and controller on first use.
 */
public interface IVideoControllerHost extends VideoPageHost {
    void prepareVideoContainer();
}

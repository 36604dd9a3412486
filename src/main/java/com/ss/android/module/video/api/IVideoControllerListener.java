package com.ss.android.module.video.api;

/** A page told when its player goes full screen (visible) or back. */
public interface IVideoControllerListener extends FullScreenListener {
    void onVideoVisibilityChanged(boolean visible);

    default void onFullScreenChanged(boolean fullScreen) {
        onVideoVisibilityChanged(fullScreen);
    }
}

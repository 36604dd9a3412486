package com.ss.android.module.video.api;

public interface IVideoControllerListener {
    void onVideoVisibilityChanged(boolean visible);
}

/*
 * The player-facing contract of the video view, implemented by CoreVideoView and returned by
 * MediaViewContainer.getVideoView, covering surface and full-screen callbacks, rotation control,
 * video size and inline layout, keep-screen-on and full-screen switching.
 */
package com.alvabex.feature.video.core.mediaview.videoview;

import android.view.ViewGroup;

public interface VideoViewApi {

    void setVideoViewCallback(SurfaceCallback videoViewCallback);

    void setFullScreenCallback(FullScreenCallback fullScreenCallback);


    void setRotateEnabled(boolean rotateEnabled);

    void setVideoSize(int videoWidth, int videoHeight);

    void setVideoLayout(int width, int height, int topMargin, int leftMargin);

    void setSurfaceKeepScreenOn(boolean keep);

    void setVideoRootView(ViewGroup videoRootView);

    void enableAutoRotate();

    void disableAutoRotate();


    boolean isFullScreen();

    boolean isReady();

    void enterFullScreen();

    void exitFullScreen();

    void setSurfaceViewVisible(int visiable);
}

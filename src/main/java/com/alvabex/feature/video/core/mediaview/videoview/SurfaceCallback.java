/*
 * Receives the surface lifecycle from CoreVideoView: the holder methods come from the SurfaceView
 * path, and the Surface methods from the TextureView path, each with a newly wrapped Surface;
 * keep-screen-on changes track the full-screen state.
 */
package com.alvabex.feature.video.core.mediaview.videoview;

import android.view.Surface;
import android.view.SurfaceHolder;

public interface SurfaceCallback {

    void onSurfaceHolderCreated(SurfaceHolder holder);

    void onSurfaceHolderDestroyed(SurfaceHolder holder);

    void onSurfaceCreated(Surface surface);

    void onSurfaceDestroyed(Surface surface);

    void onKeepScreenOnChanged(boolean keepScreenOn);

}

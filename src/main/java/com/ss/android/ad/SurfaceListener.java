/*
 * Bridges TextureView surface events to SplashVideoView: it keeps the view's ready flag and
 * Surface in step with the texture and forwards both events to the view's mListener, which must be
 * set before the texture appears.
 */
package com.ss.android.ad;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.bytedance.common.utility.Logger;

class SurfaceListener implements TextureView.SurfaceTextureListener {
    final SplashVideoView videoLayout;

    SurfaceListener(SplashVideoView layout) {
        this.videoLayout = layout;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        Logger.d("SplashMediaViewLayout", "onSurfaceTextureAvailable");
        videoLayout.mSurfaceReady = true;
        videoLayout.mSurface = new Surface(texture);
        videoLayout.mListener.onSurfaceAvailable(videoLayout, texture);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        Logger.d("SplashMediaViewLayout", "onSurfaceTextureDestroyed");
        videoLayout.mSurfaceReady = false;
        if (videoLayout.mSurface != null) {
            videoLayout.mSurface.release();
        }
        videoLayout.mSurface = null;
        videoLayout.mListener.onReady(videoLayout);
        // Returning true tells TextureView it may release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}

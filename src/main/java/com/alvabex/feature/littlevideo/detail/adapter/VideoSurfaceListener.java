/*
 * Tracks the holder's TextureView surface. When the texture becomes available, it wraps the
 * texture in a Surface, marks the holder ready and posts event 12 with the holder's media on the
 * message bus. When the texture is destroyed, it posts event 17, releases both the texture and the
 * wrapper, and clears the holder's surface.
 */
package com.alvabex.feature.littlevideo.detail.adapter;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.bytedance.common.utility.Logger;
import com.alvabex.feature.littlevideo.detail.ActionResult;
import com.ss.android.messagebus.MessageBus;

class VideoSurfaceListener implements TextureView.SurfaceTextureListener {
    final DetailViewHolder owner;

    VideoSurfaceListener(DetailViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Logger.d("DetailViewHolder", "onSurfaceTextureAvailable");
        owner.surfaceReady = true;
        owner.surface = new Surface(surface);
        MessageBus.post(new ActionResult(12, owner.media));

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Logger.d("DetailViewHolder", "onSurfaceTextureDestroyed");
        owner.surfaceReady = false;
        MessageBus.post(new ActionResult(17, owner.media));
        if (surface != null) {
            surface.release();
        }
        if (owner.surface != null) {
            owner.surface.release();
        }
        owner.surface = null;
        // Returning true tells TextureView that the texture has been released here and nothing
        // more will render into it.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}

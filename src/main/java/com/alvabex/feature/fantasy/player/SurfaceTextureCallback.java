/*
 * Relays TextureView surface events to LivePlayerManager: availability sets the surface bit, which
 * can bind a Surface and start playback, and destruction detaches the surface from the player.
 */
package com.alvabex.feature.fantasy.player;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.alvabex.feature.fantasy.util.LiveLogManager;

class SurfaceTextureCallback implements TextureView.SurfaceTextureListener {
    final LivePlayerManager manager;

    SurfaceTextureCallback(LivePlayerManager me) {
        this.manager = me;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        LiveLogManager.logWithPrefix("onSurfaceTextureAvailable",LivePlayerManager.TAG);
        this.manager.setSurfaceReady(true);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        LiveLogManager.logWithPrefix("onSurfaceTextureDestroyed",LivePlayerManager.TAG);
        if (this.manager.livePlayer != null) {
            this.manager.livePlayer.setSurface((Surface) null);
        }
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}

/*
 * Forwards TextureView surface events to its LivePlayerController: availability sets the
 * controller's surface flag, and destruction detaches the player's surface.
 */
package com.alvabex.feature.fantasy.model;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.alvabex.feature.fantasy.util.LiveLogManager;

class SurfaceTextureListenerImpl implements TextureView.SurfaceTextureListener {

    final LivePlayerController owner;

    SurfaceTextureListenerImpl(LivePlayerController owner) {
        this.owner = owner;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        LiveLogManager.logWithPrefix("onSurfaceTextureAvailable", LivePlayerController.TAG);
        owner.setSurfaceStatus(true);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    /**
     * The player's surface is cleared, but the controller's surface flag stays set. Returning
     * false leaves the release of the SurfaceTexture to the caller rather than to the TextureView.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        LiveLogManager.logWithPrefix("onSurfaceTextureDestroyed", LivePlayerController.TAG);
        if (null != owner.player) {
            owner.player.setSurface((Surface) null);
        }
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}

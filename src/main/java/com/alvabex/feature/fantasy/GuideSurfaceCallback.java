/*
 * Attaches the guide player to the surface when it is created and detaches it when the surface is
 * destroyed, so the player never holds a dead surface.
 */
package com.alvabex.feature.fantasy;

import android.view.SurfaceHolder;

class GuideSurfaceCallback implements SurfaceHolder.Callback {
    final FantasyGuideActivity activity;

    GuideSurfaceCallback(FantasyGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            activity.mediaPlayer.setDisplay(holder);
        } catch (Exception e) {
            activity.launchMainAndFinish();
        }
    }

    /**
     * Size and format changes need no handling.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        try {
            activity.mediaPlayer.setDisplay(null);
        } catch (Throwable e) {
            activity.launchMainAndFinish();
        }
    }
}

/*
 * Controller variant that always reports mini mode and local play. It releases its media when
 * stopped, when back is pressed, and after the inherited handling of the video engine in d.
 */
package com.alvabex.feature.video.core.controller;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ss.ttvideoengine.e_2;

public class FullScreenPlayer extends XGVideoController {
    public FullScreenPlayer(Context context, ViewGroup transitParent, boolean isFeedMode) {
        super(context, transitParent, isFeedMode);
    }

    @Override
    public void stopPlayback() {
        pauseVideo();
        releaseMedia();
    }

    @Override
    public boolean isMiniMode() {
        return true;
    }

    @Override
    public boolean isLocalPlay() {
        return true;
    }

    @Override
    public void d(e_2 videoEngine) {
        super.d(videoEngine);
        releaseMedia();
    }

    @Override
    public boolean onBackPressed(Activity activity) {
        releaseMedia();
        // Always returns true once media is released, whatever the activity.
        return true;
    }

}

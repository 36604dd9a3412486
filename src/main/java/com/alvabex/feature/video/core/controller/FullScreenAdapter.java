/*
 * Turns the video view's full-screen callbacks into statistics reports on the controller. Leaving
 * full screen reports an exit and entering it reports a toggle, and each report is skipped when
 * the controller has no stats object.
 */
package com.alvabex.feature.video.core.controller;

import com.alvabex.feature.video.core.mediaview.videoview.FullScreenCallback;

class FullScreenAdapter implements FullScreenCallback {
    final VideoViewController controller;

    FullScreenAdapter(VideoViewController controller) {
        this.controller = controller;
    }

    @Override
    public boolean interceptRotation(boolean isFullscreen) {
        if (!isFullscreen) {
            if (controller.getStats() != null) {
                controller.getStats().reportFullscreenExit(true);
            }
        } else {
            if (controller.getStats() != null) {
                controller.getStats().reportFullscreenToggle(true, true);
            }
        }
        // Both branches return false.
        return false;
    }

    @Override
    public void onFullScreenChanged(boolean isFullscreen) {

    }
}

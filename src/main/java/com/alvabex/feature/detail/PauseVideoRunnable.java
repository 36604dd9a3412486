/*
 * Deferred task that calls pauseVideo(false) on the controller captured at construction. It does
 * not look the controller up from the page when it runs.
 */
package com.alvabex.feature.detail;

import com.ss.android.module.video.api.IXGVideoController;

class PauseVideoRunnable implements Runnable {
    final VideoDetailPage detail;
    final IXGVideoController controller;

    PauseVideoRunnable(VideoDetailPage videoDetailPage, IXGVideoController iVideoController) {
        detail = videoDetailPage;
        controller = iVideoController;
    }

    @Override
    public void run() {
        controller.pauseVideo(false);
    }
}

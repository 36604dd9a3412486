/*
 * Deferred playback step that the controller queues until its surface is ready: it restamps the
 * controller's start time, shows the video layout, then calls d() on any player.
 */
package com.ss.android.ad;

import android.view.View;

class PlayRunnable implements Runnable {
    final SplashVideoController controller;

    PlayRunnable(SplashVideoController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.startTime = System.currentTimeMillis();
        controller.videoLayout.setUiVisibility(View.VISIBLE);
        if (controller.player != null) {
            controller.player.d();
        }

    }
}

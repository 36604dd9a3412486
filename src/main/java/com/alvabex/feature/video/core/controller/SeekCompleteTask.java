/*
 * Runnable that restarts playback on the given controller by calling startVideo(true) when run.
 */
package com.alvabex.feature.video.core.controller;

class SeekCompleteTask implements Runnable {
    final XGVideoController controller;

    SeekCompleteTask(XGVideoController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        this.controller.startVideo(true);
    }
}

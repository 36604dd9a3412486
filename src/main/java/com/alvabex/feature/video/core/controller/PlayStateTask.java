/*
 * Runnable that starts the controller's video by calling startVideo with false.
 */
package com.alvabex.feature.video.core.controller;

class PlayStateTask implements Runnable {

    final XGVideoController controller;
    PlayStateTask(XGVideoController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.startVideo(false);
    }
}

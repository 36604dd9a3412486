/*
 * Deferred start queued by startVideo while no surface is ready; running it calls startPlayer.
 */
package com.alvabex.feature.video.core.view.base;

class PlayerStartTask implements Runnable {
    final VideoController controller;

    PlayerStartTask(VideoController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        this.controller.startPlayer();
    }
}

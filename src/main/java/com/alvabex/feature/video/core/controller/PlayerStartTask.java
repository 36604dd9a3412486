/*
 * Runnable that hides the media layout's loading indicator and then calls its onRenderStart; it
 * does nothing while the controller has no media layout.
 */
package com.alvabex.feature.video.core.controller;

class PlayerStartTask implements Runnable {

    final XGVideoController controller;
    PlayerStartTask(XGVideoController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.mediaLayout != null) {
            controller.mediaLayout.hideLoading();
            controller.mediaLayout.onRenderStart();
        }
    }
}

/*
 * Runnable that makes the controller resynchronise its position, calling syncPosition with false.
 */
package com.alvabex.feature.video.core.controller;

class LayoutUpdateTask implements Runnable {

    final XGVideoController controller;
    LayoutUpdateTask(XGVideoController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Force update remaining layout
        controller.syncPosition(false);
    }
}

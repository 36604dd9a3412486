/*
 * Touch handler placed on the controller's plugin root. A press runs the controller's pending
 * tasks and then clears them unless the controller is in full screen, and a release always clears
 * them.
 */
package com.alvabex.feature.video.core.controller;

import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {
    final VideoViewController controller;

    TouchListener(VideoViewController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                controller.runPendingTasks();
                // In VideoViewController, unregisterNetReceiver returns isFullScreen(), so in full
                // screen the pending tasks survive the press.
                if (!controller.unregisterNetReceiver()) {
                    controller.clearPendingTasks();
                }
                break;
            case MotionEvent.ACTION_UP:
                controller.clearPendingTasks();
                break;
        }
        // The touch is consumed only while the controller is in full screen.
        return controller.unregisterNetReceiver();
    }
}

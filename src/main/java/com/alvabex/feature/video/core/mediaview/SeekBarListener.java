/*
 * Does the same forwarding for SSSeekBar's change listener. Progress, start and stop events go to
 * handleSeekProgress, handleSeekStart and handleSeekStop with the layout and the bar. Each event
 * is dropped when hasCallback() is false.
 */
package com.alvabex.feature.video.core.mediaview;

import com.ss.android.article.base.ui.SSSeekBar;

class SeekBarListener implements SSSeekBar.OnSSSeekBarChangeListener {

    final MediaViewLayout controller;

    SeekBarListener(MediaViewLayout controller) {
        this.controller = controller;
    }

    @Override
    public void onProgressChanged(SSSeekBar seekBar, int progress, boolean fromUser) {
        if (controller.hasCallback()) {
            controller.callback.handleSeekProgress(controller, seekBar, progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SSSeekBar seekBar) {
        if (controller.hasCallback()) {
            controller.callback.handleSeekStart(controller, seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SSSeekBar seekBar) {
        if (controller.hasCallback()) {
            controller.callback.handleSeekStop(controller, seekBar);
        }
    }

}

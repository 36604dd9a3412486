/*
 * Passes the platform SeekBar's start, progress and stop callbacks to the layout callback's
 * matching handleSeek methods, along with the layout and the bar. Each call is skipped when
 * hasCallback() is false.
 */
package com.alvabex.feature.video.core.mediaview;

import android.widget.SeekBar;

class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

    final MediaViewLayout controller;

    SeekBarChangeListener(MediaViewLayout controller) {
        this.controller = controller;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (controller.hasCallback()) {
            controller.callback.handleSeekStop(controller, seekBar);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (controller.hasCallback()) {
            controller.callback.handleSeekStart(controller, seekBar);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The progress value and fromUser are passed on unchanged.
        if (controller.hasCallback()) {
            controller.callback.handleSeekProgress(controller, seekBar, progress, fromUser);
        }
    }

}

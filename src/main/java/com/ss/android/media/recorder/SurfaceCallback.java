/*
 * Links a SurfaceHolder's lifecycle to the recorder engine's display. surfaceCreated, or the first
 * surfaceChanged, hands the surface to the engine, and surfaceDestroyed detaches it. surfaceReady,
 * shared with VideoRecorder, stops surfaceChanged from setting the display again.
 */
package com.ss.android.media.recorder;

import android.view.SurfaceHolder;

class SurfaceCallback implements SurfaceHolder.Callback {

    final VideoRecorder recorder;
    SurfaceCallback(VideoRecorder recorder) {
        this.recorder = recorder;
    }

    public void surfaceCreated(SurfaceHolder holder) {
        if (recorder.recorder != null) {
            recorder.surfaceReady = true;
            recorder.recorder.setDisplay(holder.getSurface());
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int arg1, int arg2, int arg3) {
        // The holder is stored even when no engine exists.
        recorder.surfaceHolder = holder;
        if (recorder.recorder != null && !recorder.surfaceReady) {
            recorder.surfaceReady = true;
            recorder.recorder.setDisplay(holder.getSurface());
        }
    }

    public void surfaceDestroyed(SurfaceHolder arg0) {
        if (recorder.recorder != null) {
            recorder.recorder.setDisplay(null);
        }
    }
}

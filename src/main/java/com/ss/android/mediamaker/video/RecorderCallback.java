/*
 * Receives recorder events and posts each one to the capture fragment's handler, wrapped in a
 * small Runnable, so the fragment reacts on that handler's thread.
 */
package com.ss.android.mediamaker.video;

import com.ss.ttm.mm.recorder.TTRecorderListener;

class RecorderCallback extends TTRecorderListener.Stub {
  final VideoCaptureFragment owner;

  RecorderCallback(VideoCaptureFragment owner) {
    this.owner = owner;
  }
  
  public void onCameraSwitchFinish(int cameraId, int state) {
    // Camera-switch events are dropped once the fragment's recorder is null.
    if (this.owner.recorder != null)
      this.owner.handler.post(new CameraSwitchRunnable(this, cameraId, state)); 
  }
  
  public void onRecorderFinished(String path, long duration) {
    this.owner.handler.post(new RecorderFinishedRunnable(this, path, duration));
  }
  
  public void onRecorderStartFinish(int result) {
    // A non-zero start result posts the fragment's back handling. A result of 0 posts nothing.
    if (result != 0)
      this.owner.handler.post(new RecorderStartRunnable(this)); 
  }
  
  public void onVideoSegmentSaved(String path, long duration) {
    this.owner.handler.post(new SegmentSavedRunnable(this, path, duration));
  }
}

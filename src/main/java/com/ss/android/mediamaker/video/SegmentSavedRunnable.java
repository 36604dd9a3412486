/*
 * Carries a saved segment's path and duration onto the handler and hands them to the capture
 * fragment's onRecordFinished.
 */
package com.ss.android.mediamaker.video;

class SegmentSavedRunnable implements Runnable {
  final long duration;

  final String path;

  final RecorderCallback owner;

  SegmentSavedRunnable(RecorderCallback owner, String path, long duration) {
    this.owner = owner;
    this.path = path;
    this.duration = duration;
  }
  
  public void run() {
    this.owner.owner.onRecordFinished(this.path, this.duration);
  }
}

/*
 * Carries the recorder's final path and duration onto the handler and passes them to the capture
 * fragment's onConcatFinished.
 */
package com.ss.android.mediamaker.video;

class RecorderFinishedRunnable implements Runnable {
  final long duration;

  final String path;

  final RecorderCallback owner;

  RecorderFinishedRunnable(RecorderCallback owner, String path, long duration) {
    this.owner = owner;
    this.path = path;
    this.duration = duration;
  }
  
  public void run() {
    this.owner.owner.onConcatFinished(this.path, this.duration);
  }
}

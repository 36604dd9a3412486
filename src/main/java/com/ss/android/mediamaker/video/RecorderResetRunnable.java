/*
 * Runnable that tells the capture fragment's recorder to play its audio.
 */
package com.ss.android.mediamaker.video;

class RecorderResetRunnable implements Runnable {
  final VideoCaptureFragment owner;

  RecorderResetRunnable(VideoCaptureFragment owner) {
    this.owner = owner;
  }
  
  public void run() {
    this.owner.recorder.playAudio();
  }
}

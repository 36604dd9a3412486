/*
 * Posted when recorder start fails; runs the capture fragment's back handling with false.
 */
package com.ss.android.mediamaker.video;

class RecorderStartRunnable implements Runnable {
  final RecorderCallback owner;
  
  RecorderStartRunnable(RecorderCallback owner) {
    this.owner = owner;
  }
  
  public void run() {
    this.owner.owner.handleBackPressed(false);
  }
}

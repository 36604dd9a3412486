/*
 * Media scan listener that calls the capture fragment's runInBackground once the scan completes.
 */
package com.ss.android.mediamaker.video;

import com.ss.android.media.image.MediaScanner;

class RecorderStateListener implements MediaScanner.ScanCompleteListener {
  final VideoCaptureFragment owner;

  RecorderStateListener(VideoCaptureFragment owner) {
    this.owner = owner;
  }
  
  public void onScanComplete() {
    this.owner.runInBackground();
  }
}

/*
 * Runs on the thread started by VideoCoverPickFragment.submitCover and captures the cover at the
 * fragment's chosen timestamp. A false return sends message 2, the error case in handleMsg.
 */
package com.ss.android.mediamaker.video;

import com.ss.android.mediamaker.video.cover.CoverPicker;

class CoverSaveRunnable implements Runnable {
  final VideoCoverPickFragment owner;

  CoverSaveRunnable(VideoCoverPickFragment owner) {
    this.owner = owner;
  }
  
  public void run() {
    if (!(new CoverPicker()).captureCover(this.owner.getContext(), this.owner.attachment, this.owner.timestamp, new CaptureCallbackAdapter(this)))
      this.owner.handler.sendEmptyMessage(2); 
  }
}

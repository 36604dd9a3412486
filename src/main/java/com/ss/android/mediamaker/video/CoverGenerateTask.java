/*
 * Captures a cover at timestamp 0 for the edit fragment's attachment. If captureCover returns
 * false, message 2 is sent at once; otherwise CoverGenerateCallback reports the outcome.
 */
package com.ss.android.mediamaker.video;

import com.ss.android.mediamaker.video.cover.CoverPicker;

class CoverGenerateTask implements Runnable {
  final VideoEditFragment owner;

  CoverGenerateTask(VideoEditFragment owner) {
    this.owner = owner;
  }
  
  public void run() {
    if (!(new CoverPicker()).captureCover(this.owner.getContext(), this.owner.attachment, 0, new CoverGenerateCallback(this)))
      this.owner.handler.sendMessage(this.owner.handler.obtainMessage(2)); 
  }
}

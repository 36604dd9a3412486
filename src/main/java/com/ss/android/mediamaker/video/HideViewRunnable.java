/*
 * Runnable that hides the capture fragment's music tip layout by setting its visibility to GONE.
 */
package com.ss.android.mediamaker.video;

import android.view.View;

import com.bytedance.common.utility.UIUtils;

class HideViewRunnable implements Runnable {
  final VideoCaptureFragment owner;

  HideViewRunnable(VideoCaptureFragment owner) {
    this.owner = owner;
  }
  
  public void run() {
    // Skipped once the fragment's view is gone.
    if (this.owner.isViewCreated()) {
      View view = this.owner.musicTipLayout;
      UIUtils.setViewVisibility(view, View.GONE);
    } 
  }
}

/*
 * On each global layout, once the music tip has a width, sets a margin of 182 dp minus half that
 * width. For example, at 3x density with a 100 px tip, 546 − 50 = 496 px. Width 0 skips it.
 */
package com.ss.android.mediamaker.video;

import android.view.ViewTreeObserver;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.util.DimenUtils;

class PreviewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final VideoCaptureFragment owner;

  PreviewLayoutListener(VideoCaptureFragment owner) {
    this.owner = owner;
  }
  
  public void onGlobalLayout() {
    if (this.owner.musicTipLayout.getWidth() != 0)
      UIUtils.updateLayoutMargin(this.owner.musicTipLayout, 0, 0, DimenUtils.dpToPx(182.0F) - this.owner.musicTipLayout.getWidth() / 2, 0); 
  }
}

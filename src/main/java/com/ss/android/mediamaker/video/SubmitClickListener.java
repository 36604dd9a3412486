/*
 * Click handler that switches the capture fragment's camera; the clicked view is not consulted.
 */
package com.ss.android.mediamaker.video;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
  final VideoCaptureFragment owner;

  SubmitClickListener(VideoCaptureFragment owner) {
    this.owner = owner;
  }
  
  public void onClick(View view) {
    this.owner.switchCamera();
  }
}

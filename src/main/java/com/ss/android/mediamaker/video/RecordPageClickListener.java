/*
 * Click handler that routes to the capture fragment's back handling with false as its flag.
 */
package com.ss.android.mediamaker.video;

import android.view.View;

class RecordPageClickListener implements View.OnClickListener {
  final VideoCaptureFragment owner;

  RecordPageClickListener(VideoCaptureFragment owner) {
    this.owner = owner;
  }
  
  public void onClick(View view) {
    this.owner.handleBackPressed(false);
  }
}

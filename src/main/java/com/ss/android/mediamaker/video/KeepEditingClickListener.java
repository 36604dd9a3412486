/*
 * Dialog button handler on the capture screen whose click leaves the fragment untouched.
 */
package com.ss.android.mediamaker.video;

import android.content.DialogInterface;

class KeepEditingClickListener implements DialogInterface.OnClickListener {
  final VideoCaptureFragment owner;

  KeepEditingClickListener(VideoCaptureFragment owner) {
    this.owner = owner;
  }
  
  public void onClick(DialogInterface dialog, int which) {}
}

/*
 * Dialog button handler that starts publishing on the edit fragment, whichever button index was
 * pressed.
 */
package com.ss.android.mediamaker.video;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
  final VideoEditFragment owner;

  CancelClickListener(VideoEditFragment owner) {
    this.owner = owner;
  }
  
  public void onClick(DialogInterface dialog, int which) {
    this.owner.startPublish();
  }
}

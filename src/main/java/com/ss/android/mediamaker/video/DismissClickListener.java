/*
 * Dialog button handler on the edit screen whose click leaves the fragment unchanged.
 */
package com.ss.android.mediamaker.video;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
  final VideoEditFragment owner;

  DismissClickListener(VideoEditFragment owner) {
    this.owner = owner;
  }
  
  public void onClick(DialogInterface dialog, int which) {}
}

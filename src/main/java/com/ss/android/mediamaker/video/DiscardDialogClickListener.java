/*
 * Discard-confirm handler on the capture screen. It deletes the file at coverPath when the path is
 * non-empty and the file exists, then closes the activity and logs a close event.
 */
package com.ss.android.mediamaker.video;

import android.content.DialogInterface;
import android.text.TextUtils;

import java.io.File;

class DiscardDialogClickListener implements DialogInterface.OnClickListener {
  final VideoCaptureFragment owner;

  DiscardDialogClickListener(VideoCaptureFragment owner) {
    this.owner = owner;
  }
  
  public void onClick(DialogInterface dialog, int which) {
    if (!TextUtils.isEmpty(this.owner.coverPath)) {
      File file = new File(this.owner.coverPath);
      if (file.exists())
        file.delete(); 
    } 
    this.owner.finishActivity();
    this.owner.logEvent("upload_page", "close", null);
  }
}

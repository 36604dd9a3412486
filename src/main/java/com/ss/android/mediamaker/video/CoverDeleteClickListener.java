/*
 * Dialog handler that closes the edit screen first. It then deletes the attachment's cover image
 * file when an attachment with a non-empty cover path exists and the file is present.
 */
package com.ss.android.mediamaker.video;

import android.content.DialogInterface;
import android.text.TextUtils;

import java.io.File;

class CoverDeleteClickListener implements DialogInterface.OnClickListener {
  final VideoEditFragment owner;

  CoverDeleteClickListener(VideoEditFragment owner) {
    this.owner = owner;
  }
  
  public void onClick(DialogInterface dialog, int which) {
    this.owner.finishActivity();
    if (this.owner.attachment != null && !TextUtils.isEmpty(this.owner.attachment.getCoverPath())) {
      File file = new File(this.owner.attachment.getCoverPath());
      if (file.exists())
        file.delete(); 
    } 
  }
}

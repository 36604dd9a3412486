/*
 * Confirm handler for deleting the last recorded segment. While recording, nothing is deleted and
 * the delete button stays selected. Otherwise the segment is removed, progress is redrawn, and the
 * record views reset once total duration reaches zero.
 */
package com.ss.android.mediamaker.video;

import android.content.DialogInterface;

class DeleteShotClickListener implements DialogInterface.OnClickListener {
  final VideoCaptureFragment owner;

  DeleteShotClickListener(VideoCaptureFragment owner) {
    this.owner = owner;
  }
  
  public void onClick(DialogInterface dialog, int which) {
    if (!this.owner.recorder.isRecording()) {
      this.owner.recorder.deleteLastSegment();
      this.owner.updateProgress();
      this.owner.deleteButton.setSelected(false);
      this.owner.progressView.requestRedraw();
      if (this.owner.recorder.getTotalVideoDuration() <= 0L) {
        this.owner.resetRecordViews();
      } 
      this.owner.logEvent("upload_page", "delete", null);
    } else {
      this.owner.deleteButton.setSelected(true);
    } 
  }
}

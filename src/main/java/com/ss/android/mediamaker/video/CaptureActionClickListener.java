/*
 * Shared click handler for the capture screen's controls, dispatching by view id. Delete asks to
 * delete, control toggles recording, finish ends recording, and the album thumbnail opens the
 * gallery. Other ids are ignored.
 */
package com.ss.android.mediamaker.video;

import android.view.View;

import com.zenretor.android.R;

class CaptureActionClickListener implements View.OnClickListener {
  final VideoCaptureFragment owner;

  CaptureActionClickListener(VideoCaptureFragment owner) {
    this.owner = owner;
  }
  
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.video_capture_delete_btn) {
      this.owner.showDeleteDialog();
    } else if (id == R.id.video_capture_control_btn) {
      this.owner.toggleRecording();
    } else if (id == R.id.video_capture_finish_btn) {
      this.owner.finishRecording();
    } else if (id == R.id.video_album_thumbnail_pic) {
      this.owner.pickFromGallery();
    } 
  }
}

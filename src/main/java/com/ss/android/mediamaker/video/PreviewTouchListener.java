package com.ss.android.mediamaker.video;

import android.view.MotionEvent;
import android.view.View;

class PreviewTouchListener implements View.OnTouchListener {
  final VideoEditFragment owner;

  PreviewTouchListener(VideoEditFragment owner) {
    this.owner = owner;
  }
  
  public boolean onTouch(View view, MotionEvent event) {
    switch (event.getAction()) {
      // Action 1 is ACTION_UP, so each tap toggles between pause and play. The event is always
      // consumed.
      case 1:
        if (this.owner.videoView != null && this.owner.videoView.isPlaying()) {
          this.owner.pausePlayback();
          break;
        } 
        this.owner.startPlayback();
        break;
    } 
    return true;
  }
}

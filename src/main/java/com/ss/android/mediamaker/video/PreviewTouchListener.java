/*
 * Tap-to-toggle playback for the edit preview. On finger up it pauses a playing video. Otherwise,
 * including when videoView is null, it starts playback.
 */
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
      // Each tap toggles between pause and play. The event is always consumed.
      case MotionEvent.ACTION_UP:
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

/*
 * Reopens the cover page's seek gate. seekTo clears seekReady before each seek, and this listener
 * sets it again once the player reports the seek complete.
 */
package com.ss.android.mediamaker.video;

import android.media.MediaPlayer;

class CoverSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
  final VideoCoverPickFragment owner;

  CoverSeekCompleteListener(VideoCoverPickFragment owner) {
    this.owner = owner;
  }
  
  public void onSeekComplete(MediaPlayer player) {
    this.owner.seekReady = true;
  }
}

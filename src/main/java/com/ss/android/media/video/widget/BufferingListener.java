/*
 * Stores the player's latest buffering percentage on the VideoView, where getBufferPercentage
 * reads it back.
 */
package com.ss.android.media.video.widget;

import android.media.MediaPlayer;

class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
   final VideoView videoView;

   BufferingListener(VideoView videoView) {
      this.videoView = videoView;
   }

   public void onBufferingUpdate(MediaPlayer mp, int percent) {
      this.videoView.bufferPercentage = percent;
   }
}

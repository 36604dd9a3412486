/*
 * Keeps the VideoView's video size in step with the player and sizes the surface buffer to match;
 * a zero dimension leaves the holder unchanged.
 */
package com.ss.android.media.video.widget;

import android.media.MediaPlayer;

class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
   final VideoView videoView;

   VideoSizeListener(VideoView videoView) {
      this.videoView = videoView;
   }

   public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
      this.videoView.videoWidth = mp.getVideoWidth();
      this.videoView.videoHeight = mp.getVideoHeight();
      if(this.videoView.videoWidth != 0 && this.videoView.videoHeight != 0) {
         this.videoView.getHolder().setFixedSize(this.videoView.videoWidth, this.videoView.videoHeight);
      }

   }
}

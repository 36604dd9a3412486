/*
 * Ties the VideoView's player to its surface lifecycle. Creating the surface stores the holder and
 * opens the video, a size change may start pending playback, and destroying the surface releases
 * the player.
 */
package com.ss.android.media.video.widget;

import android.view.SurfaceHolder;

class SurfaceCallback implements SurfaceHolder.Callback {
   final VideoView videoView;

   SurfaceCallback(VideoView videoView) {
      this.videoView = videoView;
   }

   public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
      this.videoView.surfaceWidth = w;
      this.videoView.surfaceHeight = h;
      boolean isValidState = this.videoView.targetState == 3;
      boolean hasValidSize = this.videoView.videoWidth == w && this.videoView.videoHeight == h;
      // Starts only when start() was requested (targetState 3) and the surface now matches the
      // video size; any seek queued before preparation is applied first.
      if(this.videoView.mediaPlayer != null && isValidState && hasValidSize) {
         if(this.videoView.seekWhenPrepared != 0) {
            this.videoView.seekTo(this.videoView.seekWhenPrepared);
         }

         this.videoView.start();
      }

   }

   public void surfaceCreated(SurfaceHolder holder) {
      this.videoView.surfaceHolder = holder;
      this.videoView.openVideo();
   }

   public void surfaceDestroyed(SurfaceHolder holder) {
      this.videoView.surfaceHolder = null;
      // Passing true also clears targetState, so a later surface does not start playback on its
      // own.
      this.videoView.release(true);
   }
}

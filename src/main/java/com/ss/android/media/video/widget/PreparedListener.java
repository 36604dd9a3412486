/*
 * Runs when the VideoView's player finishes asynchronous preparation. It sets state 2 and the
 * pause, seek and prepared flags, then notifies the view's prepared listener. It then reads the
 * video size, applies any seek queued in seekWhenPrepared, and starts playback if start() was
 * requested earlier (targetState 3).
 */
package com.ss.android.media.video.widget;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {
   final VideoView videoView;

   PreparedListener(VideoView videoView) {
      this.videoView = videoView;
   }

   public void onPrepared(MediaPlayer mp) {
      this.videoView.currentState = 2;
      this.videoView.canPause = this.videoView.prepared = this.videoView.canSeek = true;
      if(this.videoView.preparedListener != null) {
         this.videoView.preparedListener.onPrepared(this.videoView.mediaPlayer);
      }

      this.videoView.videoWidth = mp.getVideoWidth();
      this.videoView.videoHeight = mp.getVideoHeight();
      int seekToPosition = this.videoView.seekWhenPrepared;
      if(seekToPosition != 0) {
         // The state is 2 by now, so seekTo goes straight to the player and clears
         // seekWhenPrepared.
         this.videoView.seekTo(seekToPosition);
      }

      if(this.videoView.videoWidth != 0 && this.videoView.videoHeight != 0) {
         this.videoView.getHolder().setFixedSize(this.videoView.videoWidth, this.videoView.videoHeight);
         // Starts only if the surface already has the video's size. Otherwise setFixedSize leads
         // to surfaceChanged, where SurfaceCallback starts playback once the sizes match; for
         // example, a 640x360 video on a 1080x1920 surface waits for surfaceChanged(640, 360).
         if(this.videoView.surfaceWidth == this.videoView.videoWidth && this.videoView.surfaceHeight == this.videoView.videoHeight) {
            if(this.videoView.targetState == 3) {
               this.videoView.start();
            } else if(!this.videoView.isPlaying() && seekToPosition == 0 && this.videoView.getCurrentPosition() > 0) {
            }
         }
      } else if(this.videoView.targetState == 3) {
         // A zero width or height skips the size match, and playback starts at once.
         this.videoView.start();
      }

   }
}

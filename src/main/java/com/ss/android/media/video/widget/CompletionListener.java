/*
 * When playback reaches the end, sets both VideoView states to 5, then notifies the completion
 * listener and the play-state listener, each only if set.
 */
package com.ss.android.media.video.widget;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
   final VideoView videoView;

   CompletionListener(VideoView videoView) {
      this.videoView = videoView;
   }

   public void onCompletion(MediaPlayer mp) {
      // State 5 still counts as a playback state, so start() can replay the video.
      this.videoView.currentState = 5;
      this.videoView.targetState = 5;
      if(this.videoView.completionListener != null) {
         this.videoView.completionListener.onCompletion(this.videoView.mediaPlayer);
      }

      if(this.videoView.playStateListener != null) {
         this.videoView.playStateListener.onPlayComplete();
      }

   }
}

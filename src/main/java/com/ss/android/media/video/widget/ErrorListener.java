/*
 * On a player error, logs both codes, moves the VideoView's current and target state to -1, and
 * passes the error to the view's error listener when one is set.
 */
package com.ss.android.media.video.widget;

import android.media.MediaPlayer;

import com.bytedance.common.utility.Logger;

class ErrorListener implements MediaPlayer.OnErrorListener {
   final VideoView videoView;

   ErrorListener(VideoView videoView) {
      this.videoView = videoView;
   }

   public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
      Logger.d(this.videoView.tag, "Error: " + framework_err + "," + impl_err);
      this.videoView.currentState = -1;
      this.videoView.targetState = -1;
      if(this.videoView.errorListener == null || !this.videoView.errorListener.onError(this.videoView.mediaPlayer, framework_err, impl_err)) {
         ;
      }

      // Returning true tells MediaPlayer the error was handled, so it does not go on to call the
      // completion listener.
      return true;
   }
}

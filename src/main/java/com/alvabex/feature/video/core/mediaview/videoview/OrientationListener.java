/*
 * Turns sensor orientation readings into delayed rotation requests for a CoreVideoView. A reading
 * is dropped when the app's video rotation setting is off, auto-rotate is disabled on the view, a
 * switch is still in progress or view rotation is disabled. Unknown, reverse-portrait, locked-out
 * portrait or unchanged readings also cancel any queued request. Otherwise a what-1 message is
 * sent 300 ms later, replacing any queued one, so only the last reading in a burst reaches
 * handleMsg.
 */
package com.alvabex.feature.video.core.mediaview.videoview;

import static com.alvabex.feature.video.core.mediaview.videoview.CoreVideoView.ORIENTATION_LANDSCAPE;
import static com.alvabex.feature.video.core.mediaview.videoview.CoreVideoView.ORIENTATION_PORTRAIT;
import static com.alvabex.feature.video.core.mediaview.videoview.CoreVideoView.ORIENTATION_REVERSE_LANDSCAPE;
import static com.alvabex.feature.video.core.mediaview.videoview.CoreVideoView.ORIENTATION_REVERSE_PORTRAIT;
import static com.alvabex.feature.video.core.mediaview.videoview.CoreVideoView.ORIENTATION_UNKNOWN;
import static com.alvabex.feature.video.core.mediaview.videoview.CoreVideoView.TAG;

import android.os.Message;

import com.bytedance.common.utility.Logger;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.common.app.ScreenOrientationListener;

/** Response to orientation change */
class OrientationListener implements ScreenOrientationListener {

  final CoreVideoView videoView;

  OrientationListener(CoreVideoView videoView) {
    this.videoView = videoView;
  }

  @Override
  public void onScreenOrientationChanged(int orientation) {
    Logger.d(TAG, "onScreenOrientationChanged");
    if (AppSettings.getInstance().videoSettings.isVideoRotateEnabled()) {
      if (!videoView.autoRotateEnabled || videoView.orientationSwitching) {
        return;
      }
      if (videoView.isRotateEnabled()) {
        if (orientation == ORIENTATION_UNKNOWN
            || orientation == ORIENTATION_REVERSE_PORTRAIT) {
          videoView.handler.removeMessages(1);
          return;
        }
        if (videoView.lockedToLandscape && orientation == ORIENTATION_PORTRAIT) {
          videoView.handler.removeMessages(1);
          return;
        }
        final int currentOrientation = videoView.getCurrentOrientation();
        if (orientation == currentOrientation) {
          videoView.handler.removeMessages(1);
        } else {
          boolean isLandscape = currentOrientation == ORIENTATION_LANDSCAPE
              || currentOrientation == ORIENTATION_REVERSE_LANDSCAPE;
          // With system auto-rotate off, only a flip between the two landscapes is passed on; with
          // no sensor or auto-rotate on, every changed reading is.
          if (videoView.orientationSensor == null
              || videoView.orientationSensor.isAutoRotateEnabled()
              || (isLandscape && (orientation == ORIENTATION_LANDSCAPE
              || orientation == ORIENTATION_REVERSE_LANDSCAPE))) {
            // Removing first makes this a debounce: a new reading within 300 ms replaces the
            // pending one.
            videoView.handler.removeMessages(1);
            videoView.handler
                .sendMessageDelayed(Message.obtain(videoView.handler, 1, orientation, 0), 300);
          }
        }
      }
    }
  }


}

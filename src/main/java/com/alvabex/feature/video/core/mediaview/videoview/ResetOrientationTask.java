/*
 * Clears the video view's orientationSwitching flag; requestOrientation posts it 300 ms after each
 * switch so sensor readings are handled again.
 */
package com.alvabex.feature.video.core.mediaview.videoview;

class ResetOrientationTask implements Runnable {

  final CoreVideoView videoView;

  ResetOrientationTask(
      CoreVideoView videoView) {
    this.videoView = videoView;
  }

  @Override
  public void run() {
    videoView.orientationSwitching = false;
  }

}

package com.alvabex.feature.video.core.mediaview.videoview;

/**
 * Called only from handleMsg: true means entering full screen, false means leaving it.
 */
public interface FullScreenCallback {

  /**
   * used for intercept the full screen switching request.
   *
   * @return whether the full screen is intercepted
   */
  boolean interceptRotation(boolean isFull);

  /**
   * report only the full screen state changed.
   */
  void onFullScreenChanged(boolean isFullScreen);

}

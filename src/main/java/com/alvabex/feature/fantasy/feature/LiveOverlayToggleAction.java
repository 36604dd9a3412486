/*
 * Once the page turns on, runs four overlay steps in this order: send the comment, hide the
 * comment input, send the sign event, then hide the login button.
 */
package com.alvabex.feature.fantasy.feature;

import com.alvabex.feature.fantasy.sdk.BaseAction;

class LiveOverlayToggleAction extends BaseAction {
  LiveOverlayView liveOverlay;

  LiveOverlayToggleAction(LiveOverlayView liveOverlay) {
    this.liveOverlay = liveOverlay;
  }

  @Override public void onPageToggle(boolean is, boolean fromUser) {
    super.onPageToggle(is, fromUser);
    if (is) {
      liveOverlay.sendComment();
      liveOverlay.hideCommentInput();
      liveOverlay.sendSignEvent();
      liveOverlay.hideLoginButton();
    }
  }
}

package com.alvabex.feature.fantasy.feature;

import android.view.View;
import com.bytedance.common.utility.UIUtils;
import com.alvabex.feature.fantasy.sdk.BaseAction;
import com.alvabex.feature.fantasy.network.FantasyApi;

/**
 * On toggle true, hides the login button at once. The invite request is sent
 * whether or not a countdown view exists.
 */
class LiveOverlayInviteAction extends BaseAction {
  LiveOverlayView liveOverlay;

  LiveOverlayInviteAction(LiveOverlayView liveOverlay) {
    this.liveOverlay = liveOverlay;
  }

  @Override public void onPageToggle(boolean is, boolean fromUser) {
    super.onPageToggle(is, fromUser);
    if (is) {
      UIUtils.setViewVisibility(liveOverlay.loginButton, View.GONE);
      if (liveOverlay.countDownView != null) {
        liveOverlay.countDownView.refreshInviteState();
        liveOverlay.updateShareButtons();
      }

      new FantasyApi().invite(new LiveOverlayInviteCallback(this));
    }
  }
}

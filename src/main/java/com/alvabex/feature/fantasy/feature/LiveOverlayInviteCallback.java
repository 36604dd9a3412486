package com.alvabex.feature.fantasy.feature;

import com.alvabex.feature.fantasy.network.FantasyApi;

/**
 * On success, refreshes invite state and login visibility. The invite state is refreshed only when
 * liveOverlay.countDownView is non-null at that point.
 */
class LiveOverlayInviteCallback extends FantasyApi.InviteCallback {
  LiveOverlayInviteAction endListener;

  LiveOverlayInviteCallback(LiveOverlayInviteAction endListener) {
    this.endListener = endListener;
  }

  @Override public void onSuccess() {
    if (endListener.liveOverlay.countDownView != null) {
      endListener.liveOverlay.countDownView.refreshInviteState();
    }
    endListener.liveOverlay.updateShareButtons();
  }
}

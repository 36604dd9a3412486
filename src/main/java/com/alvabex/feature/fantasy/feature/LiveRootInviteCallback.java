/*
 * On a successful invite, refreshes the root's countdown invite state, and skips the refresh when
 * no countdown view is attached.
 */
package com.alvabex.feature.fantasy.feature;

import com.alvabex.feature.fantasy.network.FantasyApi;

class LiveRootInviteCallback extends FantasyApi.InviteCallback {
  LiveRootView liveRoot;

  LiveRootInviteCallback(LiveRootView liveRoot) {
    this.liveRoot = liveRoot;
  }

  @Override public void onSuccess() {
    if (liveRoot.countDownView != null) {
      liveRoot.countDownView.refreshInviteState();
    }
  }
}

/*
 * Finishes the exit flow after the invite request. Success refreshes the countdown invite state
 * when a countdown view exists. Both success and cancel show the exit share in the introduce style
 * when a share dialog exists.
 */
package com.alvabex.feature.fantasy.feature;

import com.alvabex.feature.fantasy.feature.share.FantasyShareContent;
import com.alvabex.feature.fantasy.feature.share.ShareDialog;
import com.alvabex.feature.fantasy.network.FantasyApi;

class LiveRootExitInviteCallback extends FantasyApi.InviteCallback {
  LiveRootExitAction exitState;

  LiveRootExitInviteCallback(LiveRootExitAction exitState) {
    this.exitState = exitState;
  }

  @Override public void onSuccess() {
    if (exitState.exitClick.liveRoot.countDownView != null) {
      exitState.exitClick.liveRoot.countDownView.refreshInviteState();
    }
    if (exitState.exitClick.liveRoot.shareDialog != null) {
      exitState.exitClick.liveRoot.shareDialog.setContent(
        FantasyShareContent.create(FantasyShareContent.ShareStyle.EXIT_SHARE))
        .showWithStyle(ShareDialog.Style.WITH_INTRODUCE);
    }
  }

  /**
   * Cancel still shows the share dialog, so the exit share appears whether or not the invite went
   * through.
   */
  @Override public void onCancel() {
    if (exitState.exitClick.liveRoot.shareDialog != null) {
      exitState.exitClick.liveRoot.shareDialog.setContent(
        FantasyShareContent.create(FantasyShareContent.ShareStyle.EXIT_SHARE))
        .showWithStyle(ShareDialog.Style.WITH_INTRODUCE);
    }
  }
}

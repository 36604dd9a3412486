/*
 * LiveRootExitClickListener hands this action to the login flow. When the page turns on, it
 * creates the root's share dialog if the context is an Activity and none exists yet. It then sends
 * an invite whose callback shows the exit share.
 */
package com.alvabex.feature.fantasy.feature;

import android.app.Activity;

import com.alvabex.feature.fantasy.sdk.BaseAction;
import com.alvabex.feature.fantasy.feature.share.ShareDialog;
import com.alvabex.feature.fantasy.network.FantasyApi;

class LiveRootExitAction extends BaseAction {

  LiveRootExitClickListener exitClick;

  LiveRootExitAction(LiveRootExitClickListener exitClick) {
    this.exitClick = exitClick;
  }

  @Override public void onPageToggle(boolean is, boolean fromUser) {
    super.onPageToggle(is, fromUser);
    if (is) {
      if (exitClick.liveRoot.getContext() instanceof Activity &&
          exitClick.liveRoot.shareDialog == null) {
        exitClick.liveRoot.shareDialog = new ShareDialog((Activity)  exitClick.liveRoot.getContext());
      }

      FantasyApi api = new FantasyApi();
      api.invite(new LiveRootExitInviteCallback(this));
    }
  }
}

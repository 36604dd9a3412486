/*
 * When an invite request succeeds, shows the ForecastPageView held by the CommentStateListener
 * that sent it.
 */
package com.alvabex.feature.fantasy.feature.forecast;

import com.alvabex.feature.fantasy.network.FantasyApi;

class RefreshCallback extends FantasyApi.InviteCallback {
  final CommentStateListener owner;

  RefreshCallback(CommentStateListener listener) {
    owner = listener;
  }

  @Override public void onSuccess() {
    owner.owner.show();
  }

}

/*
 * When an invite request succeeds, shows the ForecastPage held by the CommentStateListenerTwo that
 * sent it.
 */
package com.alvabex.feature.fantasy.feature.forecast;

import com.alvabex.feature.fantasy.network.FantasyApi;

class PanelRefreshCallback extends FantasyApi.InviteCallback {
  final CommentStateListenerTwo owner;

  PanelRefreshCallback(CommentStateListenerTwo listener) {
    owner = listener;
  }

  @Override public void onSuccess() {
    owner.owner.show();
  }

}

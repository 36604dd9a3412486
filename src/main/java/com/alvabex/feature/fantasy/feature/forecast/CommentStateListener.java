/*
 * Reacts when a ForecastPageView page opens. If a provider exists and reports a logged-out user,
 * the hint view is shown; otherwise message 1025 goes to the page's handler. In both cases an
 * invite request is sent, and its RefreshCallback shows the page on success.
 */
package com.alvabex.feature.fantasy.feature.forecast;

import com.alvabex.feature.fantasy.sdk.BaseAction;
import com.alvabex.feature.fantasy.sdk.FantasySdk;
import com.alvabex.feature.fantasy.network.FantasyApi;

class CommentStateListener extends BaseAction {
  final ForecastPageView owner;

  CommentStateListener(ForecastPageView page) {
    owner = page;
  }

  @Override public void onPageToggle(boolean isOpen, boolean findReferrer) {
    super.onPageToggle(isOpen, findReferrer);
    if (isOpen) {
      // When there is no provider, the handler path is taken, the same as for a logged-in user.
      if (FantasySdk.getProvider() != null && !FantasySdk.getProvider().isLoggedIn()) {
        owner.hintView.showHint();
      } else {
        owner.handler.sendEmptyMessage(1025);
      }
      new FantasyApi().invite(new RefreshCallback(this));
    }
  }

}

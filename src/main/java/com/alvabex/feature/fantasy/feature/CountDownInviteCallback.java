/*
 * On a successful invite, reaches through the owning action to its countdown view and refreshes
 * the invite state.
 */
package com.alvabex.feature.fantasy.feature;

import com.alvabex.feature.fantasy.network.FantasyApi;

class CountDownInviteCallback extends FantasyApi.InviteCallback {
  CountDownInviteAction owner;

  CountDownInviteCallback(CountDownInviteAction owner) {
    this.owner = owner;
  }

  @Override public void onSuccess() {
    owner.countDownView.refreshInviteState();
  }
}

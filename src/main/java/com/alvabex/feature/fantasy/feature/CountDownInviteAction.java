/*
 * When the page turns on, this action either shows the countdown hint, if a provider exists and
 * reports push disabled, or sends message 1206. In both cases it then fires an invite request
 * whose success refreshes the countdown's invite state.
 */
package com.alvabex.feature.fantasy.feature;

import com.alvabex.feature.fantasy.sdk.BaseAction;
import com.alvabex.feature.fantasy.sdk.FantasySdk;
import com.alvabex.feature.fantasy.network.FantasyApi;

class CountDownInviteAction extends BaseAction {

  CountDownView countDownView;

  CountDownInviteAction(CountDownView countDownView) {
    this.countDownView = countDownView;
  }

  @Override
  public void onPageToggle(boolean is, boolean fromUser) {
    super.onPageToggle(is, fromUser);
    if (is) {
      if (FantasySdk.getProvider() != null && !FantasySdk.getProvider().isPushEnabled()) {
        countDownView.hintView.showHint();
      } else {
        countDownView.handler.sendEmptyMessage(1206);
      }

      new FantasyApi().invite(new CountDownInviteCallback(this));
    }
  }
}

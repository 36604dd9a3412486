/*
 * Each time the ForecastPageView opens, sends an invite request whose InviteAlreadyUsedCallback
 * shows the page and may prompt the invite dialog.
 */
package com.alvabex.feature.fantasy.feature.forecast;

import com.alvabex.feature.fantasy.sdk.BaseAction;
import com.alvabex.feature.fantasy.network.FantasyApi;

class DelayedTaskListener extends BaseAction {
  final ForecastPageView owner;

  DelayedTaskListener(ForecastPageView page) {
    owner = page;
  }

  @Override public void onPageToggle(boolean isOpen, boolean findReferrer) {
    super.onPageToggle(isOpen, findReferrer);
    if (isOpen) {
      new FantasyApi().invite(new InviteAlreadyUsedCallback(this));
    }
  }

}

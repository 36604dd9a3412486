/*
 * When an invite request succeeds, shows the ForecastPageView this callback was built with.
 */
package com.alvabex.feature.fantasy.feature.forecast;

import com.alvabex.feature.fantasy.network.FantasyApi;

class ActionCallback extends FantasyApi.InviteCallback {
  final ForecastPageView owner;

  ActionCallback(ForecastPageView page) {
    owner = page;
  }

  @Override
  public void onSuccess() {
    owner.show();
  }

}

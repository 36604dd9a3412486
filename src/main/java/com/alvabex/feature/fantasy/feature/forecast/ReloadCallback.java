/*
 * When an invite request succeeds, shows the ForecastPage it was built with.
 */
package com.alvabex.feature.fantasy.feature.forecast;

import com.alvabex.feature.fantasy.network.FantasyApi;

class ReloadCallback extends FantasyApi.InviteCallback {
  final ForecastPage owner;

  ReloadCallback(ForecastPage page) {
    owner = page;
  }

  @Override public void onSuccess() {
    owner.show();
  }

}

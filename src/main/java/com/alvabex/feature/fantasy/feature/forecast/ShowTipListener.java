/*
 * Each time the ForecastPage opens, calls refreshAfterLogin on it; closing does only the
 * base-class handling.
 */
package com.alvabex.feature.fantasy.feature.forecast;

import com.alvabex.feature.fantasy.sdk.BaseAction;

class ShowTipListener extends BaseAction {
  final ForecastPage owner;

  ShowTipListener(ForecastPage page) {
    owner = page;
  }

  @Override public void onPageToggle(boolean isOpen, boolean findReferrer) {
    super.onPageToggle(isOpen, findReferrer);
    if (isOpen) {
      owner.refreshAfterLogin();
    }
  }

}

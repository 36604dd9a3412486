/*
 * Each time the ForecastPageView opens, calls refreshData on it; closing does only the base-class
 * handling.
 */
package com.alvabex.feature.fantasy.feature.forecast;

import com.alvabex.feature.fantasy.sdk.BaseAction;

class ShowPanelListener extends BaseAction {
  final ForecastPageView owner;

  ShowPanelListener(ForecastPageView page) {
    owner = page;
  }

  @Override public void onPageToggle(boolean isOpen, boolean findReferrer) {
    super.onPageToggle(isOpen, findReferrer);
    if (isOpen) {
      owner.refreshData();
    }
  }

}

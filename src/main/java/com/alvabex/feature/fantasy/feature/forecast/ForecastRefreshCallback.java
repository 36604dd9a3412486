/*
 * Invite request callback that calls the page's show() on success, redrawing its texts and counts.
 */
package com.alvabex.feature.fantasy.feature.forecast;

import com.alvabex.feature.fantasy.network.FantasyApi;

class ForecastRefreshCallback extends FantasyApi.InviteCallback {
	final ForecastPageView page;

	ForecastRefreshCallback(ForecastPageView page) {
		this.page = page;
	}

	@Override
	public void onSuccess() {
		page.show();
	}
}

/*
 * Animation listener that, when the life animation ends, hides it and starts fading out the page's
 * grey layer.
 */
package com.alvabex.feature.fantasy.feature.forecast;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class LottieEndListener extends AnimatorListenerAdapter {
	final ForecastPageView page;

	LottieEndListener(ForecastPageView page) {
		this.page = page;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		page.lifeLottie.setVisibility(View.GONE);
		page.fadeOutGreyLayer();
	}
}

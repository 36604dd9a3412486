/*
 * When a swipe-down is reported and the activity is still active, turns the view pager back on
 * through enableViewPager.
 */
package com.alvabex.feature.littlevideo.detail;

class SwipeDownCallback implements SwipeDownLayout.OnSwipeDownListener {

	final LittleVideoDetailActivity activity;

	SwipeDownCallback(LittleVideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSwipeDown() {
		if (activity.isActive())
			activity.enableViewPager();
	}
}

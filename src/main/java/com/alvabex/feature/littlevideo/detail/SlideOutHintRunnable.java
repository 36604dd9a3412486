/*
 * Shows the swipe-right layout and animates it over 300 ms to x 0, the left screen edge. It then
 * posts HideSlideHintRunnable on the main handler to hide the swipe-right hint layout 3000 ms
 * later. Nothing happens when the layout is null or the activity is inactive.
 */
package com.alvabex.feature.littlevideo.detail;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.app.BaseApplication;

class SlideOutHintRunnable implements Runnable {

	final LittleVideoDetailActivity activity;

	SlideOutHintRunnable(LittleVideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.swipeRightLayout != null && activity.isActive()) {
			UIUtils.setViewVisibility(activity.swipeRightLayout, View.VISIBLE);
			activity.swipeRightLayout.animate().x(0.0F).setDuration(300L).setInterpolator(new DecelerateInterpolator()).start();
			BaseApplication.getMainHandler().postDelayed(new HideSlideHintRunnable(this), 3000L);
		}
	}
}

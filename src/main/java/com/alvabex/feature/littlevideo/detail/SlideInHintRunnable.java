/*
 * Slides the swipe-left layout in to the screen's right edge and schedules the swipe-left hint
 * layout to hide 3000 ms later. Nothing happens if the layout is null or the activity is inactive.
 */
package com.alvabex.feature.littlevideo.detail;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.app.BaseApplication;

class SlideInHintRunnable implements Runnable {

	final LittleVideoDetailActivity activity;

	SlideInHintRunnable(LittleVideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.swipeLeftLayout != null && activity.isActive()) {
			UIUtils.setViewVisibility(activity.swipeLeftLayout, View.VISIBLE);
			// The target x is the screen width minus the layout width, so the right edges meet;
			// for example, a width of 1080 and a layout of 200 give 880. The slide takes 300 ms.
			activity.swipeLeftLayout.animate().x(LittleVideoDetailActivity.screenWidth - activity.swipeLeftLayout.getWidth()).setDuration(300L).setInterpolator(new DecelerateInterpolator()).start();
			BaseApplication.getMainHandler().postDelayed(new HideHintRunnable(this), 3000L);
		}
	}
}

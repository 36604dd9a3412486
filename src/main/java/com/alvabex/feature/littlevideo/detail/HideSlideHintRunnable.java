/*
 * Sets the swipe-right hint layout to GONE. SlideOutHintRunnable posts this 3000 ms after the hint
 * slides out.
 */
package com.alvabex.feature.littlevideo.detail;

import android.view.View;

import com.bytedance.common.utility.UIUtils;

class HideSlideHintRunnable implements Runnable {

	final SlideOutHintRunnable owner;

	HideSlideHintRunnable(SlideOutHintRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		UIUtils.setViewVisibility(owner.activity.swipeRightHintLayout, View.GONE);
	}
}

/*
 * Sets the swipe-left hint layout to GONE. SlideInHintRunnable posts this 3000 ms after the hint
 * slides in.
 */
package com.alvabex.feature.littlevideo.detail;

import android.view.View;

import com.bytedance.common.utility.UIUtils;

class HideHintRunnable implements Runnable {

	final SlideInHintRunnable owner;

	HideHintRunnable(SlideInHintRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		UIUtils.setViewVisibility(owner.activity.swipeLeftHintLayout, View.GONE);
	}
}

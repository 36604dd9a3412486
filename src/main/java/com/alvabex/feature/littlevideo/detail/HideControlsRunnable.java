/*
 * Hides the share bar through the activity's guide helper, with false for both setShareBarVisible
 * arguments.
 */
package com.alvabex.feature.littlevideo.detail;

class HideControlsRunnable implements Runnable {

	final LittleVideoDetailActivity activity;

	HideControlsRunnable(LittleVideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.guideHelper.setShareBarVisible(false, false);
	}
}

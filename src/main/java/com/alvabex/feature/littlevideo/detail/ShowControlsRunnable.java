/*
 * Shows the share bar through the guide helper, passing true for both setShareBarVisible
 * arguments.
 */
package com.alvabex.feature.littlevideo.detail;

class ShowControlsRunnable implements Runnable {

	final LittleVideoDetailActivity activity;

	ShowControlsRunnable(LittleVideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.guideHelper.setShareBarVisible(true, true);
	}
}

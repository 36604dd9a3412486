/*
 * Shows the share bar with the second setShareBarVisible argument false, where
 * ShowControlsRunnable passes true.
 */
package com.alvabex.feature.littlevideo.detail;

class ShowPartialControlsRunnable implements Runnable {

	final LittleVideoDetailActivity activity;

	ShowPartialControlsRunnable(LittleVideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.guideHelper.setShareBarVisible(true, false);
	}
}

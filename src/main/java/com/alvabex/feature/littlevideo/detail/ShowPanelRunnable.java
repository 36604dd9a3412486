/*
 * Sets up the player on the current player view, which is read when the runnable runs, not when it
 * is posted.
 */
package com.alvabex.feature.littlevideo.detail;

class ShowPanelRunnable implements Runnable {

	final LittleVideoDetailActivity activity;

	ShowPanelRunnable(LittleVideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.setupPlayer(activity.getCurrentPlayerView());
	}
}

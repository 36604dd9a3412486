/*
 * Opens the activity's share dialog for its current media when the share panel's default button is
 * clicked.
 */
package com.alvabex.feature.littlevideo.detail;

class ShareCallback implements ShareBottomPanel.Listener {

	final LittleVideoDetailActivity activity;

	ShareCallback(LittleVideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDefaultClick() {
		activity.showShareDialog(activity.media);
	}
}

/*
 * Handles the two choices of a DetailViewHolder's mobile traffic prompt, and each one is ignored
 * unless the activity is active.
 */
package com.alvabex.feature.littlevideo.detail;

import com.alvabex.feature.littlevideo.detail.adapter.DetailViewHolder;
import com.ss.android.article.base.feature.flow.MobileFlowManager;

class FlowCallback implements DetailViewHolder.Callback {

	final LittleVideoDetailActivity activity;

	final DetailViewHolder callback;

	final boolean keepPlaying;

	FlowCallback(LittleVideoDetailActivity activity, DetailViewHolder callback, boolean keepPlaying) {
		this.activity = activity;
		this.callback = callback;
		this.keepPlaying = keepPlaying;
	}

	@Override
	public void onContinue() {
		if (activity.isActive()) {
			// Unblocks playback, turns off the comment cache, refreshes the holder's traffic tip
			// and only then tries to play, using the keepPlaying flag given at construction.
			activity.isPlaybackBlocked = false;
			CommentCache.getInstance().setEnabled(false);
			// The last argument is true when MobileFlowManager reports zero or negative remaining
			// flow.
			callback.showTrafficTip(false, MobileFlowManager.isFreeFlowEnabled() && MobileFlowManager.getInstance().isSupport(), MobileFlowManager.getInstance().isOrderFlow(), MobileFlowManager.getInstance().getFlow() <= 0L);
			activity.tryPlay(keepPlaying);
		}
	}

	@Override
	public void onPurchase() {
		// Opens the free traffic page with the activity as its context.
		if (activity.isActive())
			MobileFlowManager.getInstance().openFreeTrafficPage(activity);
	}
}

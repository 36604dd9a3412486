/*
 * Answers the traffic tip shown by a DetailViewHolder. Continuing turns off CommentCache's enabled
 * flag, updates the tip and retries playback. Purchasing opens the free-traffic page. Both do
 * nothing once the activity is not alive.
 */
package com.alvabex.feature.littlevideo.detail;

import com.alvabex.feature.littlevideo.detail.adapter.DetailViewHolder;
import com.ss.android.article.base.feature.flow.MobileFlowManager;

class FlowListener implements DetailViewHolder.Callback {
    final LittleVideoDetailActivity activity;
    final DetailViewHolder presenter;

    FlowListener(LittleVideoDetailActivity activity, DetailViewHolder presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    @Override
    public void onContinue() {
        if (activity.isAlive()) {
            activity.isPlaybackBlocked = false;
            // With the flag off, DetailFragment's cellular check no longer calls setupPlayer on
            // later pages.
            CommentCache.getInstance().setEnabled(false);
            // The last argument is true only when no flow remains, that is when getFlow() is 0 or
            // less.
            presenter.showTrafficTip(false, MobileFlowManager.isFreeFlowEnabled() && MobileFlowManager.getInstance().isSupport(), MobileFlowManager.getInstance().isOrderFlow(), MobileFlowManager.getInstance().getFlow() > 0 ? false : true);
            activity.tryPlay(false);
        }
    }

    @Override
    public void onPurchase() {
        if (activity.isAlive()) {
            MobileFlowManager.getInstance().openFreeTrafficPage(activity);
        }
    }
}

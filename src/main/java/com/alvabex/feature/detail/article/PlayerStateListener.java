/*
 * Relays play state changes. With display type 0 and a usable activity, sliding is turned off
 * while playing; any video controller callback is also told the new state.
 */
package com.alvabex.feature.detail.article;

import com.ss.android.module.video.api.IPlayStateListener;

class PlayerStateListener implements IPlayStateListener {
    final ArticleDetailFragment detail;

    PlayerStateListener(ArticleDetailFragment articleDetailFragment) {
        this.detail = articleDetailFragment;
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
        if (!this.detail.isActivityUnavailable() && this.detail.getDisplayType() == 0) {
            this.detail.getDetailActivity().setSlideable(!playing);
        }
        if (this.detail.videoControllerCallback != null) {
            this.detail.videoControllerCallback.notifyPlayState(playing);
        }
    }
}

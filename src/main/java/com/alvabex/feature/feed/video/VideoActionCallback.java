/*
 * Receives results from the video action dialog for one cell. Cancel and copy both leave full
 * screen if needed and then notify the feed item with code 10, as an item action and as a range
 * change respectively. A follow change updates the article's subscription state, and refresh and
 * dismiss do nothing.
 */
package com.alvabex.feature.feed.video;

import com.ss.android.article.base.feature.action.VideoActionHelper;
import com.ss.android.module.video.api.IXGVideoController;

class VideoActionCallback implements VideoActionHelper.ActionCallback {

    final FeedCellController holder;

    VideoActionCallback(FeedCellController holder) {
        this.holder = holder;
    }

    @Override
    public void onCancel() {
        if (this.holder.feedItem != null) {
            IXGVideoController controller = this.holder.activityCallback.getVideoController();
            if (controller != null && controller.isFullScreen()) {
                controller.exitFullScreen();
            }
            this.holder.feedItem.onItemAction(this.holder.position, null, 10, null);
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onCopy() {
        if (this.holder.feedItem != null) {
            IXGVideoController controller = this.holder.activityCallback.getVideoController();
            if (controller != null && controller.isFullScreen()) {
                controller.exitFullScreen();
            }
            this.holder.feedItem.onItemRangeChanged(this.holder.position, 10);
        }
    }

    @Override
    public void onFollowChanged(boolean isSubscribe) {
        // The subscription flag is set only when the bottom view and its avatar exist, even though
        // the flag itself lives on the article's user entry.
        if (this.holder.article != null && this.holder.article.mPgcUser != null && this.holder.bottomView != null && this.holder.bottomView.pgcAvatar != null) {
            this.holder.article.mPgcUser.entry.setSubscribed(isSubscribe);
        }
    }

    @Override
    public void onDismiss() {
    }
}

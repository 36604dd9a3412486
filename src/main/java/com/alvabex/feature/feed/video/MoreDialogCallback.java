package com.alvabex.feature.feed.video;

import com.ss.android.article.base.feature.action.VideoActionHelper;

/**
 * Callback of the action dialog opened by VideoMoreClickListener: cancel and copy report code 10
 * for the cell's position, as for the other feed cells.
 */
class MoreDialogCallback implements VideoActionHelper.ActionCallback {
    final VideoMoreClickListener listener;

    MoreDialogCallback(VideoMoreClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFollowChanged(boolean follow) {
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onCancel() {
        FeedCellViewHolder holder = listener.feedHolder;
        if (holder.feedItem != null) {
            holder.feedItem.onItemAction(holder.position, null, 10, null);
        }
    }

    @Override
    public void onCopy() {
        FeedCellViewHolder holder = listener.feedHolder;
        if (holder.feedItem != null) {
            holder.feedItem.onItemRangeChanged(holder.position, 10);
        }
    }
}

package com.alvabex.feature.feed.video;

import com.ss.android.article.base.feature.action.SimpleActionCallback;

/**
 * Callback of the action dialog opened by VideoMoreClickListener: cancel and copy report code 10
 * for the cell's position, as for the other feed cells.
 */
class MoreDialogCallback extends SimpleActionCallback {
    final VideoMoreClickListener listener;

    MoreDialogCallback(VideoMoreClickListener listener) {
        this.listener = listener;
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

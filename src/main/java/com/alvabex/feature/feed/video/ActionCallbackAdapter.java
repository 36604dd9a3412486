/*
 * Passes the more-actions dialog callbacks of a feed ad holder to its feed view. A cancel reports
 * item action 10 at the holder's cell position, and a copy reports a range change of 10 there.
 * Dismiss, refresh and follow changes do nothing.
 */
package com.alvabex.feature.feed.video;

import com.ss.android.article.base.feature.action.VideoActionHelper;

class ActionCallbackAdapter implements VideoActionHelper.ActionCallback {
    final FeedAdViewHolder holder;

    ActionCallbackAdapter(FeedAdViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onCancel() {
        // Skipped until setFeedCallback has given the holder a feed view.
        if (holder.feedItem != null)
            holder.feedItem.onItemAction(holder.cellPosition, null, 10, null);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onCopy() {
        if (holder.feedItem != null)
            holder.feedItem.onItemRangeChanged(holder.cellPosition, 10);
    }

    @Override
    public void onFollowChanged(boolean isFollowed) {

    }
}

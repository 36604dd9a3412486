/*
 * Relays results of the more panel dialog for a left-picture card back to the feed. A cancel
 * becomes an item action at the card's position, and a copy becomes a range change at that
 * position. The other callbacks do nothing.
 */
package com.alvabex.feature.feed.video;

import com.ss.android.article.base.feature.action.VideoActionHelper;

class FeedActionCallback implements VideoActionHelper.ActionCallback {

    private final LeftPicViewHolder card;

    FeedActionCallback(LeftPicViewHolder card) {
        this.card = card;
    }

    @Override
    public void onCancel() {
        if (card.feedItemListener != null) {
            card.feedItemListener.onItemAction(card.cellPosition,null,0,null);
        }
    }

    @Override
    public void onCopy() {
        if (card.feedItemListener != null) {
            card.feedItemListener.onItemRangeChanged(card.cellPosition,0);
        }
    }

    @Override
    public void onFollowChanged(boolean mFollowed) {

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onRefresh() {
    }
}

/*
 * Dialog callback for panel actions started from an AdMoreClickListener. Only cancel acts: it
 * passes action code 10 and the holder's cell position to the feed item. The other callbacks are
 * empty.
 */
package com.alvabex.feature.feed.video;

import com.ss.android.article.base.feature.action.VideoActionHelper;

class PanelActionCallback implements VideoActionHelper.ActionCallback {
    final AdMoreClickListener holder;

    PanelActionCallback(AdMoreClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onCopy() {
    }

    @Override
    public void onCancel() {
        if (holder.holder.feedItem != null) {
            holder.holder.feedItem.onItemAction(holder.holder.cellPosition, null, 10, null);
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onFollowChanged(boolean follow) {
    }

    @Override
    public void onDismiss() {
    }
}

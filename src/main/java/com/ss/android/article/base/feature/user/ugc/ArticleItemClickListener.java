/*
 * Item click handler for a feed cell: the holder may consume the tap for an upload first, and
 * otherwise the click is reported by position and its time is recorded.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.view.View;

class ArticleItemClickListener implements View.OnClickListener {

    final UgcFeedViewHolder holder;

    ArticleItemClickListener(UgcFeedViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View clickedView) {
        // When handleUploadClick returns true, the tap is consumed, so neither the item callback
        // nor the stored click time changes.
        if (holder.handleUploadClick()) {
            return;
        }
        holder.callback.onItemClick(holder.position, clickedView);
        holder.settings.setVideoLastClickTime(System.currentTimeMillis());
    }

}

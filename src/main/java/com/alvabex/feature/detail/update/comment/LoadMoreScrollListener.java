/*
 * Starts loading the next comment page as the list is scrolled to its end.
 */
package com.alvabex.feature.detail.update.comment;

import android.support.v7.widget.RecyclerView;

import com.bytedance.article.common.api.LoginHelper;

/**
 * 触底加载更多
 */

class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    final UpdateCommentView host;

    LoadMoreScrollListener(UpdateCommentView commentView) {
        host = commentView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int state) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (host.adapter != null && host.recyclerView != null) {
            int last = host.recyclerView.getLastVisiblePosition();
            int count = host.adapter.getItemCount();
            // Loads only when the last visible position reaches the adapter count, the count is at
            // least headers plus footers, the user is logged in and hasMore is set; for example, 1
            // header, 1 footer, count 12 and last 12 pass.
            if (last >= count && count >= host.recyclerView.getHeaderViewsCount()
                    + host.recyclerView.getFooterViewsCount() && LoginHelper.isLoggedIn() && host.hasMore) {
                host.loadComments(false);
            }
        }
    }
}

package com.ss.android.article.base.ui.pullrefresh;

import android.view.View;

import com.ss.android.newmedia.helper.ListFooter;

/**
 * The list's footer when the list supplies none: a tap on its "more" or error text asks the
 * list's load-more listener for the next page.
 */
public class DefaultLoadMoreFooter extends ListFooter {
    private PullRefreshRecyclerView.OnLoadMoreListener onLoadMoreListener;

    public DefaultLoadMoreFooter(View contentView) {
        super(contentView);
    }

    public void setOnLoadMoreListener(PullRefreshRecyclerView.OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    @Override
    protected void onLoadMore() {
        if (onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore();
        }
    }
}

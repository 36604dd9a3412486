/*
 * Marks the refresh as a pull where no other type is pending, then starts the fragment's
 * pullToRefresh.
 */
package com.alvabex.feature.littlevideo.huoshan;

import com.handmark.pulltorefresh.library.IPullToRefresh;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;

/**
 * Pull-to-refresh callback for the Huoshan feed; only a pull down reacts.
 */
class PullRefreshListener implements IPullToRefresh.OnRefreshListener2<ExtendRecyclerView> {
    final ArticleHuoshanFragment fragment;

    PullRefreshListener(ArticleHuoshanFragment fragmentVar) {
        this.fragment = fragmentVar;
    }

    @Override
    public void onPullUpToRefresh(IPullToRefresh pullToRefreshBase) {
    }

    @Override
    public void onPullDownToRefresh(IPullToRefresh pullToRefreshBase) {
        // A refresh type already pending is kept. Only when none is set (zero or less) is type 7
        // recorded and a pull refresh reported; pullToRefresh runs in both cases.
        if (this.fragment.pendingRefreshType <= 0) {
            this.fragment.pendingRefreshType = 7;
            this.fragment.reportCategoryRefresh("pull");
            this.fragment.refreshType = "pull";
        }
        this.fragment.pullToRefresh();
    }
}

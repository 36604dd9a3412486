/*
 * Click handler that shows the bottom loaded state and starts a data load only when the network is
 * available; clicks while offline are ignored.
 */
package com.alvabex.feature.feed.list;

import android.view.View;

import com.bytedance.article.common.api.LoginHelper;

class NetworkCheckClickListener implements View.OnClickListener {

    final FeedListFragment presenter;

    NetworkCheckClickListener(FeedListFragment fragment) {
        this.presenter = fragment;
    }

    @Override
    public void onClick(View v) {
        if (LoginHelper.isNetworkAvailable()) {
            this.presenter.showBottomLoaded();
            this.presenter.loadData();
        }
    }
}

package com.ss.android.article.base.feature.concern.feed;

import android.view.View;

import com.bytedance.article.common.network.NetworkMonitor;

/**
 * Click on the follow list's no-data view: with a network, the footer shows loading and the
 * fragment queries again; without one, the click does nothing.
 */
class LoginGuardClickListener implements View.OnClickListener {
    final TabFollowBottomFragment fragment;

    LoginGuardClickListener(TabFollowBottomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (NetworkMonitor.isNetworkOn()) {
            if (fragment.mListview != null) {
                fragment.mListview.showFooterLoading();
            }
            fragment.queryData();
        }
    }
}

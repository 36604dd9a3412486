package com.ss.android.article.base.feature.concern.feed;

import android.view.View;

import com.bytedance.article.common.api.LoginHelper;

class LoginGuardClickListener implements View.OnClickListener {

    final TabFollowBottomFragment fragment;

    LoginGuardClickListener(TabFollowBottomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing while logged out. Once logged in, feed state is reset before fresh
        // data is requested.
        if (LoginHelper.isLoggedIn()) {
            fragment.resetFeedState();
            fragment.requestFeedData();
        }
    }

}

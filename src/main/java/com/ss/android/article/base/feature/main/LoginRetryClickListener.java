/*
 * Click handler for the follow tab's no-data view: when logged in, it calls expandAppBar, which
 * reloads the follow data. A click while logged out does nothing.
 */
package com.ss.android.article.base.feature.main;

import android.view.View;

import com.bytedance.article.common.api.LoginHelper;

class LoginRetryClickListener implements View.OnClickListener {
    final FollowTabFragment fragment;

    LoginRetryClickListener(FollowTabFragment followTabFragment) {
        this.fragment = followTabFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (LoginHelper.isLoggedIn()) {
            this.fragment.expandAppBar();
        }
    }
}

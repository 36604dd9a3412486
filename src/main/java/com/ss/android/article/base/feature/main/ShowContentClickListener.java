/*
 * Click handler for the cold boot block's follow-and-watch action. It switches the follow tab to
 * state 1, which shows the user strip and the video feed.
 */
package com.ss.android.article.base.feature.main;

import android.view.View;

class ShowContentClickListener implements View.OnClickListener {
    final FollowTabFragment fragment;

    ShowContentClickListener(FollowTabFragment followTabFragment) {
        this.fragment = followTabFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.fragment.setTabState(1);
    }
}

/*
 * On an action event, asks the follow fragment to check its visible items, passing false for both
 * flags.
 */
package com.ss.android.article.base.feature.concern.feed;

import com.ss.android.common.ui.view.OnActionListener;

class FragmentRefreshListener implements OnActionListener {

    final TabFollowBottomFragment fragment;

    FragmentRefreshListener(TabFollowBottomFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onAction() {
        fragment.checkVisibleItems(false, false);
    }
}

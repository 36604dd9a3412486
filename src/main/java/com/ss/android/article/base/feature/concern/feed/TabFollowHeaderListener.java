package com.ss.android.article.base.feature.concern.feed;

import com.ss.android.common.ui.view.HeaderSizeChangeListener;

/**
 * The pull header of the follow list changed height: the rows that came into or left view are
 * checked again (impressions, autoplay).
 */
class TabFollowHeaderListener implements HeaderSizeChangeListener {
    final TabFollowBottomFragment fragment;

    TabFollowHeaderListener(TabFollowBottomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHeaderSizeChanged() {
        fragment.checkVisibleItems(false, false);
    }
}

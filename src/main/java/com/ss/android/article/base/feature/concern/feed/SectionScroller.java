/*
 * A DanmakuListView backed by the follow fragment's list. scrollBy becomes a smooth scroll of that
 * list only while the fragment is resumed and visible to the user, and only for a non-zero delta.
 * getRecyclerView exposes the list itself, which may be null.
 */
package com.ss.android.article.base.feature.concern.feed;

import android.support.v7.widget.RecyclerView;

import com.ss.android.module.danmaku.DanmakuListView;

class SectionScroller extends DanmakuListView.EmptyDanmakuListView {

    final TabFollowBottomFragment fragment;

    SectionScroller(TabFollowBottomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void scrollBy(int x, int y) {
        if (isScrollable()) {
            if ((x != 0 || y != 0) && fragment.mListview != null) {
                fragment.mListview.smoothScrollBy(x, y);
            }
        }
    }

    @Override
    public boolean isScrollable() {
        return fragment.isResumed2() && fragment.isVisibleToUser();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return fragment.mListview;
    }
}

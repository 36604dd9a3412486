package com.ss.android.article.base.feature.concern.feed;

import android.content.Context;

import com.ss.android.article.base.feature.app.orientation.ScreenOrientationListener;

class OrientationChangeListener extends ScreenOrientationListener {

    final TabFollowBottomFragment fragment;

    OrientationChangeListener(TabFollowBottomFragment fragment, Context context, int rate) {
        super(context, rate);
        this.fragment = fragment;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Only real orientation changes count. The new orientation is stored as the page index
        // before the primary page is synced.
        if (isOrientationChanged(orientation)) {
            fragment.pageIndex = getCurrentOrientation();
            fragment.syncPrimaryPage();
        }
    }

}

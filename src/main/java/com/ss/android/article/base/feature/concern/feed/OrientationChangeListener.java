package com.ss.android.article.base.feature.concern.feed;

import android.content.Context;

import com.ss.android.article.base.feature.app.orientation.ScreenOrientationListener;

/**
 * Follows the device's orientation while the follow list is shown: when it turns, the fragment
 * stores the new screen orientation as its bottom bar mode and passes it on to the main activity
 * and the playing video.
 */
class OrientationChangeListener extends ScreenOrientationListener {
    final TabFollowBottomFragment fragment;

    OrientationChangeListener(TabFollowBottomFragment fragment, Context context, int rate) {
        super(context, rate);
        this.fragment = fragment;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (isOrientationChanged(orientation)) {
            fragment.mBottomBarMode = getScreenOrientation();
            fragment.syncBottomBarMode();
        }
    }
}

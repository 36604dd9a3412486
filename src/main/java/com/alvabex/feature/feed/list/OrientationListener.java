/*
 * Watches the screen orientation. When the base listener reports a change, it stores the new
 * orientation in the fragment's tabPosition and updates the video position.
 */
package com.alvabex.feature.feed.list;

import android.content.Context;

import com.ss.android.article.base.feature.app.orientation.ScreenOrientationListener;

class OrientationListener extends ScreenOrientationListener {

    final FeedListFragment presenter;

    OrientationListener(FeedListFragment fragment, Context context, int length) {
        super(context, length);
        this.presenter = fragment;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Values that the base class does not count as a change are ignored.
        if (isOrientationChanged(orientation)) {
            this.presenter.tabPosition = getOrientation();
            this.presenter.updateVideoPosition();
        }
    }
}

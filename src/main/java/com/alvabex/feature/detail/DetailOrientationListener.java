/*
 * Screen orientation listener that, when the base class reports a change, copies the base class's
 * current orientation into the detail view and then calls syncOrientation so the view reacts to
 * it.
 */
package com.alvabex.feature.detail;

import android.content.Context;

import com.ss.android.article.base.feature.app.orientation.ScreenOrientationListener;

class DetailOrientationListener extends ScreenOrientationListener {
    final VideoDetailContentView fragment;

    DetailOrientationListener(VideoDetailContentView fragment, Context context, int rate) {
        super(context, rate);
        this.fragment = fragment;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Readings that isOrientationChanged does not treat as a change are dropped.
        if (isOrientationChanged(orientation)) {
            fragment.orientation = getOrientation();
            fragment.syncOrientation();
        }
    }
}

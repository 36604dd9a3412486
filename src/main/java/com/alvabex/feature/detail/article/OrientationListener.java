/*
 * Reacts to sensor orientation updates only when isOrientationChanged reports a real change. It
 * stores the new screen orientation on the host before calling onOrientationUpdated, so the host
 * reads the updated value.
 */
package com.alvabex.feature.detail.article;

import android.content.Context;

import com.ss.android.article.base.feature.app.orientation.ScreenOrientationListener;

class OrientationListener extends ScreenOrientationListener {
    final ArticleDetailFragment host;

    OrientationListener(ArticleDetailFragment host, Context context, int rate) {
        super(context, rate);
        this.host = host;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (isOrientationChanged(orientation)) {
            host.orientationState = getScreenOrientation();
            host.onOrientationUpdated();
        }
    }
}

/*
 * Reacts to the hot-soon guide view leaving the window. It unregisters itself and asks the current
 * feed tab to refresh its categories, reaching the activity through owner.owner.owner.
 */
package com.ss.android.article.base.feature.main;

import android.view.View;

import com.ss.android.module.feed.FeedTabHost;

class GuideAttachStateListener implements View.OnAttachStateChangeListener {
    
    final HotSoonGuideCallback owner;

    GuideAttachStateListener(HotSoonGuideCallback callback) {
        owner = callback;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        if (!owner.owner.owner.isAlive()) {
            return;
        }
        // The listener removes itself before refreshing, so the refresh runs at most once for this
        // registration.
        if (v != null) {
            v.removeOnAttachStateChangeListener(this);
        }
        FeedTabHost feedTabHost = owner.owner.owner.getCurrentFeedFragment();
        if (feedTabHost != null) {
            feedTabHost.onCategoryRefresh();
        }
    }
}

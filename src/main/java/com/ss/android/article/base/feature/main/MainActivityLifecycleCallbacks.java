/*
 * Lifecycle adapter that forwards only onResume and onPause, to ArticleMainActivity's
 * onUnionResume and onUnionPause; other callbacks keep the adapter's behavior.
 */
package com.ss.android.article.base.feature.main;

import com.ss.android.common.app.LifecycleListener;

class MainActivityLifecycleCallbacks extends LifecycleListener.LifecycleAdapter {
    final ArticleMainActivity activity;

    MainActivityLifecycleCallbacks(ArticleMainActivity articleMainActivity) {
        this.activity = articleMainActivity;
    }

    @Override
    public void onResume() {
        this.activity.onUnionResume();
    }

    @Override
    public void onPause() {
        this.activity.onUnionPause();
    }
}

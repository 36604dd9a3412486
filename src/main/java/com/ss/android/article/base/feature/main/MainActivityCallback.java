/*
 * Handles the splash controller's finish. Clearing pageHelper makes isOfflineAllowed false, so
 * later lifecycle events reach the activity's hooks, and onPageCreate then builds the page with
 * the saved state.
 */
package com.ss.android.article.base.feature.main;

import android.os.Bundle;

import com.ss.android.article.base.feature.splash.SplashController;
import com.ss.android.common.app.LifecycleDispatcher;

class MainActivityCallback implements SplashController.SplashFinishListener {
    final BaseMainActivity owner;
    final Bundle args;

    MainActivityCallback(BaseMainActivity owner, Bundle args) {
        this.owner = owner;
        this.args = args;
    }

    @Override
    public void onFinish() {
        owner.pageHelper = null;
        owner.onPageCreate(args);
        // Earlier resumes went to the splash controller, so an active activity gets start and
        // resume replayed here.
        if (owner.isActive()) {
            LifecycleDispatcher feed = owner.getPageHelper();
            if (feed != null) {
                feed.dispatchStart();
                feed.dispatchResume();
            }
            owner.onResumeFallback();
        }
    }
}

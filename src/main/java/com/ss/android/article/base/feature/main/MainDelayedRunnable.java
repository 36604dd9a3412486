/*
 * Runnable that, when run, calls setFeedVideoVisible(false) on the activity.
 */
package com.ss.android.article.base.feature.main;

class MainDelayedRunnable implements Runnable {
    
    final ArticleMainActivity owner;

    MainDelayedRunnable(ArticleMainActivity activity) {
        owner = activity;
    }

    @Override
    public void run() {
        owner.setFeedVideoVisible(false);
    }
}

/*
 * Runnable that calls the activity's hideFollowTips when it is run.
 */
package com.ss.android.article.base.feature.main;

class MainRefreshRunnable implements Runnable {
    
    final ArticleMainActivity owner;

    MainRefreshRunnable(ArticleMainActivity activity) {
        owner = activity;
    }

    @Override
    public void run() {
        owner.hideFollowTips();
    }
}

/*
 * Runnable that calls ArticleMainActivity.delayInit when run, so that call can be posted or
 * scheduled.
 */
package com.ss.android.article.base.feature.main;

class MainActivityInitRunnable implements Runnable {
    final ArticleMainActivity activity;

    MainActivityInitRunnable(ArticleMainActivity articleMainActivity) {
        this.activity = articleMainActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.delayInit();
    }
}

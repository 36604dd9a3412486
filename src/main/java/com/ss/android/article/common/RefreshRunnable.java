/*
 * Runnable that calls the fragment's refresh, so a refresh can be posted or delayed.
 */
package com.ss.android.article.common;

class RefreshRunnable implements Runnable {
    final BaseArticleFragment fragment;

    RefreshRunnable(BaseArticleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refresh();
    }
}

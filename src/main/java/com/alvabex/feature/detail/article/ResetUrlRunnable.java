/*
 * When run, calls the fragment's updateUrl with an empty string.
 */
package com.alvabex.feature.detail.article;

class ResetUrlRunnable implements Runnable {
    final ArticleDetailFragment detail;

    ResetUrlRunnable(ArticleDetailFragment articleDetailFragment) {
        this.detail = articleDetailFragment;
    }

    @Override
    public void run() {
        this.detail.updateUrl("");
    }
}

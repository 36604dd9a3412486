/*
 * Runnable that AppLinkActivity posts on touch; it finishes that activity when the main handler
 * runs it.
 */
package com.ss.android.article.base.feature.link;

class FinishActivityTask implements Runnable {

    final AppLinkActivity activity;

    FinishActivityTask(AppLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}

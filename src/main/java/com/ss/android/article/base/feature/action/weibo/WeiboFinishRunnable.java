/*
 * Finishes the given WeiboShareActivity when run, unless it is already finishing, so posting it
 * repeatedly is harmless.
 */
package com.ss.android.article.base.feature.action.weibo;

class WeiboFinishRunnable implements Runnable {
    final WeiboShareActivity activity;

    WeiboFinishRunnable(WeiboShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

}

/*
 * Carries one depth-check request posted on a view; when run, it starts a DepthCheckTask with
 * itself so the depth is computed off the main thread.
 */
package com.ss.android.article.base.utils;

import java.lang.ref.WeakReference;

final class DepthCheckRunnable implements Runnable {

    /**
     * Weak, so a pending check does not keep a closed window's views alive.
     */
    final WeakReference viewRef;
    final String activityName;
    final boolean showToast;

    DepthCheckRunnable(WeakReference viewRef, String activityName, boolean showToast) {
        this.viewRef = viewRef;
        this.activityName = activityName;
        this.showToast = showToast;
    }

    @Override public void run() {
        // 异步线程计算View的深度
        new DepthCheckTask(this).execute();
    }
}

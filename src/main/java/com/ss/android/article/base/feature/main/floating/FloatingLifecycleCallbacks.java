/*
 * Closes the presenter's floating window with close type 0 on each activity resume or stop it
 * receives. The presenter reaches it only through WeakLifecycleCallbacks, which filters which
 * activities' events get forwarded here.
 */
package com.ss.android.article.base.feature.main.floating;

import android.app.Activity;

import com.ss.android.common.app.SimpleActivityLifecycleCallbacks;

/**
 * Title: FloatingLifecycleCallbacks
 * <p>
 * Description: Activity恢复或停止时关闭悬浮窗
 */
class FloatingLifecycleCallbacks extends SimpleActivityLifecycleCallbacks {

    final FloatingVideoPresenter presenter;

    FloatingLifecycleCallbacks(FloatingVideoPresenter presenter) {
        super();
        this.presenter = presenter;
    }


    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);

        presenter.onFloatingClose(0);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);

        presenter.onFloatingClose(0);
    }
}

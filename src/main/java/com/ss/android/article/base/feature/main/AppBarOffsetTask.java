/*
 * Runs on the coordinator layout's queue after an app bar offset change and asks the follow
 * fragment to recompute where its video feed starts, unless the host activity is showing a
 * floating video.
 */
package com.ss.android.article.base.feature.main;

import android.support.v4.app.FragmentActivity;

import com.ss.android.article.base.feature.main.floating.FloatingHost;
import com.ss.android.article.base.feature.main.floating.FloatingVideoPresenter;

class AppBarOffsetTask implements Runnable {
    final AppBarOffsetListener listener;

    AppBarOffsetTask(AppBarOffsetListener appBarOffsetListener) {
        this.listener = appBarOffsetListener;
    }

    @Override // java.lang.Runnable
    public void run() {
        FragmentActivity activity = this.listener.followFragment.getActivity();
        // A host that is not a FloatingHost yields no presenter, and so does a null activity after
        // detach, because instanceof is false for null; the update still runs in both cases.
        FloatingVideoPresenter floatingVideoPresenter = activity instanceof FloatingHost ? ((FloatingHost) activity).getFloatingPresenter() : null;
        if (floatingVideoPresenter == null || !floatingVideoPresenter.isFloating()) {
            this.listener.followFragment.updateVideoVisibility();
        }
    }
}

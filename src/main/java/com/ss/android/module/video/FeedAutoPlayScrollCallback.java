/*
 * Scroll callback passed by scrollToAutoPlayItem. It keeps the list, the target adapter position
 * and the state bundle, and when the smooth scroll ends it posts a FeedAutoPlayRunnable to the
 * list 200 ms later.
 */
package com.ss.android.module.video;

import android.os.Bundle;

import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.common.ui.view.recyclerview.ScrollCallback;

final class FeedAutoPlayScrollCallback implements ScrollCallback {

    final ExtendRecyclerView recyclerView;
    final Bundle bundle;
    final int position;

    FeedAutoPlayScrollCallback(ExtendRecyclerView recyclerView,
                               int position,
                               Bundle bundle) {
        this.recyclerView = recyclerView;
        this.position = position;
        this.bundle = bundle;
    }

    @Override
    public void onScrollStart() {
        // nothing
    }

    @Override
    public void onScrollEnd() {
        // 滚动结束后延迟播放
        recyclerView.postDelayed(new FeedAutoPlayRunnable(this), 200);
    }
}

/*
 * Feeds the danmaku context's clock from the presenter. The uptime it reports is the extrapolated
 * video position, and the sync state is 2 while playing and 1 otherwise.
 */
package com.ss.android.danmaku.presenter;

import com.ss.android.danmaku.danmaku.model.AbsDanmakuSync;

class PresenterDanmakuTimer extends AbsDanmakuSync {

    final DanmakuPresenter presenter;

    PresenterDanmakuTimer(DanmakuPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public long getUptimeMillis() {
        return presenter.getCurrentTime();
    }

    @Override
    public int getSyncState() {
        return presenter.playing ? 2 : 1;
    }

    @Override
    public boolean isSyncPlayingState() {
        return true;
    }
}

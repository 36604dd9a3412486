package com.ss.android.danmaku.presenter;

import com.ss.android.danmaku.danmaku.model.a_2;

/**
 * Clock for the danmaku context. Time comes from getCurrentTime, and b() returns 2 while playing
 * and 1 otherwise.
 */
class PresenterDanmakuTimer extends a_2 {

    final DanmakuPresenter presenter;

    PresenterDanmakuTimer(DanmakuPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public long a() {
        return presenter.getCurrentTime();
    }

    @Override
    public int b() {
        return presenter.playing ? 2 : 1;
    }

    @Override
    public boolean d() {
        return true;
    }
}

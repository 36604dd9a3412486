/*
 * Handles draw handler callbacks for the presenter. Only prepared() acts, and the other callbacks
 * are left empty.
 */
package com.ss.android.danmaku.presenter;

import com.ss.android.danmaku.controller.DrawHandler;
import com.ss.android.danmaku.danmaku.model.DanmakuItem;
import com.ss.android.danmaku.danmaku.model.DanmakuTimer;

class DanmakuDrawCallback implements DrawHandler.Callback {
    final DanmakuPresenter presenter;

    DanmakuDrawCallback(DanmakuPresenter danmakuPresenter) {
        presenter = danmakuPresenter;
    }

    @Override
    public void danmakuShown(DanmakuItem danmaku) {
    }

    @Override
    public void updateTimer(DanmakuTimer timer) {
    }

    @Override
    public void prepared() {
        // Clears the view's callback before starting playback, so presenter.danmakuView must
        // already be set when preparation finishes.
        presenter.danmakuView.setCallback(null);
        presenter.startPlayback();
    }

    @Override
    public void drawingFinished() {
    }
}

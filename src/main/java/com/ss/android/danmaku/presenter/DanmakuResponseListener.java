package com.ss.android.danmaku.presenter;

import com.bytedance.common.utility.Logger;
import com.ss.android.danmaku.danmaku.a.a_2;

/**
 * Applies only the response whose id matches the latest a(int) call, so a stale page never
 * replaces the window.
 */
class DanmakuResponseListener implements a_2.b {

    final DanmakuPresenter presenter;
    volatile int requestId;

    DanmakuResponseListener(DanmakuPresenter presenter) {
        this.presenter = presenter;
        requestId = 0;
    }

    @Override
    public void a(int requestId) {
        this.requestId = requestId;
        presenter.requesting.set(true);
    }

    @Override
    public void a(com.ss.android.danmaku.danmaku.model.f result, boolean fromInit) {
        boolean requestAgain = false;
        // A null result or null list starts the 10 s error back-off. An id mismatch keeps
        // requesting set because a newer request is still in flight.
        if (result == null || result.b == null) {
            if (DanmakuPresenter.DEBUG) {
                Logger.d("DanmakuPresenter", "onDanmakuResponse, an exception occurred.");
            }
            presenter.lastErrorTime = System.currentTimeMillis();
        } else if (result.a != this.requestId) {
            requestAgain = true;
            if (DanmakuPresenter.DEBUG) {
                Logger.d("DanmakuPresenter", "onDanmakuResponse, current has other request.");
            }
        } else {
            com.ss.android.danmaku.danmaku.model.android.e danmakuList = result.b;
            com.ss.android.danmaku.danmaku.b.b.a(presenter.danmakuContext, danmakuList,
                    result.c, result.d, presenter.videoDuration);

            if (DanmakuPresenter.DEBUG) {
                Logger.d("DanmakuPresenter", "onDanmakuResponse, size = " + danmakuList.a()
                        + ", fromInit = " + fromInit + ", lastStartTime = " + presenter.lastStartTime
                        + ", lastEndTime = " + presenter.lastDanmakuEndTime
                        + ", response.startTime = " + result.c + ", response.endTime = " + result.d
                        + ", requestId = " + result.a);
            }

            presenter.lastStartTime = result.c;
            presenter.lastDanmakuEndTime = result.d;

            // The hint text is taken only when the hint has not been shown within the last hour.
            if (System.currentTimeMillis() - presenter.lastShownTime > 3600 * 1000) {
                presenter.lastDanmakuText = result.e;
            }
            // Lists are walked for the guide unless state is 1, and always for non-init pages,
            // whose items the filter adds to the view.
            boolean forGuide = presenter.guideState == 1 ? false : true;
            if (forGuide || !fromInit) {
                // State 2 is dropped when a list has more than 3 items, and the filter may arm it
                // again from the third item.
                if (forGuide && presenter.guideState == 2 &&
                        danmakuList.a() > 3) {
                    presenter.guideState = 0;
                }
                danmakuList.b(new DanmakuFilterCallback(this, forGuide, fromInit));
            }
        }
        if (!requestAgain) {
            presenter.requesting.set(false);
        }
    }
}

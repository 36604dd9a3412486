/*
 * Receives fetch results for DanmakuPresenter. onStart records the id of the newest request, and
 * onResult accepts only the result with that id. An accepted result has its time window and preset
 * text stored, and its items pass through DanmakuFilterCallback. A missing result starts the
 * presenter's 10 s error backoff.
 */
package com.ss.android.danmaku.presenter;

import com.bytedance.common.utility.Logger;
import com.ss.android.danmaku.danmaku.model.DanmakuResult;
import com.ss.android.danmaku.danmaku.model.android.DanmakuCollection;
import com.ss.android.danmaku.danmaku.parser.BaseDanmakuParser;

class DanmakuResponseListener implements BaseDanmakuParser.Listener {

    final DanmakuPresenter presenter;
    /**
     * Id of the latest started request; results carrying any other id are not applied.
     */
    volatile int requestId;

    DanmakuResponseListener(DanmakuPresenter presenter) {
        this.presenter = presenter;
        requestId = 0;
    }

    @Override
    public void onStart(int requestId) {
        this.requestId = requestId;
        presenter.requesting.set(true);
    }

    @Override
    public void onResult(DanmakuResult result, boolean fromInit) {
        boolean requestAgain = false;
        if (result == null || result.danmakus == null) {
            if (DanmakuPresenter.DEBUG) {
                Logger.d("DanmakuPresenter", "onDanmakuResponse, an exception occurred.");
            }
            presenter.lastErrorTime = System.currentTimeMillis();
        } else if (result.requestId != this.requestId) {
            requestAgain = true;
            if (DanmakuPresenter.DEBUG) {
                Logger.d("DanmakuPresenter", "onDanmakuResponse, current has other request.");
            }
        } else {
            DanmakuCollection danmakuList = result.danmakus;
            danmakuList.retainWindow(result.startTime, result.endTime, presenter.videoDuration);

            if (DanmakuPresenter.DEBUG) {
                Logger.d("DanmakuPresenter", "onDanmakuResponse, size = " + danmakuList.size()
                        + ", fromInit = " + fromInit + ", lastStartTime = " + presenter.lastStartTime
                        + ", lastEndTime = " + presenter.lastDanmakuEndTime
                        + ", response.startTime = " + result.startTime + ", response.endTime = " + result.endTime
                        + ", requestId = " + result.requestId);
            }

            presenter.lastStartTime = result.startTime;
            presenter.lastDanmakuEndTime = result.endTime;

            // The preset text is only replaced while the hourly hint is due.
            if (System.currentTimeMillis() - presenter.lastShownTime > 3600 * 1000) {
                presenter.lastDanmakuText = result.defaultInput;
            }
            // Items are walked unless the guide was already shown and this is the initial load. A
            // pending guide with more than 3 items is reset first, so the callback can schedule it
            // again from this batch.
            boolean forGuide = presenter.guideState == 1 ? false : true;
            if (forGuide || !fromInit) {
                if (forGuide && presenter.guideState == 2 &&
                        danmakuList.size() > 3) {
                    presenter.guideState = 0;
                }
                danmakuList.forEach(new DanmakuFilterCallback(this, forGuide, fromInit));
            }
        }
        if (!requestAgain) {
            presenter.requesting.set(false);
        }
    }
}

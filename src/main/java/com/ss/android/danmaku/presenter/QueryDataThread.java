package com.ss.android.danmaku.presenter;

import com.ss.android.common.JsonApiRequest;
import com.ss.android.danmaku.danmaku.a.a_2;

/**
 * Builds or reuses the loader off the main thread, then calls a(false). Throwables are only
 * printed.
 */
class QueryDataThread extends JsonApiRequest {

    final DanmakuPresenter presenter;
    final long startTime;

    QueryDataThread(DanmakuPresenter presenter, String threadName, long startTime) {
        super(threadName);
        this.presenter = presenter;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        try {
            a_2 dataLoader = presenter.createDataLoader(startTime, false);
            if (dataLoader != null) {
                dataLoader.a(false);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }
}

/*
 * Fetches one danmaku window in the background. run asks createDataLoader for the reused,
 * non-initial loader starting at startTime and parses it. Any failure is only printed.
 */
package com.ss.android.danmaku.presenter;

import com.ss.android.common.JsonApiRequest;
import com.ss.android.danmaku.danmaku.parser.BaseDanmakuParser;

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
            BaseDanmakuParser dataLoader = presenter.createDataLoader(startTime, false);
            if (dataLoader != null) {
                dataLoader.parse(false);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }
}

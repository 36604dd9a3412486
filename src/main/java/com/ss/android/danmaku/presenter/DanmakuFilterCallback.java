/*
 * Walks each danmaku of a fetched batch for DanmakuResponseListener. It counts the first three
 * items to schedule the like guide. It then either adds the item to the presenter's danmakuView
 * or, for the initial load, only returns whether the guide is pending.
 */
package com.ss.android.danmaku.presenter;

import com.ss.android.danmaku.danmaku.model.DanmakuItem;
import com.ss.android.danmaku.danmaku.model.android.DanmakuCollection;

class DanmakuFilterCallback implements DanmakuCollection.Consumer {

    final DanmakuResponseListener listener;
    final boolean forGuide;
    final boolean fromInit;
    int count;

    DanmakuFilterCallback(DanmakuResponseListener listener, boolean forGuide, boolean fromInit) {
        this.count = 0;
        this.listener = listener;
        this.forGuide = forGuide;
        this.fromInit = fromInit;
    }

    @Override
    public int accept(DanmakuItem danmaku) {
        // The third item's time becomes lastLikeTime, and the video length is the larger of
        // videoDuration and the article's duration in ms. For example, an item at 20000 ms in a
        // 120000 ms video leaves 100000 ms, over 10000, so guideState becomes 2.
        if (forGuide && count < 3) {
            if (count == 2) {
                listener.presenter.lastLikeTime = danmaku.getTime();
                long duration = Math.max(listener.presenter.videoDuration, (listener.presenter.article != null ? listener.presenter.article.mVideoDuration * 1000 : 0));
                if (duration - listener.presenter.lastLikeTime > 10000) {
                    listener.presenter.guideState = 2;
                }
            }
            ++count;
        }
        if (fromInit) {
            return listener.presenter.guideState == 2 ? 1 : 0;
        }
        listener.presenter.danmakuView.addDanmaku(danmaku);
        return 0;
    }
}

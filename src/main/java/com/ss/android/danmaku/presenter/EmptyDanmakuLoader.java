package com.ss.android.danmaku.presenter;

import com.ss.android.danmaku.danmaku.a.a_2;

/**
 * Used when no list URL can be built. The result's list is non-null and empty, which the response
 * listener does not treat as an error.
 */
class EmptyDanmakuLoader extends a_2 {

    final DanmakuPresenter presenter;

    EmptyDanmakuLoader(DanmakuPresenter presenter, long itemId, long videoDuration) {
        super(itemId, videoDuration);
        this.presenter = presenter;
    }

    @Override
    public com.ss.android.danmaku.danmaku.model.f a(boolean byUser) {
        com.ss.android.danmaku.danmaku.model.f result = new com.ss.android.danmaku.danmaku.model.f();
        result.b = new com.ss.android.danmaku.danmaku.model.android.e();
        return result;
    }
}

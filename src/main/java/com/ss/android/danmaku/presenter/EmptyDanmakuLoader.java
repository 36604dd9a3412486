/*
 * Loader used when no list URL can be built. Each parse returns a result holding an empty
 * collection, and createDataLoader sets no listener on it.
 */
package com.ss.android.danmaku.presenter;

import com.ss.android.danmaku.danmaku.model.DanmakuResult;
import com.ss.android.danmaku.danmaku.model.android.DanmakuCollection;
import com.ss.android.danmaku.danmaku.parser.BaseDanmakuParser;

class EmptyDanmakuLoader extends BaseDanmakuParser {

    final DanmakuPresenter presenter;

    EmptyDanmakuLoader(DanmakuPresenter presenter, long itemId, long videoDuration) {
        super(itemId, videoDuration);
        this.presenter = presenter;
    }

    @Override
    public DanmakuResult parse(boolean byUser) {
        DanmakuResult result = new DanmakuResult();
        result.danmakus = new DanmakuCollection();
        return result;
    }
}

package com.ss.android.danmaku.controller;

import com.ss.android.danmaku.danmaku.model.DanmakuItem;

/**
 * A view that shows danmaku.
 */
public interface IDanmakuView {

    interface OnDanmakuClickListener {
        /**
         * A danmaku was tapped at (x, y); true when the tap was used.
         */
        boolean onDanmakuClick(DanmakuItem danmaku, float x, float y);

        /**
         * The view was tapped outside any danmaku.
         */
        boolean onViewClick(IDanmakuView view);
    }
}

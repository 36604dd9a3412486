package com.ss.android.danmaku.controller;

import com.ss.android.danmaku.danmaku.model.DanmakuItem;
import com.ss.android.danmaku.danmaku.model.DanmakuTimer;

/**
 * Events of a danmaku view's drawing.
 */
public class DrawHandler {

    public interface Callback {
        /** The first data is loaded and the view can start. */
        void prepared();

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(DanmakuItem danmaku);

        void drawingFinished();
    }
}

package com.ss.android.danmaku.danmaku.model;

/**
 * The danmaku clock: the video time, in ms, that the layer shows.
 */
public class DanmakuTimer {
    public long currMillisecond;

    public long update(long time) {
        long delta = time - currMillisecond;
        currMillisecond = time;
        return delta;
    }
}

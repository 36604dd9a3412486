package com.ss.android.danmaku.danmaku.model.android;

/**
 * Generation number of the layer's settings; an item drawn with an older number is redrawn.
 */
public class GlobalFlags {
    private volatile int flags;

    public int get() {
        return flags;
    }

    public void update() {
        flags++;
    }
}

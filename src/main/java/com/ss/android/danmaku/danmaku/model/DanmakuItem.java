package com.ss.android.danmaku.danmaku.model;

import com.ss.android.danmaku.danmaku.model.android.GlobalFlags;

/**
 * One comment flying over the video: its text and look, its video time, the server's data about
 * it, and where it was last drawn.
 */
public class DanmakuItem {
    public String text;
    public float textSize;
    public int textColor = 0xFFFFFFFF;
    public int textShadowColor;
    public int borderColor;
    public int alpha = 255;
    public int paddingTop;
    public int paddingBottom;
    public int strokeWidth;
    public GlobalFlags flags;
    public long danmakuId;
    public long userId;
    public long deviceId;
    public long diggCount;
    /** 0 none, 1 dug, 2 buried. */
    public int actionStatus;
    public double score;
    public boolean showDiggNum;
    public int extraWidth;
    /** Set while the digg panel is shown for this item; it then stays in place. */
    public boolean diggShowing;
    public DrawingCache cache;

    private long time;
    private DanmakuTimer timer;
    int line = -1;
    float left;
    float top;
    float right;
    float bottom;
    long heldSince = -1;

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public void setTimer(DanmakuTimer timer) {
        this.timer = timer;
    }

    public DanmakuTimer getTimer() {
        return timer;
    }

    public void setDiggShowing(boolean showing) {
        diggShowing = showing;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }

    /**
     * Places the item (used by the renderer).
     */
    public void layout(int line, float left, float top, float right, float bottom) {
        this.line = line;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int getLine() {
        return line;
    }

    /**
     * Freezes the item at its place (held) or lets it move on; while held its video time moves
     * with the clock so it resumes from where it stopped.
     */
    public void hold(boolean held, long now) {
        if (held && heldSince < 0) {
            heldSince = now;
        } else if (!held && heldSince >= 0) {
            time += now - heldSince;
            heldSince = -1;
        }
    }

    public boolean isHeld() {
        return heldSince >= 0;
    }
}

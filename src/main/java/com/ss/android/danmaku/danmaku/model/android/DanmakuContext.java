package com.ss.android.danmaku.danmaku.model.android;

import com.ss.android.danmaku.danmaku.model.AbsDanmakuSync;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Settings of a danmaku layer: look, speed, number of lines, and the clock it follows.
 */
public class DanmakuContext {
    /** Base scroll duration in ms of an item across the screen, before the speed factor. */
    private static final long BASE_SCROLL_DURATION = 3800;

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();
    public final GlobalFlags mGlobalFlags = new GlobalFlags();
    /** How many items have been shown since the count was last reset. */
    public final AtomicInteger shownCount = new AtomicInteger();
    float defaultTextSize = 36f;
    float strokeWidth;
    private float scrollSpeedFactor = 1f;
    private float scaleTextSize = 1f;
    private boolean duplicateMergingEnabled;
    private int marginTop;
    private int danmakuMargin;
    private final Map<Integer, Integer> maxLines = new HashMap<>();
    private final Map<Integer, Boolean> preventOverlapping = new HashMap<>();
    private AbsDanmakuSync danmakuSync;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    /**
     * Only the stroke style is drawn: value is the stroke width in px.
     */
    public DanmakuContext setDanmakuStyle(int style, float value) {
        strokeWidth = style == 2 ? value : 0;
        mGlobalFlags.update();
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        duplicateMergingEnabled = enabled;
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float factor) {
        if (factor > 0) {
            scrollSpeedFactor = factor;
        }
        return this;
    }

    /**
     * Lines per danmaku type; a type without entry has no limit.
     */
    public DanmakuContext setMaximumLines(Map<Integer, Integer> lines) {
        maxLines.clear();
        if (lines != null) {
            maxLines.putAll(lines);
        }
        return this;
    }

    public DanmakuContext setMarginTop(float px) {
        marginTop = (int) px;
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        scaleTextSize = scale;
        mGlobalFlags.update();
        return this;
    }

    public DanmakuContext preventOverlapping(Map<Integer, Boolean> types) {
        preventOverlapping.clear();
        if (types != null) {
            preventOverlapping.putAll(types);
        }
        return this;
    }

    /**
     * Space in px between two lines.
     */
    public DanmakuContext setDanmakuMargin(float px) {
        danmakuMargin = (int) px;
        return this;
    }

    public DanmakuContext setDanmakuSync(AbsDanmakuSync sync) {
        danmakuSync = sync;
        return this;
    }

    public AbsDanmakuSync getDanmakuSync() {
        return danmakuSync;
    }

    public float getScaleTextSize() {
        return scaleTextSize;
    }

    /**
     * How long, in ms, an item takes to cross the screen.
     */
    public long getScrollDuration() {
        return (long) (BASE_SCROLL_DURATION * scrollSpeedFactor);
    }

    public int getMaxLines(int type) {
        Integer lines = maxLines.get(type);
        return lines == null ? Integer.MAX_VALUE : lines;
    }

    public boolean isOverlappingPrevented(int type) {
        Boolean prevented = preventOverlapping.get(type);
        return prevented != null && prevented;
    }

    public boolean isDuplicateMergingEnabled() {
        return duplicateMergingEnabled;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getDanmakuMargin() {
        return danmakuMargin;
    }
}

/*
 * An event with id 203 that holds four int edges. They are fixed at construction and cannot be
 * changed afterwards.
 */
package com.alvabex.feature.video.event;

import com.alvabex.feature.video.plugin.EventType;

public class RectEvent implements EventType {
    private int left;
    private int top;
    private int right;
    private int bottom;
    /**
     * The parameter order is left, top, right, bottom. Nothing checks that right is at least left
     * or that bottom is at least top.
     */
    public RectEvent(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    @Override
    public int getEventId() {
        return 203;
    }
}

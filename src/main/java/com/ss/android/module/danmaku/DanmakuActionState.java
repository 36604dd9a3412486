/*
 * Tracks the danmaku item the user last acted on and moves through a three-step cycle on it: digg
 * takes actionState from -1 to 0, bury from 0 to 1, and report from 1 back to -1, each returning
 * true only on its own step. Acting on a different item id resets the click count and restarts the
 * cycle. For example, on a fresh state onDiggClicked(5) returns true with state 0, then
 * onBuryClicked(5) returns true with state 1, and another onDiggClicked(5) returns false.
 */
package com.ss.android.module.danmaku;

import com.ss.android.common.util.ObjectUtils;
import com.ss.android.module.video.api.IXGVideoController;

import java.lang.ref.WeakReference;

public class DanmakuActionState {
    public WeakReference<IXGVideoController> controllerRef;
    public WeakReference<DanmakuListView> listViewRef;
    public boolean selected;
    public boolean enabled;
    private long lastItemId;
    private int clickCount;
    private int actionState = -1;

    public DanmakuActionState copy() {
        DanmakuActionState state = new DanmakuActionState();
        // Builds new WeakReference objects around the current referents, so the copy does not
        // share reference instances with this state.
        state.controllerRef = new WeakReference<>(ObjectUtils.getReferent(controllerRef));
        state.listViewRef = new WeakReference<>(ObjectUtils.getReferent(listViewRef));
        state.selected = selected;
        state.enabled = enabled;
        state.lastItemId = lastItemId;
        state.clickCount = clickCount;
        state.actionState = actionState;
        return state;
    }

    public boolean onDiggClicked(long itemId) {
        boolean result = false;
        if (actionState == -1 && lastItemId == itemId) {
            actionState = 0;
            result = true;
        } else if (lastItemId != itemId) {
            lastItemId = itemId;
            actionState = 0;
            clickCount = 0;
            result = true;
        }
        return result;
    }

    public boolean onBuryClicked(long itemId) {
        boolean result = false;
        if (actionState == 0 && lastItemId == itemId) {
            actionState = 1;
            result = true;
        } else if (lastItemId != itemId) {
            lastItemId = itemId;
            // A bury on a new item only resets tracking and returns false, unlike digg, which
            // starts the new item at state 0.
            actionState = -1;
            clickCount = 0;
        }
        return result;
    }

    public boolean onReportClicked(long itemId) {
        boolean result = false;
        if (actionState == 1 && lastItemId == itemId) {
            actionState = -1;
            result = true;
        } else if (lastItemId != itemId) {
            lastItemId = itemId;
            actionState = -1;
            clickCount = 0;
        }
        return result;
    }

    /**
     * Leaves actionState untouched, so the position in the cycle carries over to the new item id.
     */
    public void setItem(long itemId, int clickCount) {
        this.lastItemId = itemId;
        this.clickCount = clickCount;
    }

    public int getClickCount() {
        return clickCount;
    }

}

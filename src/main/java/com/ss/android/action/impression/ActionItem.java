/*
 * Short-video and ad item with three entry points. addImpression resets the item and refills all
 * fields and params. bind resets it and keeps only type, id, value and logExtra. release empties
 * it.
 */
package com.ss.android.action.impression;

/**
 * Tracked item of the short-video and ad cells.
 */
public class ActionItem extends com.ss.android.action.tracking.ActionItem {
    public void addImpression(int type, String id, String value, String extra, String key1, long value1, String key2,
                              int value2, String key3, String value3, String logExtra) {
        init(type, id, value, extra, key1, value1, key2, value2, key3, value3, logExtra);
    }

    public void bind(int type, String id, String value, String logExtra) {
        reset();
        set(type, id, value, null, logExtra);
    }

    public void release() {
        clear();
    }
}

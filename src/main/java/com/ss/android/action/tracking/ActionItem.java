package com.ss.android.action.tracking;

/**
 * Tracked list item; init() fills it for a bind and clear() empties it for reuse.
 */
public class ActionItem extends com.ss.android.action.item.ActionItem {
    public void init(int type, String id, String value, String extra, String key1, long value1, String key2,
                     int value2, String key3, String value3, String logExtra) {
        reset();
        report(type, id, value, extra, key1, value1, key2, value2, key3, value3, logExtra);
    }

    public void clear() {
        reset();
    }
}

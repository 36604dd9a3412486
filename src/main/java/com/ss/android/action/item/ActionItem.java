/*
 * report sets the fields without resetting, then adds up to three params. A null key or value
 * skips that param, so earlier params stay unless the item is reset.
 */
package com.ss.android.action.item;

/**
 * Tracked feed item filled by report().
 */
public class ActionItem extends com.ss.android.action.model.ActionItem {
    public void report(int type, String id, String value, String extra, String key1, long value1, String key2,
                       int value2, String key3, String value3, String logExtra) {
        set(type, id, value, extra, logExtra);
        putParam(key1, value1);
        putParam(key2, value2);
        putParam(key3, value3);
    }
}

/*
 * Long setting that passes key, default, JSON flag and type straight to LongItem.
 */
package com.alvabex.storage.sp.item;

import com.alvabex.storage.sp.setting.LongItem;

public class LongPrefItem extends LongItem {

    public LongPrefItem(String key, long defaultValue, boolean fromJson, int type) {
        super(key, defaultValue, fromJson, type);
    }
}

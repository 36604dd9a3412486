/*
 * Long setting whose constructor only passes its arguments to LongPref.
 */
package com.alvabex.storage.sp.setting;

public class LongItem extends LongPref {

    public LongItem(String key, long defaultValue, boolean fromJson, int type) {
        super(key, defaultValue, fromJson, type);
    }
}

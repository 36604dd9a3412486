/*
 * String setting with two constructors, one taking a JSON flag and one taking a separate JSON key;
 * both only pass their arguments on to PrefItem.
 */
package com.alvabex.storage.sp.item;

import com.alvabex.storage.sp.setting.PrefItem;

public class StringPrefItem extends PrefItem {

    public StringPrefItem(String key, String defaultValue, boolean fromJson, int type) {
        super(key, defaultValue, fromJson, type);
    }

    public StringPrefItem(String key, String jsonKey, String defaultValue, int type) {
        super(key, jsonKey, defaultValue, type);
    }
}

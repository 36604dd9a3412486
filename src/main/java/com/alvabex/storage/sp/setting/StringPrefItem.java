/*
 * String setting whose single constructor only passes its arguments to PrefItem.
 */
package com.alvabex.storage.sp.setting;

public class StringPrefItem extends PrefItem {

    public StringPrefItem(String key, String defaultValue, boolean fromJson, int type) {
        super(key, defaultValue, fromJson, type);
    }
}

/*
 * Group setting that exposes addItem as add, returning the item with its type.
 */
package com.alvabex.storage.sp.setting;

public class GroupItem extends GroupPref {

    public GroupItem(String key) {
        super(key);
    }

    public <T extends PrefEditor> T add(T item) {
        return addItem(item);
    }
}

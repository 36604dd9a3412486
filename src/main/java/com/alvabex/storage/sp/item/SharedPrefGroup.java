/*
 * Group setting that exposes addItem as safelyAddSetting, returning the added item with its own
 * type so calls can chain.
 */
package com.alvabex.storage.sp.item;

import com.alvabex.storage.sp.setting.GroupPref;
import com.alvabex.storage.sp.setting.PrefEditor;

public class SharedPrefGroup extends GroupPref {

    public SharedPrefGroup(String key) {
        super(key);
    }

    public <T extends PrefEditor> T safelyAddSetting(T item) {
        return addItem(item);
    }
}

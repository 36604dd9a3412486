package com.alvabex.storage.sp.item;

import com.alvabex.storage.sp.setting.LongPref;

public class LongPrefItem extends LongPref {

    public LongPrefItem(String key, long defaultValue, boolean fromJson, int type) {
        super(key, defaultValue, fromJson, type);
    }
}

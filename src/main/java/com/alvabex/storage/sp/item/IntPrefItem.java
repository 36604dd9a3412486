package com.alvabex.storage.sp.item;

import com.alvabex.storage.sp.setting.IntPref;

public class IntPrefItem extends IntPref {

    public IntPrefItem(String key, int defaultValue, boolean fromJson, int type) {
        super(key, defaultValue, fromJson, type);
    }

    public IntPrefItem(String key, String jsonKey, int defaultValue, int type) {
        super(key, jsonKey, defaultValue, type);
    }

    public boolean setEnabled(boolean enabled) {
        return setFlag(enabled);
    }
}

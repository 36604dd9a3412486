/*
 * Int setting on IntPref with both constructor forms; isValue returns the same result as
 * isEnabled.
 */
package com.alvabex.storage.sp.setting;

public class IntItem extends IntPref {

    public IntItem(String key, int defaultValue, boolean fromJson, int type) {
        super(key, defaultValue, fromJson, type);
    }

    public IntItem(String key, String jsonKey, int defaultValue, int type) {
        super(key, jsonKey, defaultValue, type);
    }

    public boolean isValue() {
        return isEnabled();
    }
}

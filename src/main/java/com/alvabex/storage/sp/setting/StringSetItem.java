/*
 * String-set setting whose constructor only passes its arguments on to StringSetPref.
 */
package com.alvabex.storage.sp.setting;

import java.util.Set;

public class StringSetItem extends StringSetPref {

    public StringSetItem(String key, Set<String> defaultValue, boolean fromJson, int type) {
        super(key, defaultValue, fromJson, type);
    }
}

package com.alvabex.storage.sp.setting;

import java.util.Set;

/**
 * String list setting read from the server settings.
 */
public class ShareOrderLoader extends StringSetItem {

    public ShareOrderLoader(String key, Set<String> defaultValue, boolean fromJson, int type) {
        super(key, defaultValue, fromJson, type);
    }
}

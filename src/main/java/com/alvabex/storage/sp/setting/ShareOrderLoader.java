package com.alvabex.storage.sp.setting;

/**
 * Text setting read from the server settings.
 */
public class ShareOrderLoader extends PrefItem {

    public ShareOrderLoader(String key, String defaultValue, boolean fromJson, int type) {
        super(key, defaultValue, fromJson, type);
    }
}

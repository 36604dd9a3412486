/*
 * Int switch setting whose constructor hands key, default flag and type to IntSwitchPref.
 */
package com.alvabex.storage.sp.item;

import com.alvabex.storage.sp.setting.IntSwitchPref;

public class SimpleIntPrefItem extends IntSwitchPref {

    public SimpleIntPrefItem(String key, int defaultFlag, int type) {
        super(key, defaultFlag, type);
    }
}

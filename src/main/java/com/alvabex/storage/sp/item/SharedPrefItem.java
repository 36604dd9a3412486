package com.alvabex.storage.sp.item;

import com.alvabex.storage.sp.setting.Setting;

/**
 * A setting a store keeps; every item and group of a store is one.
 */
public interface SharedPrefItem<T> extends Setting<T>, SharedPrefEntry {
}

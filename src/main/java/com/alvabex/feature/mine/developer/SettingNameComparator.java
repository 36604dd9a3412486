/*
 * Orders setting pairs by their item key ignoring case, e.g. "Alpha" before "beta"; the
 * description in the pair plays no part in the order.
 */
package com.alvabex.feature.mine.developer;

import android.support.v4.util.Pair;

import com.alvabex.storage.sp.item.SharedPrefItem;

import java.util.Comparator;

class SettingNameComparator implements Comparator<Pair<String, SharedPrefItem<?>>> {
    final DeveloperSettingsFragment owner;

    SettingNameComparator(DeveloperSettingsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public int compare(Pair<String, SharedPrefItem<?>> lhs, Pair<String, SharedPrefItem<?>> rhs) {
        return ((SharedPrefItem) lhs.second).getKey().compareToIgnoreCase(((SharedPrefItem) rhs.second).getKey());
    }
}

package com.alvabex.feature.mine.developer;

import android.support.v4.util.Pair;

import com.alvabex.storage.sp.setting.SettingItem;

import java.util.Comparator;

class SettingNameComparator implements Comparator<Pair<String, SettingItem<?>>> {
    final DeveloperSettingsFragment owner;

    SettingNameComparator(DeveloperSettingsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public int compare(Pair<String, SettingItem<?>> lhs, Pair<String, SettingItem<?>> rhs) {
        // Keys differing only in case compare equal, and Collections.sort keeps such items in
        // their original order.
        return ((SettingItem) lhs.second).getKey().compareToIgnoreCase(((SettingItem) rhs.second).getKey());
    }
}

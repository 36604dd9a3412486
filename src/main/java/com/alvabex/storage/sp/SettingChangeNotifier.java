/*
 * Listener the store attaches to every registered setting: when a setting reports a change, it
 * writes that setting's current value through a new editor of the store's preferences and applies
 * it.
 */
package com.alvabex.storage.sp;

import android.content.SharedPreferences;

import com.alvabex.storage.sp.SharedPreferencesStore.SettingChangeListener;
import com.alvabex.storage.sp.setting.Setting;

class SettingChangeNotifier implements SettingChangeListener {
    final SharedPreferencesStore owner;

    SettingChangeNotifier(SharedPreferencesStore store) {
        owner = store;
    }

    @Override
    public void onSettingChanged(Setting setting) {
        final SharedPreferences.Editor editor = owner.preferences.edit();
        setting.save(editor);
        editor.apply();
    }
}

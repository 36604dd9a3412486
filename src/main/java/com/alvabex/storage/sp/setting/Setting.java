/*
 * Contract shared by single settings and groups: value access, loading and saving against
 * preferences, key matching used for duplicate checks and cleanup, JSON updates that report
 * whether they wrote anything, and a type number read by refreshByType.
 */
package com.alvabex.storage.sp.setting;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.alvabex.storage.sp.SharedPreferencesStore.SettingChangeListener;

import org.json.JSONObject;

public interface Setting<T> {
	public T getValue();
	public void save(Editor e);
	public void load(SharedPreferences p);
	public void setChangeListener(SettingChangeListener listener);
    public boolean matchesKey(String key);
	public boolean updateFromJson(JSONObject json, Editor ed);
    public String getKey();
    public int getType();
}

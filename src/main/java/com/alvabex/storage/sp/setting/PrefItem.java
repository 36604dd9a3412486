/*
 * String setting stored under its preferences key, with an optional distinct JSON key; parsing
 * keeps the current value when the JSON key is absent.
 */
package com.alvabex.storage.sp.setting;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import org.json.JSONObject;

public class PrefItem extends PrefEditor<String> {

    public PrefItem(String key, String defaultValue, boolean fromJson, int type) {
        super(key, defaultValue, fromJson, type);
    }

    public PrefItem(String settingsKey, String jsonKey, String defaultValue, int type) {
        super(settingsKey, jsonKey, defaultValue, type);
    }


	public String readString(SharedPreferences p) {
		return p.getString(key, value);
	}

	protected String parseString(JSONObject json) {
        // Returning the current value object itself when the key is absent lets updateFromJson's
        // identity check see no change.
        return json.has(jsonKey) ? json.optString(jsonKey, value) : value;
	}

	public void writeString(Editor p, String t) {
			// Unlike the numeric settings, null is passed on to putString rather than skipped.
			p.putString(key, t);
	}

	@Override
	public void writeValue(Editor p, String t) {
		writeString(p, t);
	}

	@Override
	public String readValue(SharedPreferences p) {
		return readString(p);
	}

	@Override
	protected String parseJson(JSONObject json) {
		return parseString(json);
	}
}

/*
 * Integer setting stored as an int preference and parsed from JSON, falling back to the current
 * in-memory value when the stored entry or JSON key is absent.
 */
package com.alvabex.storage.sp.setting;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import org.json.JSONObject;

public class IntPref extends PrefEditor<Integer> {

    public IntPref(String key, int defaultValue, boolean fromJson, int type) {
        super(key, defaultValue, fromJson, type);
    }

    public IntPref(String key, String jsonKey, int defaultValue, int type) {
        super(key, jsonKey, defaultValue, type);
    }


	public Integer readInteger(SharedPreferences p) {
		// The current value serves as default, so with no stored entry the value stays, e.g., at
		// its constructor default.
		return p.getInt(key, value);
	}

	public Integer parseInteger(JSONObject json) {
		// optInt also coerces a numeric string, so "5" gives 5; anything not convertible yields
		// the current value.
		return json.optInt(jsonKey, value);
	}

	public void writeInteger(Editor p, Integer t) {
		// Null is skipped, leaving any stored entry as it was.
		if(t != null) {
			p.putInt(key, t);
		}
	}

	@Override
	public void writeValue(Editor p, Integer t) {
		writeInteger(p, t);
	}

	@Override
	public Integer readValue(SharedPreferences p) {
		return readInteger(p);
	}

	@Override
	public Integer parseJson(JSONObject json) {
		return parseInteger(json);
	}

    public boolean isEnabled() {
        // Any positive value counts as enabled: 2 is enabled, 0 and -1 are not.
        return value > 0;
    }

    public boolean setFlag(boolean v) {
        // Stores 1 for true and 0 for false; returns false without notifying when the value is
        // already equal.
        return setValue(v ? 1 : 0);
    }
}

/*
 * Long counterpart of IntPref: reads and writes a long preference and parses a long from JSON,
 * falling back to the current in-memory value when the stored entry or JSON key is absent; null is
 * never written.
 */
package com.alvabex.storage.sp.setting;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import org.json.JSONObject;

public class LongPref extends PrefEditor<Long> {
	
    public LongPref(String key, long defaultValue, boolean fromJson, int type) {
        super(key, defaultValue, fromJson, type);
    }

	public Long readLong(SharedPreferences p) {
		return p.getLong(key, value);
	}

	protected Long parseLong(JSONObject json) {
		return json.optLong(jsonKey, value);
	}

	public void writeLong(Editor p, Long t) {
		if(t != null) {
			p.putLong(key, t);
		}
	}

	@Override
	public void writeValue(Editor p, Long t) {
		writeLong(p, t);
	}

	@Override
	public Long readValue(SharedPreferences p) {
		return readLong(p);
	}

	@Override
	protected Long parseJson(JSONObject json) {
		return parseLong(json);
	}

}

/*
 * Setting holding a set of strings, stored with getStringSet and putStringSet and parsed from a
 * JSON array.
 */
package com.alvabex.storage.sp.setting;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class StringSetPref extends PrefEditor<Set<String>> {

    public StringSetPref(String key, Set<String> defaultValue, boolean fromJson, int type) {
        super(key, defaultValue, fromJson, type);
    }

	public Set<String> readStringSet(SharedPreferences p) {
		// The current set serves as the default when no entry is stored.
		return p.getStringSet(key, value);
	}
 
	protected Set<String> parseStringSet(JSONObject json) {
		if(!json.has(jsonKey)) {
			// Returning the current set object itself makes updateFromJson see no change when the
			// key is absent.
			return value;
		}
	    // A present key whose value is not an array yields an empty set, which replaces the stored
	    // one.
	    JSONArray arr = json.optJSONArray(jsonKey);
	    Set<String> set = new HashSet<String>();
	    if(arr != null) {
	    		int length = arr.length();
	    		for(int i = 0; i < length; i++) {
	    			// Non-string elements become their text form and duplicates collapse, so
	    			// ["a","b","a"] gives {"a","b"}.
	    			set.add(arr.optString(i));
	    		}
	    }
	    return set;
	}

	public void writeStringSet(Editor p, Set<String> t) {
		p.putStringSet(key, t);
	}

	@Override
	public void writeValue(Editor p, Set<String> t) {
		writeStringSet(p, t);
	}

	@Override
	public Set<String> readValue(SharedPreferences p) {
		return readStringSet(p);
	}

	@Override
	protected Set<String> parseJson(JSONObject json) {
		return parseStringSet(json);
	}

}

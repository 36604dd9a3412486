/*
 * Stores a string list as JSON array text in SharedPreferences and reads it back from there or
 * from a server JSON object, falling back to the value field when there is nothing usable.
 */
package com.alvabex.storage.sp.item;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.alvabex.storage.sp.setting.PrefEditor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list of strings, kept in the preferences as a JSON array text.
 */
public class StringListPrefItem extends PrefEditor<List<String>> {

    public StringListPrefItem(String key, List<String> defaultValue, boolean fromJson, int type) {
        super(key, defaultValue, fromJson, type);
    }

    @Override
    protected void writeValue(Editor p, List<String> list) {
        // A null list removes the key, so the next read returns the value field.
        if (list == null) {
            p.remove(key);
        } else {
            // For example a list of a and b is stored as the text ["a","b"].
            p.putString(key, new JSONArray(list).toString());
        }
    }

    @Override
    protected List<String> readValue(SharedPreferences p) {
        String text = p.getString(key, null);
        if (text == null) {
            return value;
        }
        try {
            return toList(new JSONArray(text));
        } catch (JSONException e) {
            return value;
        }
    }

    @Override
    protected List<String> parseJson(JSONObject json) {
        // Only a missing key gives the value field; a key holding a non-array makes optJSONArray
        // return null, and the result is then an empty list.
        if (!json.has(jsonKey)) {
            return value;
        }
        return toList(json.optJSONArray(jsonKey));
    }

    private static List<String> toList(JSONArray array) {
        List<String> list = new ArrayList<String>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // optString turns elements that are not strings into their text form.
                list.add(array.optString(i));
            }
        }
        return list;
    }
}

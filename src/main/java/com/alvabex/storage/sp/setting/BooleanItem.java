package com.alvabex.storage.sp.setting;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import org.json.JSONObject;

public class BooleanItem extends PrefEditor<Boolean> {

    public BooleanItem(String key, boolean defaultValue, boolean fromJson, int type) {
        super(key, defaultValue, fromJson, type);
    }

    @Override
    protected void writeValue(Editor p, Boolean t) {
        if (t != null) {
            p.putBoolean(key, t);
        }
    }

    @Override
    protected Boolean readValue(SharedPreferences p) {
        return p.getBoolean(key, value);
    }

    /**
     * The server may send a flag as true/false or as a number, where any positive number is true.
     */
    @Override
    protected Boolean parseJson(JSONObject json) {
        Object v = json.opt(jsonKey);
        if (v instanceof Number) {
            return ((Number) v).intValue() > 0;
        }
        return json.optBoolean(jsonKey, value);
    }
}

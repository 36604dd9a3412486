/*
 * Base for single-value settings: holds the current value in memory, loads it from preferences,
 * persists it through the change listener when set, and applies JSON updates. Subclasses supply
 * readValue, writeValue and parseJson for one value type, and the stored key and JSON key may
 * differ. The type field decides whether a JSON update also replaces the in-memory value or only
 * writes to the editor.
 */
package com.alvabex.storage.sp.setting;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.bytedance.common.utility.Logger;
import com.alvabex.storage.sp.SharedPreferencesStore.SettingChangeListener;
import com.alvabex.storage.sp.base.BaseSetting;

import org.json.JSONObject;

/**
 * 主要就是读写和json更新key不一致，还有缺失情况用default值处理
 *
 * @param <T>
 */
public abstract class PrefEditor<T> extends BaseSetting<T> {
	/**
	 * Volatile so a value written on one thread is visible to reads on others.
	 */
	protected volatile T value;
	/**
	 * When false, updateFromJson returns false without parsing.
	 */
	private final boolean fromJson;
    protected final String jsonKey; // support json key is not the same as settings key. Otherwise, just pass the same as setting key.
	protected final String key;
	private SettingChangeListener listener;


    protected PrefEditor(final String settingsKey, final String jsonKey, final T defaultValue, int type) {
		key = settingsKey;
        this.jsonKey = jsonKey;
		value = defaultValue;
		// This constructor always accepts JSON updates.
		this.fromJson = true;
	}

    /**
     * One key serves both storage and JSON lookup.
     */
    protected PrefEditor(final String jsonKey, final T defaultValue, final boolean fromJson, int type) {
        key = jsonKey;
        this.jsonKey = jsonKey;
        value = defaultValue;
        this.fromJson = fromJson;
    }
	
	@Override
	public T getValue() {
		return value;
	}

	@Override
	public String getKey() {
		return key;
	}

	
	@Override
	public void load(SharedPreferences p) {
		if (p == null) {
			return;
		}
		try {
			// Readers pass the current value as default, so a missing entry keeps the default.
			value = readValue(p);
		} catch (ClassCastException e) {
			e.printStackTrace();
			if (Logger.debug()) {
				throw e;
			}
		}
	}
	
	public boolean setValue(T newValue) {
		boolean changed = false;
		// Null is never accepted and equal values are ignored, so setValue(3) when the value is
		// already 3 returns false with no callback or save.
		if (newValue != null && !newValue.equals(value)) {
			T oldValue = value;
			value = newValue;
			if (valueChangeCallback != null) {
				// The callback sees the new value already set, and runs before the listener
				// persists it.
				valueChangeCallback.onValueChanged(oldValue, newValue);
			}
			if(listener != null) {
                listener.onSettingChanged(this);
            }			
			changed = true;
		}
		return changed;
	}
	
	public boolean set(T newValue) {
		return setValue(newValue);
	}

	@Override
	public void save(Editor e) {
		if(e != null) {			
			writeValue(e, value);
		}
	}

	/**
	 * @return true if the value parsed from json differs from the current one and was written, false otherwise.
	 */
	@Override
	public boolean updateFromJson(JSONObject json, Editor ed) {
		if(!fromJson || json == null || ed == null) {
			return false;
		}
		try {
			boolean dirty = false;
			T t = parseJson(json);
			// Parsers return the current value object itself when the JSON key is absent, so a
			// missing key usually stops here with false.
			if(value != t) {
				if(value == null || !value.equals(t)){
					dirty = true;
					// Only type 0 updates memory and fires the callback; other types just write to
					// the editor, so memory keeps the old value until a reload, e.g.
					// refreshByType(2) for type 2.
					if(type == 0) {
						if (valueChangeCallback != null) {
							valueChangeCallback.onValueChanged(value, t);
						}
						value = t;
					}
					// Written for every type; the caller applies the editor.
					writeValue(ed, t);
				}
			}
			return dirty;
		} catch (ClassCastException e) {
			e.printStackTrace();
			if (Logger.debug()) {
				throw e;
			}
		}
		// Reached only after a swallowed ClassCastException outside debug mode.
		return false;
	}

	@Override
	public boolean matchesKey(String key) {
		return this.key.equals(key);
	}
	
	protected abstract void writeValue(Editor p, T t);
	protected abstract T readValue(SharedPreferences p);
	protected abstract T parseJson(JSONObject json);
	
    private int type = 0;
    /**
     * sets the type of this setting; only type 0 updates the in-memory value from json
     */  
    @SuppressWarnings("unchecked")
    public <ITEM extends Setting> ITEM setType(int value) {
        this.type = value;
        return (ITEM) this;
    }   

    public <ITEM extends Setting> ITEM setFlag(int value) {
        return setType(value);
    }
    
    @Override
    public int hashCode() {
        // Hash depends on the key alone, not the current value.
        return key.hashCode();
    }
    
    @Override
    public void setChangeListener(SettingChangeListener listener) {
        this.listener = listener;
    }
    
    @Override
    public int getType() {
        return type;
    }    
}

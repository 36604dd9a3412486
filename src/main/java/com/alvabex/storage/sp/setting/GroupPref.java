/*
 * A setting that bundles PrefEditor items under one JSON key. Load, save, key matching and the
 * change listener are passed to every item, while updateFromJson takes the nested object under the
 * group key and hands it to each item. The group key selects the JSON object; the items' own keys
 * name the stored entries.
 */
package com.alvabex.storage.sp.setting;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.alvabex.storage.sp.SharedPreferencesStore.SettingChangeListener;
import com.alvabex.storage.sp.base.BaseSetting;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GroupPref extends BaseSetting<List<PrefEditor>> {

	private List<PrefEditor> items = new ArrayList<PrefEditor>();
    private String key;
    /**
     * Kept so items added after setChangeListener still receive it.
     */
    private SettingChangeListener listener;

    public GroupPref(String key) {
        this.key = key;
    }
    
	@Override
	public List<PrefEditor> getValue() {
		return getItems();
	}
	
	public List<PrefEditor> getItems(){
		return items;
	}
	
	@Override
	public String getKey() {
		return key;
	}
	
	@Override
    public void load(SharedPreferences p) {
	    for (PrefEditor item : items) {
	        item.load(p);
        }
	}

	@Override
    public void save(Editor e) {
	    for (PrefEditor item : items) {
            item.save(e);
        }
    }

	@Override
	public boolean updateFromJson(JSONObject json, Editor ed) {
		if(json == null || ed == null) {
			return false;
		}
			
		boolean dirty = false;
		// With key "grp" and json {"grp":{"a":1}}, items see {"a":1}; if the key is missing or not
		// an object, nothing is written and false is returned.
		JSONObject groupObj = json.optJSONObject(key);
		if(groupObj != null) {
		    // Every item runs even after one reports a change, so all of them write into the same
		    // editor.
		    for (PrefEditor item : items) {
				    if(item.updateFromJson(groupObj, ed)){
				        dirty = true;
				    }
			  }
				
				if(dirty && valueChangeCallback != null) {
					// Fired once per update with null old and new values, only signalling that
					// something in the group changed.
					valueChangeCallback.onValueChanged(null, null);
				}
		}
		return dirty;
	}

	@SuppressWarnings("unchecked")
    public <T extends PrefEditor> T addItem(T item) {
        items.add(item);
        // Items added before the store registers the group get the listener later through
        // setChangeListener.
        if (listener != null) {
            item.setChangeListener(listener);
        }
		    return item;
	}
	
    @Override
    public boolean matchesKey(String key) {
        for (PrefEditor item : items) {
            if (item.matchesKey(key)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setChangeListener(SettingChangeListener listener) {
        this.listener = listener;
        for (PrefEditor item : items) {
            item.setChangeListener(listener);
        }
    }
    
    @Override
    public int getType() {
        // Always 0, so refreshByType never treats the group as a type-2 setting and looks at its
        // items instead.
        return 0;
    }
}

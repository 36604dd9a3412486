/*
 * Base for a settings store backed by one private SharedPreferences file. The constructor calls
 * the subclass hooks initSettings and initGroups, which register settings through addSetting, then
 * loads every registered setting and optionally starts a cleanup of keys no setting claims. Each
 * registered setting gets the shared change notifier, so setting a value also persists it;
 * updateFromJson and refreshByType apply JSON updates or reload settings of one type.
 */
package com.alvabex.storage.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.common.utility.Logger;
import com.alvabex.storage.sp.item.SharedPrefItem;
import com.alvabex.storage.sp.setting.GroupPref;
import com.alvabex.storage.sp.setting.PrefEditor;
import com.alvabex.storage.sp.setting.Setting;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class SharedPreferencesStore {
	private final SettingChangeListener changeListener = new SettingChangeNotifier(this);

	protected final List<SharedPrefItem<?>> settings = new ArrayList<SharedPrefItem<?>>();

    protected final SharedPreferences preferences;
    public Context context;
    public interface SettingChangeListener {
        void onSettingChanged(Setting setting);
    }
    
    /**
     * specialFlag: 为 true 时在后台线程中清除未被任何设置使用的 key
     */
    public SharedPreferencesStore(Context context, String name, boolean specialFlag) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        this.context = context;        
        // These hooks run inside this constructor, before the subclass's own field initializers
        // and constructor body; settings must be registered here for loadSettings to see them.
        initSettings();
        initGroups();
        loadSettings();
        if (specialFlag) {
            startUnusedKeyCleanup();
        }
    }

    protected abstract void initSettings();

    protected abstract void initGroups();

    protected <T extends SharedPrefItem<?>> T addSetting(T setting) {
        if(setting != null) {
            // The check uses containsKey, so a key held by an item inside an already registered
            // group also counts; outside debug mode a duplicate is added anyway.
            if(Logger.debug() && containsKey(setting.getKey())) {
                throw new IllegalStateException("Duplicate setting key: " + setting.getKey());
            }
            // For a GroupPref this reaches items added so far, and later addItem calls pass it on
            // too.
            setting.setChangeListener(changeListener);
            settings.add(setting);
        }
        return setting;
    }

    private void startUnusedKeyCleanup() {
        new CleanUnusedKeysThread(this, "settings-clean-unused-key-thread").start();
    }

    private void loadSettings() {
        for(Setting<?> setting : settings) {
            setting.load(preferences);
        }
    }

    /**
     * Linear scan over registered settings; a GroupPref matches by its items' keys, not by its own
     * key.
     */
    boolean containsKey(String key) {
        for(Setting<?> setting : settings) {
            if(setting.matchesKey(key)) {
                return true;
            }
        }
        return false;
    }

    public void updateFromJson(JSONObject json) {
        // A null or empty object is a no-op and creates no editor.
        if(json == null || json.length() <= 0) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        boolean hasUpdate = false;
        // Every setting is asked even after one reports a change, so all writes go into one editor
        // applied once.
        for(Setting<?> setting : settings) {
            if(setting.updateFromJson(json, editor)) {
                hasUpdate = true;
            }
        }
        
        if(hasUpdate) {
            editor.apply();
        }
    }

    
    /**
     * Any type other than 2 does nothing. A group reports type 0 and so is never reloaded whole;
     * its items are checked one by one instead, e.g. an IntPref given setType(2) is reloaded while
     * a type-0 one keeps its in-memory value.
     */
    public void refreshByType(int type) {
        switch(type) {
        // only settings of type 2 are reloaded from the preferences
        case 2:
            for(Setting<?> setting : settings) {
                if(setting instanceof GroupPref){
                   List<PrefEditor> list = ((GroupPref)setting).getItems();
                   if(list != null) {
                       for(PrefEditor p : list) {
                           if(p.getType() == type) {
                               p.load(preferences);
                           }
                       }
                   }
                } else if(setting.getType() == type) {
                    setting.load(preferences);
                }
                
            }
            break;
        }
    }    
}

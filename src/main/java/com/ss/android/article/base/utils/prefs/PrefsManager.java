/*
 * Gives one access point to the app's private SharedPreferences files, fetched from the
 * BaseApplication instance on each call. A null or empty file name falls back to the default file,
 * and string reads pass their key through normalizeKey first.
 */
package com.ss.android.article.base.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ss.android.article.base.app.BaseApplication;

/**
 * SharedPreferences manager
 */
public class PrefsManager {

    /*************************************************************************
     * Member
     ************************************************************************/

    private static PrefsManager instance;

    /*************************************************************************
     * Function
     ************************************************************************/

    public static synchronized PrefsManager getInstance() {
        // Lazy creation under the class lock, so concurrent first calls still get one instance.
        if (null == instance) {
            instance = new PrefsManager();
        }

        return instance;
    }

    private PrefsManager() {
    }

    public SharedPreferences getDefaultPreferences() {
        return getPreferences(null);
    }

    public SharedPreferences getPreferences(String subname) {
        // getDefaultPreferences and getString2 pass null, which lands here on the default file.
        if (TextUtils.isEmpty(subname)) {
            subname = "main_app_settings";
        }

        // No file object is cached here; each call asks the application again.
        return BaseApplication.getInstance().getSharedPreferences(subname, Context.MODE_PRIVATE);
    }

    public SharedPreferences.Editor getEditor(String subname) {
        return getPreferences(subname).edit();
    }

    public String getString2(String key, String defValue) {
        return getStringWithDefault(null, key, defValue);
    }

    public String getStringWithDefault(String subname, String key, String defValue) {
        return getPreferences(subname).getString(normalizeKey(subname, key), defValue);
    }

    /**
     * Returns the key as given for every input, so reads use the caller's key as is.
     */
    public static String normalizeKey(String subname, String key) {
        if (!TextUtils.isEmpty(key) && key.contains("@")) {
        }

        return key;
    }
}

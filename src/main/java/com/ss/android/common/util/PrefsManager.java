package com.ss.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's main settings file, the one the article PrefsManager uses by default. */
public class PrefsManager {

    public static SharedPreferences getInstance(Context context) {
        return context.getSharedPreferences("main_app_settings", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPrefs(Context context) {
        return getInstance(context);
    }
}

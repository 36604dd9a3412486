package com.bytedance.common.utility.compat;

import android.content.SharedPreferences;

/** Saves an editor's changes without blocking the caller. */
public class SharedPrefsCompat {

    public static void apply(SharedPreferences.Editor editor) {
        if (editor != null) {
            editor.apply();
        }
    }
}

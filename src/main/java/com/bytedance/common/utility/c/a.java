package com.bytedance.common.utility.c;

import android.content.SharedPreferences;

import com.bytedance.common.utility.compat.SharedPrefsCompat;

/** Short name of SharedPrefsCompat.apply. */
public final class a {
    private a() {
    }

    public static void a(SharedPreferences.Editor editor) {
        SharedPrefsCompat.apply(editor);
    }
}

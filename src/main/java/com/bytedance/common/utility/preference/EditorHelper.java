/*
 * Commits a SharedPreferences editor with apply, and ignores a null editor.
 */
package com.bytedance.common.utility.preference;

import android.content.SharedPreferences;

public class EditorHelper {

    public static void submit(SharedPreferences.Editor editor) {
        if (editor != null) {
            // apply updates the in-memory preferences at once and writes them to disk
            // asynchronously, reporting no result.
            editor.apply();
        }
    }
}

/*
 * Wraps one multi-process SharedPreferences file with a Reader for typed reads and an Editor that
 * records each written key with its type name. After the write, the Editor sends one content
 * resolver change notification per key, on a uri built by getContentUri. The static getters are
 * aliases that each create a new Reader, and edit goes through a Reader.
 */
package com.ss.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Preferences shared by the app's processes. Every committed change is announced on the key's
 * content uri (see getContentUri), so observers in other processes hear of it.
 */
public class MultiProcessSharedProvider {

    private static final String PREFS = "multi_process_config";

    public static Uri getContentUri(Context context, String key, String type) {
        return Uri.parse("content://" + context.getPackageName() + ".MultiProcessSharedProvider/" + key + "/" + type);
    }

    public static Reader getReader(Context context) {
        return new Reader(context);
    }

    public static Reader getPrefs(Context context) {
        return getReader(context);
    }

    public static Reader getPreferences(Context context) {
        return getReader(context);
    }

    public static Reader getMultiprocessShared(Context context) {
        return getReader(context);
    }

    public static Reader getShared(Context context) {
        return getReader(context);
    }

    public static Editor edit(Context context) {
        return getReader(context).edit();
    }

    public static Editor getEditor(Context context) {
        return edit(context);
    }

    @SuppressWarnings("deprecation")
    private static SharedPreferences prefs(Context context) {
        // Multi-process mode makes getSharedPreferences check whether another process changed the
        // file and reload it.
        return context.getSharedPreferences(PREFS, Context.MODE_MULTI_PROCESS);
    }

    public static class Reader {
        private final Context context;
        private final SharedPreferences prefs;

        Reader(Context context) {
            // Holds the application context when there is one, so a Reader or Editor does not keep
            // an activity alive.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.prefs = prefs(this.context);
        }

        public int getInt(String key, int defValue) {
            return prefs.getInt(key, defValue);
        }

        public long getLong(String key, long defValue) {
            return prefs.getLong(key, defValue);
        }

        public boolean getBoolean(String key, boolean defValue) {
            return prefs.getBoolean(key, defValue);
        }

        public String getString(String key, String defValue) {
            return prefs.getString(key, defValue);
        }

        public Editor edit() {
            return new Editor(context, prefs.edit());
        }
    }

    public static class Editor {
        private final Context context;
        private final SharedPreferences.Editor editor;
        /**
         * Maps each key to its type name; writing a key twice keeps the last type and still gives
         * one notification.
         */
        private final Map<String, String> changed = new HashMap<String, String>();

        Editor(Context context, SharedPreferences.Editor editor) {
            this.context = context;
            this.editor = editor;
        }

        public Editor putInt(String key, int value) {
            editor.putInt(key, value);
            // The type name becomes the last segment of the notified uri.
            return changed(key, "integer");
        }

        public Editor putLong(String key, long value) {
            editor.putLong(key, value);
            return changed(key, "long");
        }

        public Editor putFloat(String key, float value) {
            editor.putFloat(key, value);
            return changed(key, "float");
        }

        public Editor putBoolean(String key, boolean value) {
            editor.putBoolean(key, value);
            return changed(key, "boolean");
        }

        public Editor putString(String key, String value) {
            editor.putString(key, value);
            return changed(key, "string");
        }

        private Editor changed(String key, String type) {
            changed.put(key, type);
            return this;
        }

        public void apply() {
            // Writes with commit, so the notification below is sent only after the write has
            // finished.
            editor.commit();
            notifyChanged();
        }

        public boolean commit() {
            boolean ok = editor.commit();
            // Observers are told of the keys even when the commit returned false.
            notifyChanged();
            return ok;
        }

        private void notifyChanged() {
            for (Map.Entry<String, String> e : changed.entrySet()) {
                // A null observer argument means every registered observer of the uri is told.
                context.getContentResolver().notifyChange(getContentUri(context, e.getKey(), e.getValue()), null);
            }
            // Cleared so a second apply or commit on the same Editor announces only the keys put
            // since then.
            changed.clear();
        }
    }
}

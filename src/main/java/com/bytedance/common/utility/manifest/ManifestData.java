package com.bytedance.common.utility.manifest;

import android.content.Context;

import com.bytedance.common.utility.meta.MetaDataReader;

public class ManifestData {

    /** Meta-data value as a string, or null when absent or unreadable. */
    public static String getString(Context context, String key) {
        try {
            return MetaDataReader.getString(context, key);
        } catch (Exception e) {
            return null;
        }
    }
}

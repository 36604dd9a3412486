package com.bytedance.common.utility.meta;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Reads the application's &lt;meta-data&gt; values from the manifest. */
public class MetaDataReader {

    private static Bundle metaData(Context context) throws PackageManager.NameNotFoundException {
        ApplicationInfo info = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        return info.metaData != null ? info.metaData : new Bundle();
    }

    /** The value as a string, or null when it is absent. */
    public static String getString(Context context, String key) throws PackageManager.NameNotFoundException {
        Object value = metaData(context).get(key);
        return value != null ? String.valueOf(value) : null;
    }

    /** The value as an int; a missing key throws. */
    public static int getInt(Context context, String key) throws PackageManager.NameNotFoundException {
        Object value = metaData(context).get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value == null) {
            throw new IllegalArgumentException("no meta-data " + key);
        }
        return Integer.parseInt(String.valueOf(value).trim());
    }
}

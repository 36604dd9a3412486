package com.ss.android.download;

public class DownloadInitializer {
    static volatile String prefsName = "misc_config";

    /**
     * Names the SharedPreferences file in which the module keeps the ad data of downloads.
     */
    public static void init(String name) {
        if (name != null && name.length() > 0) {
            prefsName = name;
        }
    }
}

/*
 * Reads the running app's version name, version code and a channel value from manifest metadata,
 * using the package manager of the application context. Each getter first returns its public
 * static field when that field is non-null, so callers can preset the values. Only the channel
 * getter writes its result back, so its first answer is kept for every later call, even when that
 * answer is the fallback.
 */
package com.umeng;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ss.android.common.app.BaseApplication;

public class VersonUtil {
    public static String sVersionName = null;
    public static String sVersionCode = null;
    public static String sUmengChannel = null;

    public static String getVersionName() {
        if (sVersionName != null) {
            return sVersionName;
        }

        // Returned unchanged when the lookup throws NameNotFoundException, so callers get an empty
        // string rather than null.
        String curVersionName = "";
        try {
            Context context = BaseApplication.getAppContext();
            context = context.getApplicationContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            curVersionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return curVersionName;
    }

    public static String getVersionCode() {
        if (sVersionCode != null) {
            return sVersionCode;
        }

        String versionCode = "";
        try {
            Context context = BaseApplication.getAppContext();
            context = context.getApplicationContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The integer code becomes text, for example 15 becomes "15".
            versionCode = String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    public static String getUmengChannel() {
        if (sUmengChannel != null) {
            return sUmengChannel;
        }

        // Kept when the metadata bundle or the key is missing. Because the catch takes Throwable,
        // it is also kept when the lookup throws anything else.
        String channel = "Unknown";

        try {
            Context context = BaseApplication.getAppContext();
            context = context.getApplicationContext();

            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                Object object = appInfo.metaData.get("UMENG_CHANNEL");
                if (object != null) {
                    channel = object.toString();
                    if (channel == null) {
                        channel = "Unknown";
                    }
                }
            }
        } catch (Throwable e) {

        }

        // Stored even when it is the fallback, so a failed lookup is not tried again.
        sUmengChannel = channel;
        return sUmengChannel;
    }
}

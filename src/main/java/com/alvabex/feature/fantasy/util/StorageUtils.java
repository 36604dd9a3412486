/*
 * Resolves external-storage paths for the app's cache and files directories. The mount state is
 * cached for five seconds, and /sdcard is used when storage is not mounted or its directory cannot
 * be read.
 */
package com.alvabex.feature.fantasy.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class StorageUtils {
    private static volatile long lastMountCheckTime = -1L;
    private static volatile String cachedMountState = null;

    public StorageUtils() {
    }

    public static boolean isExternalMounted() {
        return "mounted".equals(getMountState());
    }

    public static String getMountState() {
        String state = "";
        // A cached non-empty state is reused while it is under 5000 ms old, so a mount change can
        // take up to five seconds to show.
        if (!TextUtils.isEmpty(cachedMountState) && System.currentTimeMillis() - lastMountCheckTime < 5000L) {
            state = cachedMountState;
        } else {
            try {
                lastMountCheckTime = System.currentTimeMillis();
                // If the query throws, the check time is still updated but the cache keeps its old
                // value, and "" is returned, which isExternalMounted treats as not mounted.
                state = cachedMountState = Environment.getExternalStorageState();
            } catch (Throwable ignored) {
            }
        }

        return state;
    }

    public static String getExternalRootPath() {
        return getExternalRootDir().getAbsolutePath();
    }

    public static File getExternalRootDir() {
        File dir = null;
        if (isExternalMounted()) {
            try {
                dir = Environment.getExternalStorageDirectory();
            } catch (Throwable ignored) {
            }
        }

        if (dir == null) {
            // File drops the trailing slash, so getExternalRootPath yields "/sdcard" in this case.
            dir = new File("/sdcard/");
        }

        return dir;
    }

    public static String getCacheDirPath(Context context) {
        // Example: root /sdcard and package p give "/sdcard/Android/data/p/cache/". The directory
        // is created if missing, but a failed mkdirs is ignored, so the returned path may not
        // exist.
        String dirPath = getExternalRootPath() + "/Android/data/" + context.getPackageName() + "/cache/";
        ensureDirPath(dirPath);
        return dirPath;
    }

    public static String getFilesDirPath(Context context) {
        String dirPath = getExternalRootPath() + "/Android/data/" + context.getPackageName() + "/files/";
        ensureDirPath(dirPath);
        return dirPath;
    }

    public static void ensureDirPath(String dirPath) {
        if (!TextUtils.isEmpty(dirPath)) {
            ensureDir(new File(dirPath));
        }

    }

    public static void ensureDir(File dir) {
        if (dir != null && !dir.exists()) {
            try {
                dir.mkdirs();
            } catch (Throwable ignored) {
            }
        }

    }
}

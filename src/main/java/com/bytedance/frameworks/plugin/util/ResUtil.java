/*
 * Lists the apk paths an AssetManager loads resources from, using reflective calls to hidden
 * AssetManager methods. getAssetPaths first tries getApkAssets and reads getAssetPath from each
 * returned object. When that method is absent, it counts string blocks and asks getCookieName for
 * each one. Any failure returns whatever was gathered so far, and a null manager gives an empty
 * list.
 */
package com.bytedance.frameworks.plugin.util;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.bytedance.frameworks.plugin.reflect.MethodUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The apk paths an AssetManager reads from. */
public final class ResUtil {
    private ResUtil() {
    }

    /** Paths of the system's own assets (the framework resources). */
    public static List<String> getDefaultAssetPaths() {
        return getAssetPaths(Resources.getSystem().getAssets());
    }

    public static List<String> getAssetPaths(AssetManager manager) {
        List<String> paths = new ArrayList<>();
        if (manager == null) {
            return paths;
        }
        try {
            Method getApkAssets = MethodUtils.getAccessibleMethod(AssetManager.class, "getApkAssets");
            if (getApkAssets != null) {
                Object[] apks = (Object[]) getApkAssets.invoke(manager);
                for (Object apk : apks) {
                    Method getPath = MethodUtils.getAccessibleMethod(apk.getClass(), "getAssetPath");
                    Object path = getPath != null ? getPath.invoke(apk) : null;
                    if (path != null) {
                        paths.add(path.toString());
                    }
                }
                // This returns even when the list is empty, so the cookie lookup is tried only
                // when getApkAssets itself is missing.
                return paths;
            }
            Method getCount = MethodUtils.getAccessibleMethod(AssetManager.class, "getStringBlockCount");
            Method getCookieName = MethodUtils.getAccessibleMethod(AssetManager.class, "getCookieName", int.class);
            if (getCount != null && getCookieName != null) {
                int count = (Integer) getCount.invoke(manager);
                // The loop runs from 1 through count inclusive, so a count of 3 asks for cookies
                // 1, 2 and 3; null or empty names are skipped.
                for (int i = 1; i <= count; i++) {
                    String path = (String) getCookieName.invoke(manager, i);
                    if (!TextUtils.isEmpty(path)) {
                        paths.add(path);
                    }
                }
            }
        } catch (Throwable ignored) {
            // hidden API not reachable here
        }
        return paths;
    }

    public static String getAssetPathsStr(AssetManager manager) {
        return TextUtils.join(", ", getAssetPaths(manager));
    }
}

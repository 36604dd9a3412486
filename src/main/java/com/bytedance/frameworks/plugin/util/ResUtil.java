package com.bytedance.frameworks.plugin.util;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.bytedance.frameworks.plugin.reflect.MethodUtils;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The asset paths that an AssetManager holds, read through its hidden methods. */
public class ResUtil {

    /** The framework's own paths, as held by the system resources. */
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
                Object apkAssets = getApkAssets.invoke(manager);
                int count = apkAssets != null ? Array.getLength(apkAssets) : 0;
                for (int i = 0; i < count; i++) {
                    Object item = Array.get(apkAssets, i);
                    Method getAssetPath = MethodUtils.getAccessibleMethod(item.getClass(), "getAssetPath");
                    if (getAssetPath != null) {
                        paths.add((String) getAssetPath.invoke(item));
                    }
                }
            } else {
                Method getCookieName = MethodUtils.getAccessibleMethod(AssetManager.class, "getCookieName", int.class);
                for (int cookie = 1; getCookieName != null; cookie++) {
                    String path = (String) getCookieName.invoke(manager, cookie);
                    if (TextUtils.isEmpty(path)) {
                        break;
                    }
                    paths.add(path);
                }
            }
        } catch (Throwable e) {
            // a cookie past the last one throws: the paths read so far are kept
        }
        return paths;
    }

    public static String getAssetPathsStr(AssetManager manager) {
        return TextUtils.join(", ", getAssetPaths(manager));
    }
}

/*
 * Helpers of the derivative-app module: building HTTPS request urls, finding already downloaded
 * apks of given packages on external storage, and opening the package installer for an apk file.
 */
package com.ss.android.derivative.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;

import com.ss.android.derivative.bean.ScanResult;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DerivativeUtils {

    public static String buildUrl(String host, String path, Map<String, String> params) {
        // The scheme is always https; entries whose value is null are left out, and Uri.Builder
        // encodes keys and values.
        Uri.Builder builder = new Uri.Builder().scheme("https").authority(host).path(path);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) {
                    builder.appendQueryParameter(e.getKey(), e.getValue());
                }
            }
        }
        return builder.build().toString();
    }

    /**
     * Looks in the given folders of external storage (not in their subfolders) for apks of the
     * given packages; the first apk found per package wins.
     */
    public static Map<String, ScanResult> scanPackages(Context context, List<String> packages, List<String> paths) {
        Map<String, ScanResult> results = new HashMap<>();
        File root = Environment.getExternalStorageDirectory();
        // Null packages or paths, or no storage root, give an empty map rather than an error.
        if (root == null || packages == null || paths == null) {
            return results;
        }
        for (String path : paths) {
            // Each path is trimmed and taken relative to the storage root; listFiles returns null
            // for a missing or unreadable folder, which is skipped.
            File[] files = new File(root, path.trim()).listFiles();
            if (files == null) {
                continue;
            }
            for (File file : files) {
                if (!file.isFile() || !file.getName().endsWith(".apk")) {
                    continue;
                }
                // Parses the apk's manifest; a file it cannot parse gives null and is ignored.
                PackageInfo info = context.getPackageManager().getPackageArchiveInfo(file.getPath(), 0);
                if (info != null && packages.contains(info.packageName) && !results.containsKey(info.packageName)) {
                    results.put(info.packageName, new ScanResult(info.packageName, file.getPath()));
                }
            }
        }
        return results;
    }

    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // NEW_TASK is needed because the context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

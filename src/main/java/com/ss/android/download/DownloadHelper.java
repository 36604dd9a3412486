/*
 * Acts on the apk fetched by a download: install opens the system installer on it and getAppIcon
 * reads its icon. Both look the download up through DownloadManager2 and do nothing unless
 * isDownloadFinished accepts it.
 */
package com.ss.android.download;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.FileUriExposedException;

import java.io.File;

public class DownloadHelper {

    /**
     * Opens the package installer for a finished apk download. Returns false when the download
     * is not finished or no installer answers.
     */
    public static boolean install(Context context, long id, int flags) {
        DownloadInfo info = DownloadManager2.getInstance(context).getDownloadInfo(id);
        if (!DownloadManager2.getInstance(context).isDownloadFinished(info)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A file uri; from API 24 handing it to another app can throw FileUriExposedException,
        // which is caught below and reported as false.
        intent.setDataAndType(Uri.fromFile(new File(info.fileName)), "application/vnd.android.package-archive");
        // Flags are added as given, e.g. FLAG_ACTIVITY_NEW_TASK when the context is not an
        // activity.
        intent.addFlags(flags);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException | FileUriExposedException e) {
            return false;
        }
    }

    /**
     * The icon of the apk that the download fetched, or null.
     */
    public static Drawable getAppIcon(Context context, long id) {
        DownloadInfo info = DownloadManager2.getInstance(context).getDownloadInfo(id);
        if (!DownloadManager2.getInstance(context).isDownloadFinished(info)) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo pkg = pm.getPackageArchiveInfo(info.fileName, 0);
        if (pkg == null || pkg.applicationInfo == null) {
            return null;
        }
        ApplicationInfo app = pkg.applicationInfo;
        // An archive's ApplicationInfo has no source paths set, so both are pointed at the file
        // for loadIcon to read the apk's resources.
        app.sourceDir = info.fileName;
        app.publicSourceDir = info.fileName;
        return app.loadIcon(pm);
    }
}

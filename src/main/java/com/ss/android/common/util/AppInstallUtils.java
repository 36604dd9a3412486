package com.ss.android.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;

/** Installed packages, intents, processes, the ROM, and cache files. */
public class AppInstallUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isInstalled(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    public static boolean isInstalledApp(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    /** Whether the package inside the apk file is installed at its version or a newer one. */
    public static boolean isApkInstalled(Context context, String apkPath) {
        PackageInfo apk = archiveInfo(context, apkPath);
        if (apk == null) {
            return false;
        }
        try {
            PackageInfo installed = context.getPackageManager().getPackageInfo(apk.packageName, 0);
            return installed.versionCode >= apk.versionCode;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isApkForPackage(Context context, String apkPath, String packageName) {
        PackageInfo apk = archiveInfo(context, apkPath);
        return apk != null && TextUtils.equals(apk.packageName, packageName);
    }

    private static PackageInfo archiveInfo(Context context, String apkPath) {
        if (context == null || TextUtils.isEmpty(apkPath) || !new File(apkPath).isFile()) {
            return null;
        }
        return context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
    }

    /** Whether the package is this app and runs in the foreground (its callers show tips in-app then). */
    public static boolean isPackageAllowed(Context context, String packageName) {
        return context.getPackageName().equals(packageName) && ActivityUtils.isAppForeground();
    }

    public static boolean isFirstInstall() {
        Context context = com.ss.android.common.app.BaseApplication.getInstance();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.firstInstallTime == info.lastUpdateTime;
        } catch (Exception e) {
            return false;
        }
    }

    public static Intent getLaunchIntent(Context context, String packageName) {
        return context != null ? context.getPackageManager().getLaunchIntentForPackage(packageName) : null;
    }

    public static boolean canResolveIntent(Context context, Intent intent) {
        return context != null && intent != null && intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        return canResolveIntent(context, intent);
    }

    public static void startLauncherIntent(Context context, Intent intent, String title) {
        if (canResolveIntent(context, intent)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void dial(Context context, String number) {
        if (context == null || TextUtils.isEmpty(number)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (canResolveIntent(context, intent)) {
            context.startActivity(intent);
        }
    }

    public static void dialPhone(Context context, String number) {
        dial(context, number);
    }

    /** Opens the file in the app that handles its type. */
    public static void openFile(Context context, String path) {
        File file = new File(path);
        String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext != null ? ext.toLowerCase() : "");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), mime != null ? mime : "*/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /** Tells the media store about a new file, so galleries show it. */
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public static void createShortcut(Context context, String packageName) {
        Intent launch = getLaunchIntent(context, packageName);
        if (launch == null || !ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        try {
            android.content.pm.ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
            CharSequence label = pm.getApplicationLabel(appInfo);
            ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, packageName)
                    .setShortLabel(label)
                    .setIcon(IconCompat.createWithResource(context.createPackageContext(packageName, 0), appInfo.icon))
                    .setIntent(launch.setAction(Intent.ACTION_MAIN))
                    .build();
            ShortcutManagerCompat.requestPinShortcut(context, info, null);
        } catch (Exception ignored) {
        }
    }

    /** 1 when the user lets the app post notifications, else 0. */
    public static int areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled() ? 1 : 0;
    }

    /** The system location mode setting, or -1 when it cannot be read. */
    public static int getLocationMode(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, -1);
    }

    public static boolean isMainProcess(Context context) {
        return TextUtils.equals(processName(context), context.getPackageName());
    }

    /** The push and message services run in the ":push" process. */
    public static boolean isMessageProcess(Context context) {
        String name = processName(context);
        return name != null && name.endsWith(":push");
    }

    private static String processName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return android.app.Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(systemProperty("ro.miui.ui.version.name"));
    }

    /** The EMUI version ("EmotionUI_x.y") on Huawei ROMs, else the build's display id. */
    public static String getRomVersion() {
        String emui = systemProperty("ro.build.version.emui");
        return !TextUtils.isEmpty(emui) ? emui : Build.DISPLAY;
    }

    public static boolean isEmui(String rom) {
        return rom != null && rom.toLowerCase().contains("emotionui");
    }

    /** MIUI and EMUI stop background push services. */
    public static boolean isPushBlocked() {
        return isMiui() || isEmui(getRomVersion());
    }

    public static boolean isPushMonitorBlocked() {
        return isPushBlocked();
    }

    /** Before Lollipop the tab host does not lay out a resized child by itself. */
    public static boolean needRequestLayout() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    private static String systemProperty(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }

    /** A zip entry name with forward slashes and no leading slash. */
    public static String normalizeName(String name) {
        if (name == null) {
            return "";
        }
        String result = name.replace('\\', '/');
        while (result.startsWith("/")) {
            result = result.substring(1);
        }
        return result;
    }

    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }

    public static String getCacheDirPath(Context context) {
        return getCacheDir(context).getAbsolutePath();
    }

    public static String getAppCacheDir(Context context) {
        return getCacheDirPath(context);
    }

    public static String getInternalCacheDir(Context context) {
        return getCacheDirPath(context);
    }

    public static long getDirectorySize(File dir, boolean recursive) {
        long size = 0;
        File[] files = dir != null ? dir.listFiles() : null;
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    size += file.length();
                } else if (recursive) {
                    size += getDirectorySize(file, true);
                }
            }
        }
        return size;
    }

    /** Deletes a file, or a directory with everything in it. */
    public static void deleteDir(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child.getAbsolutePath());
            }
        }
        file.delete();
    }

    public static void deleteDirectory(String path) {
        deleteDir(path);
    }

    /** Deletes every file directly in dir whose name is not kept. */
    public static void deleteFilesExcept(String dir, Set<String> kept) {
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && (kept == null || !kept.contains(file.getName()))) {
                    file.delete();
                }
            }
        }
    }
}

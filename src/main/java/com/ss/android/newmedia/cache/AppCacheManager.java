/*
 * Counts started activities and, when the count drops back to zero, decides whether to clean the
 * app's caches; callers can also measure or clear the cache on demand. Measuring, auto-cleaning
 * and manual clearing each build a task (CacheSizeTask, CleanCacheTask, ClearCacheTask) that calls
 * back into updateCacheSize or clearCaches. The last measured size is kept in cacheSize. The time
 * of the last clean is stored in the settings preferences under last_clean_cache_time, and both
 * should-clean checks read that stamp. A debug preference chooses between the daily rules and
 * stricter five-minute rules, and also turns on toast messages.
 */
package com.ss.android.newmedia.cache;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import com.bytedance.article.common.util.LazySingleton;
import com.bytedance.common.utility.Logger;
import com.ss.android.common.app.SimpleActivityLifecycleCallbacks;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.AppInstallUtils;
import com.ss.android.common.util.DebugPreferences;
import com.ss.android.newmedia.MediaAppData;

import java.io.File;
import java.lang.ref.WeakReference;

public class AppCacheManager extends SimpleActivityLifecycleCallbacks {

    private static final String TAG = "AppCacheManager";

    /**
     * The shared instance comes from AppCacheManagerFactory, which builds a plain AppCacheManager.
     */
    private static LazySingleton<AppCacheManager> instance = new AppCacheManagerFactory();

    /**
     * Bytes in the cache directory as last measured by updateCacheSize; it is -1 until the first
     * measurement.
     */
    private volatile long cacheSize;
    /**
     * Number of activities started but not yet stopped; when onActivityStopped brings it to zero,
     * the auto-clean check runs.
     */
    private volatile int activeActivityCount;

    public static AppCacheManager getInstance() {
        return instance.getInstance();
    }

    public AppCacheManager() {
        cacheSize = -1;
        activeActivityCount = 0;
    }

    /**
     * Returns the stored value without measuring, so it stays -1 until measureCacheSize,
     * clearCache or a size check has run updateCacheSize.
     */
    public long getCacheSize() {
        return cacheSize;
    }

    public void clearCache(CacheSizeCallback callback) {
        // The weak reference lets the callback's owner be collected while the task runs; if that
        // happens, the notifier skips the call.
        WeakReference<CacheSizeCallback> callbackRef = new WeakReference<>(callback);
        ClearCacheTask task = new ClearCacheTask(this, TAG, callbackRef);
        task.start();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);
        activeActivityCount ++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        super.onActivityPaused(activity);
        activeActivityCount --;
        // The app went to the background: check whether the cache should be cleaned.
        if (activeActivityCount == 0) {
            autoCleanIfNeeded();
        }
    }

    private synchronized void autoCleanIfNeeded() {
        // The same debug flag selects the stricter shouldCleanRecent rules. Because of
        // short-circuiting, only the chosen check runs, so only its reason message appears.
        boolean cleanRecent = DebugPreferences.getInstance().getBoolean(
                "video_auto_clean_cache_test_btn_enabled", false);
        if ((cleanRecent && shouldCleanRecent())
                || (!cleanRecent && shouldCleanDaily())) {
            CleanCacheTask task = new CleanCacheTask(this, TAG);
            task.start();
        }
    }

    public void measureCacheSize(CacheSizeCallback callback) {
        WeakReference<CacheSizeCallback> callbackRef = new WeakReference<>(callback);
        CacheSizeTask task = new CacheSizeTask(this, TAG, callbackRef);
        task.start();
    }

    private SharedPreferences getPreferences() {
        return MediaAppData.getSettingsPrefsByType(BaseApplication.getAppContext(), 0);
    }

    /**
     * Walks the cache directory with AppInstallUtils.getDirectorySize and stores the result in
     * cacheSize before returning it, so later getCacheSize calls see this value.
     */
    long updateCacheSize() {
        File dir = BaseApplication.getAppContext().getCacheDir();
        cacheSize = AppInstallUtils.getDirectorySize(dir, true);
        return cacheSize;
    }

    /**
     * Clears the Fresco image pipeline caches, ActivityUtils' cache and two subdirectories of the
     * cache directory. It then records the current time as last_clean_cache_time, and both
     * shouldClean checks measure their windows from that stamp.
     */
    void clearCaches() {
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().clearCaches();
        ActivityUtils.cleanCache();
        String cacheDirPath = AppInstallUtils.getCacheDirPath(BaseApplication.getAppContext());
        AppInstallUtils.deleteDir(cacheDirPath + "/ss-http-cache-v2/");
        AppInstallUtils.deleteDir(cacheDirPath + "/org.chromium.android_webview/");
        getPreferences().edit().putLong("last_clean_cache_time", System.currentTimeMillis()).apply();
    }

    /**
     * Cleans when no clean is recorded or the last one was 24 hours ago or more. Inside the
     * 24-hour window it measures the cache and cleans only if the cache exceeds 300 MB, exceeds 1%
     * of total data storage, or free space is below 10%. Example: on a 62,500 MB partition the 1%
     * limit is 625 MB, so a 350 MB cache is caught first by the 300 MB rule.
     */
    private boolean shouldCleanDaily() {
        SharedPreferences prefs = getPreferences();
        long lastCleanTime = prefs.getLong("last_clean_cache_time", -1);
        long now = System.currentTimeMillis();
        boolean shouldClean = true;
        if (lastCleanTime != -1 && now - lastCleanTime < 24 * 3600 * 1000) {
            // Converts bytes to whole megabytes, truncating: 314,572,799 bytes gives 299, which
            // does not pass the 300 test.
            int sizeMb = (int) (updateCacheSize() / 1024 / 1024);
            if (sizeMb > 300) {
                notifyCleanReason("触发了自动清理缓存：缓存文件超过300M");
                shouldClean = true;
            } else if (sizeMb > getTotalStorageMb() * 0.01F) {
                notifyCleanReason("触发了自动清理缓存：缓存总大小超过设备空间总大小的1%");
                shouldClean = true;
            } else if (getFreeStorageRatio() < 0.1F) {
                notifyCleanReason("触发了自动清理缓存：当前设备空间不足（小于10%）");
                shouldClean = true;
            } else {
                shouldClean = false;
            }
        } else {
            notifyCleanReason("触发了自动清理缓存：距离上次清理超过24小时");
        }
        return shouldClean;
    }

    // Stricter thresholds, used while the debug switch is on.
    private boolean shouldCleanRecent() {
        // Follows shouldCleanDaily step for step, but the window is five minutes and the limits
        // are 10 MB, 0.1% of total storage and 50% free space. On a 62,500 MB partition the share
        // limit is 62.5 MB, so the 10 MB rule fires first.
        SharedPreferences prefs = getPreferences();
        long lastCleanTime = prefs.getLong("last_clean_cache_time", -1);
        long now = System.currentTimeMillis();
        boolean shouldClean = true;
        if (lastCleanTime != -1 && now - lastCleanTime < 5 * 60 * 1000) {
            int sizeMb = (int) (updateCacheSize() / 1024 / 1024);
            if (sizeMb > 10) {
                notifyCleanReason("触发了自动清理缓存：缓存文件超过10M");
                shouldClean = true;
            } else if (sizeMb > getTotalStorageMb() * 0.001F) {
                notifyCleanReason("触发了自动清理缓存：缓存总大小超过设备空间总大小的0.1%");
                shouldClean = true;
            } else if (getFreeStorageRatio() < 0.5F) {
                notifyCleanReason("触发了自动清理缓存：当前设备空间不足（小于50%）");
                shouldClean = true;
            } else {
                shouldClean = false;
            }
        } else {
            notifyCleanReason("触发了自动清理缓存：距离上次清理超过5分钟");
        }
        return shouldClean;
    }

    /**
     * The reason is always logged; a toast is shown only while the debug flag is on.
     */
    private void notifyCleanReason(String message) {
        Logger.d(TAG, message);
        if (DebugPreferences.getInstance().getBoolean("video_auto_clean_cache_test_btn_enabled", false)) {
            Toast.makeText(BaseApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Total size of the data partition in MB, computed as block size times block count: 4096 ×
     * 16,000,000 = 65,536,000,000 bytes, which is 62,500 MB.
     */
    private int getTotalStorageMb() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long blockCount = stat.getBlockCount();
        return (int) (blockSize * blockCount / 1024 / 1024);
    }

    private float getFreeStorageRatio() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Held as a float so the division below is done in floating point; dividing two longs
        // would truncate to 0 on any partition that is not fully free. Example: 1,000 of 10,000
        // blocks available gives 0.1, which is not below the 10% floor.
        float allBlockCount = stat.getBlockCount();
        long availableBlockCount = stat.getAvailableBlocks();
        float avaliableRatio = availableBlockCount / allBlockCount;
        return avaliableRatio;
    }

    /**
     * Receives a size in bytes; after a clear it receives 0 rather than a new measurement.
     */
    public interface CacheSizeCallback {
        void onCacheSize(long sizeInBytes);
    }
}
